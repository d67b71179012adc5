/*
 * Signs the user in to Facebook without a layout of its own, fetches the profile name, stores it
 * as an application preference and then closes. init restores any saved session through
 * SessionStore and registers an auth listener. A valid session goes straight to the "me" request;
 * otherwise authorize opens the login flow, whose result comes back through onActivityResult into
 * authorizeCallback. A successful login writes the token and expiry to the facebook_config
 * preferences and fires SessionEvents, which reaches FbAPIsAuthListener to save the session and
 * request the user data that UserRequestListener parses before finishing.
 */
package com.drasato.news.hd.app.sns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.drasato.common.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends Activity
{

	/**
	 * Static, so the runner created by the latest init is shared across instances and is the one
	 * requestUserData uses.
	 */
	public static AsyncFacebookRunner mAsyncRunner;

	Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	private MainApplication mApplication;

	private SharedPreferences mPrefs;

	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;

	private final String[] permissions = new String[] { "publish_stream", "read_stream", "user_photos", "email", "offline_access" };

	private Handler mHandler;

	ProgressDialog mDialog;

	/**
	 * Registered in init and removed in onDestroy, so SessionEvents stops calling into a finished
	 * activity.
	 */
	private FbAPIsAuthListener mAuthListener = new FbAPIsAuthListener();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		mApplication = (MainApplication) getApplication();

		init();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SessionEvents.removeAuthListener(mAuthListener);
	}

	private void init(){
		
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mHandler = new Handler();
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(mAuthListener);
		
		if(mFacebook.isSessionValid())
		{
			requestUserData();
		}
		else
		{
			authorize();
		}
		
		// A token and expiry saved by an earlier login are applied after the session check. A null
		// token or a zero expiry means nothing was stored, and that part of the Facebook object is
		// left as SessionStore restored it.
		mPrefs = getSharedPreferences("facebook_config", MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if (access_token != null) 
		{
			mFacebook.setAccessToken(access_token);
		}
		if (expires != 0) 
		{
			mFacebook.setAccessExpires(expires);
		}

	}

	private void authorize()
	{

		// Opens the login dialog only when no valid session exists. Request code 0 ties the login
		// result to onActivityResult.
		if (!mFacebook.isSessionValid())
		{
			mFacebook.authorize(this, permissions, AUTHORIZE_ACTIVITY_RESULT_CODE, new Facebook.DialogListener() {

				@Override
				public void onComplete(Bundle values)
				{
					SessionEvents.onLoginSuccess();
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("access_token", mFacebook.getAccessToken());
					editor.putLong("access_expires", mFacebook.getAccessExpires());
					editor.commit();
				}

				@Override
				public void onFacebookError(FacebookError error)
				{
					SessionEvents.onLoginError(error.getMessage());
				}

				@Override
				public void onError(DialogError error)
				{
					SessionEvents.onLoginError(error.getMessage());
				}

				@Override
				public void onCancel()
				{
					SessionEvents.onLoginError("Action Canceled");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
			case AUTHORIZE_ACTIVITY_RESULT_CODE:
				// Handing the result back lets the Facebook object finish the login and call the
				// DialogListener given in authorize.
				mFacebook.authorizeCallback(requestCode, resultCode, data);
				break;
			default:
				break;
		}
	}


	@SuppressWarnings({ "unchecked", "deprecation" })
	public void requestUserData()
	{
		Bundle params = new Bundle();
		params.putString("fields", "name, picture");
		// Asks the Graph API for the current user's name and picture. The reply arrives in
		// UserRequestListener on the runner's background thread.
		mAsyncRunner.request("me", params, new UserRequestListener());
	}


	private class LogoutRequestListener extends BaseRequestListener
	{
		public void onComplete(String response, final Object state)
		{
			// callback should be run in the original thread,
			// not the background thread
			mHandler.post(new Runnable() {
				@Override
				public void run()
				{
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	public class UserRequestListener extends BaseRequestListener
	{
		public void onComplete(final String response, final Object state)
		{
			JSONObject jsonObject;
			try
			{
				// Only the name field is read. A parse failure or a missing name lands in the
				// catch, and the activity then stays open.
				jsonObject = new JSONObject(response);

				String name = jsonObject.getString("name");

				mApplication.saveApplicationPreference("facebook_user_name", name);

				finish();

			}
			catch (JSONException e)
			{
				U.e(e);
			}
		}
	}

	public class FbAPIsAuthListener implements SessionEvents.AuthListener
	{
		@Override
		public void onAuthSucceed()
		{
			// The session is saved before the name request, so screens that restore through
			// SessionStore see this login.
			SessionStore.save(mFacebook, getApplicationContext());
			requestUserData();
		}

		@Override
		public void onAuthFail(String error)
		{
		}
	}

	public class FbAPIsLogoutListener implements SessionEvents.LogoutListener
	{
		@Override
		public void onLogoutBegin()
		{

		}

		@Override
		public void onLogoutFinish()
		{
			SessionStore.clear(getApplicationContext());
		}
	}


}
