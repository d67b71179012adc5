/*
 * Lets the user post a message to their Facebook feed, starting from the text in the mbc.url
 * extra. onCreate inflates the post layout, then init restores the saved session, registers an
 * auth listener and either requests user data or starts the login flow. After that,
 * initContentView sets the logo and fills the message box. Pressing post rebuilds the Facebook
 * object from SessionStore in isFacebookLogin and, only when that session is valid, sends the box
 * text to me/feed through the static async runner. UploadListener reports the outcome through
 * mHandler on the main thread and closes the screen on success, while the auth and logout
 * listeners save or clear SessionStore.
 */
package com.drasato.news.hd.app.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.drasato.common.MainApplication;
import com.drasato.news.hd.R;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPostActivity extends Activity
{

	/**
	 * Static, so the runner from the latest init is shared across instances and is used for both
	 * the user request and the feed post.
	 */
	public static AsyncFacebookRunner mAsyncRunner;

	private MainApplication mApplication;

	private SharedPreferences mPrefs;

	Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	private EditText mMessageBox;

	private String mURL;

	private Handler mHandler;

	private ProgressDialog mDialog;
	
	
	/**
	 * Added to SessionEvents each time isFacebookLogin runs, and removed in onDestroy.
	 */
	private SessionListener mSessionListener = new SessionListener();

	private FbAPIsAuthListener mAuthListener = new FbAPIsAuthListener();

	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;

	private final String[] permissions = new String[] { "publish_stream", "read_stream", "user_photos", "email", "offline_access" };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sns_post);
		mApplication = (MainApplication) getApplication();

		// init must run after setContentView, because it looks up the message box, and before
		// initContentView, which writes the URL into that box.
		init();
		
		initContentView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mSessionListener);
	}

	private void init()
	{
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mHandler = new Handler();
		mMessageBox = (EditText) findViewById(R.id.edtMessage);
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(mAuthListener);

		if (mFacebook.isSessionValid())
		{
			requestUserData();
		}
		else
		{
			authorize();
		}

		// A stored token and expiry are applied after the session check. A null token or a zero
		// expiry means nothing was saved.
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

		if (!mFacebook.isSessionValid())
		{
			// Request code 0 routes the login result back through onActivityResult. On success the
			// token and expiry are kept in facebook_config so that init can apply them again next
			// time.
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
			// DialogListener from authorize.
			mFacebook.authorizeCallback(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	private void facebookPost()
	{
		// Shown as indeterminate and cancelable. UploadListener dismisses it once the request has
		// succeeded, failed or been cancelled.
		mDialog = ProgressDialog.show(this, "", "Please Wait", true, true);
        
		Bundle params = new Bundle();
		params.putString("message", getMessage());

		 // The caption, description and name are fixed strings sent with every post; only the
		 // message comes from the user.
		 params.putString("caption", "Facebook for Android.");
		 params.putString("description", "Facebook for Android.");
		 params.putString("name", "Facebook from Android test.");
		
		// The POST goes to the user's feed. The reply arrives in UploadListener on the runner's
		// background thread, with null as the state object.
		mAsyncRunner.request("me/feed", params, "POST", new UploadListener(), null);
	}

	private String getMessage()
	{
		String mContents;

		mContents = mMessageBox.getText().toString();

		return mContents;
	}

	/**
	 * Builds a fresh Facebook object, restores the stored session into it and replaces the field
	 * with it, rather than relying on the current one. Any exception counts as not logged in.
	 */
	private boolean isFacebookLogin()
	{
		boolean islogin = false;

		try
		{
			mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			SessionStore.restore(mFacebook, this);
			SessionEvents.addLogoutListener(mSessionListener);
			if (mFacebook != null && mFacebook.isSessionValid())
			{
				islogin = true;
			}
		}
		catch (Exception e)
		{
		}

		return islogin;
	}

	public void onClickHandler(View v) throws MalformedURLException, IOException
	{
		int vid = v.getId();
		
		// Tapping snsPostLayout finishes the screen. The switch below still runs but has no case
		// for that id.
		if ( vid == R.id.snsPostLayout )
		{
			finish();
		}

		switch (vid)
		{
		case R.id.btnCancel:
			// Cancel asks for confirmation first: yes finishes the screen and no only closes the
			// dialog. The key listener returns true for the search key, which consumes it while
			// the dialog is open.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setTitle("title");
			dialog.setMessage("message");
			dialog.setPositiveButton(getString(R.string.btn_caption_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			dialog.setNegativeButton(getString(R.string.btn_caption_no), null);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					boolean rtn = false;
					if (keyCode == KeyEvent.KEYCODE_SEARCH) rtn = true;
					return rtn;
				}
			});

			dialog.show();
			break;
			
		case R.id.btnPost:
			// Posting needs a stored, valid session; without one, a short toast is shown and
			// nothing is sent.
			if (isFacebookLogin())
			{
				facebookPost();
			}
			else
			{
				Toast toast = Toast.makeText(getApplication(), "로그인을 해주세요.", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public void requestUserData()
	{
		Bundle params = new Bundle();
		params.putString("fields", "name, picture");
		// Asks the Graph API for the current user's name and picture. The reply is handled in
		// UserRequestListener.
		mAsyncRunner.request("me", params, new UserRequestListener());
	}

	public class UserRequestListener extends BaseRequestListener
	{
		@Override
		public void onComplete(final String response, final Object state)
		{
			JSONObject jsonObject;
			try
			{
				// Only the name field is read and saved. A parse failure or a missing name is
				// caught, and the post screen stays open in either case.
				jsonObject = new JSONObject(response);

				String name = jsonObject.getString("name");

				mApplication.saveApplicationPreference("facebook_user_name", name);

			}
			catch (JSONException e)
			{
				U.e(e);
			}
		}
	}

	private void initContentView()
	{

		ImageView logo = (ImageView) findViewById(R.id.imgLogo);
		TextView txtlogo = (TextView) findViewById(R.id.txtLogo);

		logo.setImageResource(R.drawable.ic_popup_facebook);
		txtlogo.setText(getString(R.string.lbl_facebook));

		// The mbc.url extra becomes the editable starting message, which getMessage later reads
		// back for the post.
		mURL = getIntent().getStringExtra("mbc.url");
		mMessageBox.setText(mURL);
	}

	public class UploadListener extends BaseRequestListener
	{
		public void onComplete(String response, final Object state)
		{
			try
			{
				// parseJson can throw FacebookError or JSONException. Either one sends the reply
				// to onFacebookError and skips the success toast; a JSONException is first wrapped
				// with its message.
				Util.parseJson(response);
			}
			catch (FacebookError e)
			{
				onFacebookError(e, state);
				return;
			}
			catch (JSONException e)
			{
				onFacebookError(new FacebookError(e.getMessage()), state);
				return;
			}
			mDialog.dismiss();
		    // The toast and finish are posted through mHandler, which was created on the main
		    // thread in init, so they run there rather than on the runner's callback thread.
		    mHandler.post(new Runnable() {
		      @Override
		      public void run() {
		        Toast.makeText(getApplication(), "Your post is uploaded", 1000).show();
		        finish();
		      }
		    });
		  }

		  /**
		   * Also reached directly from onComplete on parse failures. The error text is shown in a
		   * long toast posted to the main thread, and the screen stays open so the user can try
		   * again.
		   */
		  public void onFacebookError(final FacebookError e, final Object state) {
			  mDialog.dismiss();
		    mHandler.post(new Runnable() {
		      @Override
		      public void run() {
		        Toast.makeText(getApplication(), "Facebook Error: " + e.getMessage(), Toast.LENGTH_LONG)
		          .show();
		      }
		    });
		  }
		  
		  public void onCancel()
			{
				// Unlike the other callbacks, this one shows its toast directly instead of posting
				// it through mHandler.
				mDialog.dismiss();
				Toast toast = Toast.makeText(getApplication(), "Update status cancelled", Toast.LENGTH_SHORT);
				toast.show();
			}
	}
	
	private class SessionListener implements SessionEvents.LogoutListener
	{
		@Override
		public void onLogoutBegin()
		{
		}

		@Override
		public void onLogoutFinish()
		{
			// Clears the stored session when a logout finishes, so the next restore in
			// isFacebookLogin finds no valid session.
			SessionStore.clear(getBaseContext());
		}

	};

	public class FbAPIsAuthListener implements SessionEvents.AuthListener
	{
		@Override
		public void onAuthSucceed()
		{
			// The session is saved before the name request, so the restore in isFacebookLogin
			// finds this login.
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

}
