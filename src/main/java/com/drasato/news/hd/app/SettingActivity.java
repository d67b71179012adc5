/*
 * Shows the settings screen and keeps its controls in step with stored preferences: article text
 * size, the guide box, network use, push notifications and the Twitter, Facebook and Me2Day login
 * rows. onCreate calls initContentView, which binds views and listeners, and onResume rebuilds the
 * Facebook session before running initButtons and initPush to redraw each row; click handlers call
 * onResume again after a logout. A push change goes through regID and then regIDInsertTask, which
 * sends the registration id to the server off the main thread and stores GCM_YES or GCM_NO from
 * the reply. The init_push_check flag links initPush and the checkbox listener so a change made in
 * code is not sent.
 */
package com.drasato.news.hd.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.android.gcm.GCMRegistrar;
import com.drasato.common.MainApplication;
import com.drasato.common.listener.BaseRequestListener;
import com.drasato.news.hd.R;
import com.drasato.news.hd.app.sns.FacebookActivity;
import com.drasato.news.hd.app.sns.Me2DayActivity;
import com.drasato.news.hd.app.sns.SessionEvents;
import com.drasato.news.hd.app.sns.SessionStore;
import com.drasato.news.hd.app.sns.TwitterLoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SettingActivity extends Activity {
	private MainApplication mApplication;
	
	private CheckBox mCheckGuide;
	private CheckBox mNetWorkAllowChk;
	private CheckBox mPushAllowChk;
	
	private SeekBar mSeekBar;
	/**
	 * Stored article text size; the seek bar progress is mapped to and from it, see initSeekBar
	 * and seekbarChangeListener.
	 */
	private int mArticleBodyTextSize;
	
	private Facebook mFacebook;
	private SessionListener mSessionListener = new SessionListener();
	
	private Button mTwitterLogoutBtn;
	private Button mFacebookLogoutBtn;
	private Button mMe2DayLogoutBtn;
	/**
	 * Read in onCreate; isTwitterLogin reads the preferences again rather than using these fields.
	 */
	String twitterAuthToken;
	String twitterAuthSecret;
	/**
	 * The snsMe2 preferences, opened in initContentView; initButtons reads the Me2Day login id
	 * from them.
	 */
	private SharedPreferences pref ;
	
	/**
	 * Shown by regIDInsertTask while the push request runs and dismissed in its onPostExecute.
	 */
	private ProgressDialog loagindDialog;
	private Button sendMBC;
	private TextView mLblTwitter;
	private TextView mLblFacebook;
	private TextView mLblMe2Day;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// This local shadows the field; the field is assigned in initContentView, and the other
    	// methods use the field.
    	MainApplication mApplication = (MainApplication)getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.a_setting);
        
        mApplication.getApplicationPreference("twitt_config", 0);
        twitterAuthToken = mApplication.getApplicationPreference("iwindy.twitter_auth_token");
        twitterAuthSecret = mApplication.getApplicationPreference("iwindy.twitter_auth_secret");
        
        initContentView();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		
		// A Handler bound to the main thread; LogoutRequestListener posts its logout-finish event
		// through it.
		mHandler = new Handler();
		
		// A new Facebook object with the session restored from SessionStore on each resume, so a
		// login finished in FacebookActivity shows when the user comes back.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		SessionStore.restore(mFacebook, this);
		SessionEvents.addLogoutListener(mSessionListener);
		
		// initButtons redraws the three login rows and initPush aligns the push box with the
		// stored GCM_PUSH_RECEIVE value.
		initButtons();
		initPush();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionEvents.removeLogoutListener(mSessionListener);
	}
	
	/**
	 * Single click target for the layout: logout buttons clear credentials and redraw, row layouts
	 * start a login screen or log out, and sendMBC opens a mail app. The trailing initButtons
	 * redraws every row after any branch, so labels and logout buttons follow what is stored.
	 */
	public void onClickHandler( View v ) {
		
		int vid = v.getId();
		// finish() does not return from this method; the switch and initButtons below still run
		// for this click.
		if ( vid == R.id.settingLayout ) {
			finish();
		}
		Intent it = new Intent();
		
		switch (vid ) {
		case R.id.btnTwitter:
			logOutTwitter();
			mLblTwitter.setText(getString(R.string.lbl_twitter_login));
			mTwitterLogoutBtn.setVisibility(View.GONE);
			// Calling onResume directly rebuilds the Facebook session and reruns initButtons and
			// initPush, so the rows reflect the cleared credentials.
			onResume();
			break;
		case R.id.btnFacebook:
			logOutFacebook();
			mLblFacebook.setText(getString(R.string.lbl_facebook_login));
			mFacebookLogoutBtn.setVisibility(View.GONE);
			onResume();
			break;
		case R.id.btnMe2Day:
			logOutMe2Day();
			mLblMe2Day.setText(getString(R.string.lbl_me2day_login));
			mMe2DayLogoutBtn.setVisibility(View.GONE);
			onResume();
			break;
		case R.id.layTwitter:
			// With no Twitter credentials the login screen starts with mbc.type 0; otherwise this
			// row logs out, and the trailing initButtons hides the logout button.
			if(!isTwitterLogin()) {
				it = new Intent(this, TwitterLoginActivity.class);
				it.putExtra("mbc.type", 0);
				startActivity(it);
			} else {
				logOutTwitter();
				mLblTwitter.setText(getString(R.string.lbl_twitter_login));
			}
			break;
		case R.id.layFacebook:
			if(!isFacebookLogin()) {
				it.setClass(this, FacebookActivity.class);
				startActivity(it);
			} else {
				logOutFacebook();
				mLblFacebook.setText(getString(R.string.lbl_facebook_login));
				mFacebookLogoutBtn.setVisibility(View.GONE);
				onResume();
			}
			break;
		case R.id.layMe2day:
			if(!isMe2DayLogin()) {
				it = new Intent(this, Me2DayActivity.class);
				it.putExtra("mbc.type", 0);
				startActivity(it);
			} else {
				logOutMe2Day();
				mLblMe2Day.setText(getString(R.string.lbl_me2day_login));
			}
			break;
		case R.id.btnMe2day:
			logOutMe2Day();
			mLblMe2Day.setText(getString(R.string.lbl_me2day_login));
			mMe2DayLogoutBtn.setVisibility(View.GONE);
			onResume();
			break;
		case R.id.sendMBC:
            // ACTION_SENDTO with a mailto Uri is handled only by mail apps; REORDER_TO_FRONT
            // brings a running instance forward instead of stacking another.
            Uri uri = Uri.parse("mailto:feedback@newsdesk.example");
    		Intent it2 = new Intent(Intent.ACTION_SENDTO, uri);
    		it2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	startActivity(it2);
        	break;
		}
		initButtons();
	}
	
	private Handler mHandler;
	
	/**
	 * Registered with SessionEvents in onResume; when a logout finishes it clears the stored
	 * Facebook session.
	 */
	private class SessionListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			
		}
		
		public void onLogoutFinish() {
			SessionStore.clear(getBaseContext());
		}
	}
	
	/**
	 * Receives the result of AsyncFacebookRunner.logout and posts onLogoutFinish through mHandler,
	 * so the logout listeners run on the main thread.
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
		public void onCancel() {
		}
	}
	
	/**
	 * Counts as logged in when either the token or the secret is non-empty; only both null or
	 * empty give false. Example: token "abc" with an empty secret returns true.
	 */
	private boolean isTwitterLogin() {
		mApplication.getApplicationPreference("twitt_config", 0);
		String authToken = mApplication.getApplicationPreference("iwindy.twitter_auth_token");
		String authSecret = mApplication.getApplicationPreference("iwindy.twitter_auth_secret");;
		
		if ( ! ((authToken == null || "".equals(authToken)) && (authSecret == null || "".equals(authSecret))) ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Creates and restores the session when none exists yet, as on the first initButtons call from
	 * onCreate, which comes before onResume; any exception is logged and treated as logged out.
	 */
	private boolean isFacebookLogin () {
		try {
			//세션 객체가 없으면 새로 만들고 저장된 세션을 복원
			if ( mFacebook == null ) {
				mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
				SessionStore.restore(mFacebook, this);
				SessionEvents.addLogoutListener(mSessionListener);
			}
			
			if ( mFacebook == null || !mFacebook.isSessionValid() ) {
				return false;
			}
		} catch (Exception e) {
			Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Logged in only when the snsMe2 full_token is non-empty; a missing key reads as the empty
	 * default.
	 */
	private boolean isMe2DayLogin() {
		SharedPreferences pr = getSharedPreferences("snsMe2", 0);
		String authToken = pr.getString("full_token", "");
		
		if ( authToken.equals("") || authToken == null ) {
			return false;
		}
		
		return true;
	}
	
	private void logOutFacebook() {
		SessionEvents.onLogoutBegin();
		// The kept session goes now, not when the logout returns, so the onResume() that follows
		// shows the row logged out.
		SessionStore.clear(this);
		// The runner performs the logout away from the caller; LogoutRequestListener then fires
		// logout-finish, and SessionListener clears the store again.
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFacebook);
		asyncRunner.logout(this, new LogoutRequestListener());
	}
	
	/**
	 * Blanking both values is enough, since isTwitterLogin checks exactly these two keys.
	 */
	private void logOutTwitter() {
		mApplication.saveApplicationPreference("iwindy.twitter_auth_token", "");
		mApplication.saveApplicationPreference("iwindy.twitter_auth_secret", "");
	}
	
	private void logOutMe2Day() {
		// commit writes synchronously, so the isMe2DayLogin call in the trailing initButtons
		// already sees the blank token.
		SharedPreferences pr = getSharedPreferences("snsMe2", 0);
		SharedPreferences.Editor et = pr.edit();
		et.putString("full_token", "");
		et.putString("logId", "");
		et.commit();
	}
	
	private void initSeekBar() {
		mArticleBodyTextSize = mApplication.getArticleTextSize();
		
		// Progress is the stored size minus 11, so 16 gives progress 5. This runs before the
		// listener is attached in initContentView, so it saves nothing.
		mSeekBar.setProgress(mArticleBodyTextSize - 11);
	}
	
	/**
	 * For each logged-in service shows the account name and the logout button, reading names from
	 * the app preferences for Twitter and Facebook and from snsMe2 for Me2Day; then sets the
	 * network box.
	 */
	private void initButtons () {
		
		if ( isTwitterLogin() ) {
			String userScreenName = mApplication.getApplicationPreference("user_screen_name");
			mLblTwitter.setText(userScreenName);
			mTwitterLogoutBtn.setVisibility(View.VISIBLE);
		} else {
			mTwitterLogoutBtn.setVisibility(View.GONE);
		}
		
		if ( isFacebookLogin() ) {
			String fbName = mApplication.getApplicationPreference("facebook_user_name");
			mLblFacebook.setText(fbName);
			mFacebookLogoutBtn.setVisibility(View.VISIBLE);
		} else {
			mFacebookLogoutBtn.setVisibility(View.GONE);
		}
		
		if ( isMe2DayLogin() ) {
			String me2Id = pref.getString("logId", "");
			mLblMe2Day.setText(me2Id);
			mMe2DayLogoutBtn.setVisibility(View.VISIBLE);
		} else {
			mMe2DayLogoutBtn.setVisibility(View.GONE);
		}
		
		// mCheckListener is already attached, so setting the box also writes the same value back
		// to network.
		if(mApplication.getApplicationPreference("network", false)) {
			mNetWorkAllowChk.setChecked(true);
	    } else {
	    	mNetWorkAllowChk.setChecked(false);
	    }
	}
	
	/**
	 * Order matters: mApplication and pref must be set before initSeekBar and initButtons read
	 * them, and the seek bar listener is attached after initSeekBar so the first setProgress is
	 * not saved.
	 */
	private final void initContentView() {
		mApplication = (MainApplication)getApplication();
		pref = getSharedPreferences("snsMe2", 0);
		mHandler = new Handler();
		
		mSeekBar = (SeekBar) findViewById(R.id.skbTextSize);
		mSeekBar.setThumbOffset(3);
		mSeekBar.setMax(30); // max는 30
		initSeekBar();
		mSeekBar.setOnSeekBarChangeListener(seekbarChangeListener);
		mSeekBar.incrementProgressBy(1);
		
		mLblTwitter = (TextView) findViewById(R.id.lblTwitter);
		mLblFacebook = (TextView) findViewById(R.id.lblFacebook);
		mLblMe2Day = (TextView) findViewById(R.id.lblMe2day);
		
		mTwitterLogoutBtn = (Button) findViewById(R.id.btnTwitter);
		mFacebookLogoutBtn = (Button) findViewById(R.id.btnFacebook);
		mMe2DayLogoutBtn = (Button) findViewById(R.id.btnMe2day);
		sendMBC = (Button) findViewById(R.id.sendMBC);
		
		mCheckGuide = (CheckBox) findViewById(R.id.ckbGuide);
		mCheckGuide.setOnCheckedChangeListener(mCheckGuideListener);
		// The listener is attached first, so this call also writes the matching value back to the
		// guide preference.
		initCheckGuideBox();
		
		mNetWorkAllowChk = (CheckBox) findViewById(R.id.btnNetWork);
		mNetWorkAllowChk.setOnCheckedChangeListener(mCheckListener);
		mPushAllowChk = (CheckBox) findViewById(R.id.btnPushs);
		mPushAllowChk.setOnCheckedChangeListener(mCheckListener);
		
		initButtons();
	}
	
	private void initCheckGuideBox() {
		// The box is the inverse of the stored flag: stored true leaves it unchecked.
		if(mApplication.getApplicationPreference("guide to show or not", false)) {
			mCheckGuide.setChecked(false);
	    } else {
	    	mCheckGuide.setChecked(true);
	    }
	}
	
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		//SeekBar의 진행 상황을 체크하는 메소드
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress 0 and 1 keep the previous size yet still save it; otherwise the size is
			// progress plus 10, so progress 5 gives 15 and the maximum 30 gives 40.
			if(progress != 1 && progress != 0) {
				mArticleBodyTextSize = progress + 10;
			}
			
			mApplication.saveApplicationPreference("text_size", mArticleBodyTextSize);
		}

		//최초에 SeekBar를 건드렸을때 발생하는 메소드
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		//SeekBar에 대한 모든 동작을 완료한 후, 손을 뗏을때 발생하는 메소드
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	private CompoundButton.OnCheckedChangeListener mCheckOriListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Saves isportrait as the inverse of the box and reads it straight back, so checked
		// requests sensor orientation and unchecked requests landscape.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				mApplication.saveApplicationPreference("isportrait", false);
				if(mApplication.getApplicationPreference("isportrait", false)) {
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	} else {
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		    	}
			} else {
				mApplication.saveApplicationPreference("isportrait", true);
				if(mApplication.getApplicationPreference("isportrait", false)) {
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	} else {
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		    	}
			}			
		}
	};
	
	private CompoundButton.OnCheckedChangeListener mCheckGuideListener = new CompoundButton.OnCheckedChangeListener() {
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked stores false and unchecked stores true, the inverse mapping that
			// initCheckGuideBox reads back.
			if(isChecked) {
				mApplication.saveApplicationPreference("guide to show or not", false);
			} else {
				mApplication.saveApplicationPreference("guide to show or not", true);
			}			
		}
	};
	
	private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// One listener serves both the network and push boxes, told apart by view id.
			if ( buttonView.getId() == mNetWorkAllowChk.getId() ) {
				if(isChecked) {
					mApplication.saveApplicationPreference("network", true);
				} else {
					mApplication.saveApplicationPreference("network", false);
				}
			} else if ( buttonView.getId() == mPushAllowChk.getId() ) {
				if(!init_push_check) { //initPush에서 바꾼 체크 변경은 무시
					init_push_check = true;
				} else {
					try {
						// Called here only to check that push works before anything is sent;
						// sendAPIkey calls it again.
						regID();
					} catch (RuntimeException e) {
						// No push service on this device, so the box is rolled back to the stored state.
						Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
						Toast.makeText(SettingActivity.this, getResources().getString(R.string.push_setting_fail), Toast.LENGTH_SHORT).show();
						initPush();
						return;
					}
					// GCM_PUSH_RECEIVE changes only when the server answers, in
					// regIDInsertTask.onPostExecute.
					sendAPIkey(isChecked);
					Toast.makeText(SettingActivity.this, getResources().getString(R.string.push_setting_progress), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Filled by regID; when no id is available yet it stays empty and is sent as it is.
	 */
	private String regId = "";
	/**
	 * False means the next push box change came from initPush and is skipped; the listener sets it
	 * back to true on that change.
	 */
	private boolean init_push_check = false;
	
	/**
	 * When the box must change, the flag is cleared first so the triggered listener ignores it;
	 * when it already matches, no callback fires and the flag is set true here. Example: stored
	 * GCM_YES with the box unchecked clears the flag, setChecked(true) runs, and the listener
	 * resets the flag to true without sending.
	 */
	private void initPush() {
		//init push check
		if(mApplication.getApplicationPreference("GCM_PUSH_RECEIVE").equals("GCM_YES")) {
			if(!mPushAllowChk.isChecked()) {
				init_push_check = false;
				mPushAllowChk.setChecked(true);
			} else {
				init_push_check = true;
			}
		} else {
			if(!mPushAllowChk.isChecked()) {
				init_push_check = true;	
			} else {
				init_push_check = false;
				mPushAllowChk.setChecked(false);
			}
		}
	}
	
	private void regID() {
		// checkDevice and checkManifest throw when the device or the manifest lacks push support,
		// which the caller in mCheckListener catches.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		
		regId = GCMRegistrar.getRegistrationId(this);
		// With no stored id, registration is requested and the id is read again; registration
		// completes asynchronously, so regId can still be empty afterwards.
		if ( "".equals(regId) ) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
		}
	}
	
	private void sendAPIkey(boolean isEnable) {
		
		regID();
		// Maps the box state to Y or N and runs the request on a background thread.
		if(isEnable) {
			new regIDInsertTask().execute(new String[] {regId, "Y"});
		} else {
			new regIDInsertTask().execute(new String[] {regId, "N"});
		}
	}
	
	//parameter { type : 3 , enable(Y:setting, N:destroy), id : regid }
	private String HttpPostData(String reg_id, String enable) {
		// Builds the query type=3&enable=Y|N&id=regId; id abc with Y gives type=3&enable=Y&id=abc,
		// sent as a GET. Protocol or I/O errors are printed and return an empty string, and the
		// connection manager is shut down in the finally block whether or not the request
		// succeeds.
		StringBuffer buffer = new StringBuffer();
		buffer.append("type").append("=").append("3").append("&");	// type param
		buffer.append("enable").append("=").append(enable).append("&");// enable param
		buffer.append("id").append("=").append(reg_id);		// id param
		
		String url = "http://news-api.example/mobilenews5/registerpush?" + buffer.toString();

		String result = "";

		HttpClient hc = new DefaultHttpClient();
		HttpGet sendPost = new HttpGet(url);
		
		try {
			HttpResponse rp = hc.execute(sendPost);
			result = getResponseData(rp.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			hc.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Reads the whole body into a string in 1024-char chunks using the Content-Type charset, or
	 * UTF-8 when none is given. A null stream gives an empty string, an unknown length of -1
	 * passes the size check, and the reader is closed even when a read fails.
	 */
	private String getResponseData(HttpEntity entity) throws IOException {
        if (entity == null) {
        	throw new IllegalArgumentException("HTTP entity may not be null");
        }
        
        InputStream instream = entity.getContent();
        if (instream == null) {
            return "";
        }
        
        if (entity.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        
        String charset = getContentCharSet(entity);
        if (charset == null) {
        	charset = "UTF-8";
        }
        Reader reader = new InputStreamReader(instream, charset);
        StringBuilder buffer = new StringBuilder();
        
        try {
	        char[] tmp = new char[1024];
	        int l;
	        while ((l = reader.read(tmp)) != -1) {
	            buffer.append(tmp, 0, l);
	        }
        } finally {
        	reader.close();
        }
        
        return buffer.toString();
    }
	
    /**
     * Returns the charset parameter of the first Content-Type element, or null; for
     * application/json; charset=EUC-KR it returns EUC-KR.
     */
    private String getContentCharSet(final HttpEntity entity) {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        
        String charset = null;
        if (entity.getContentType() != null) {
            HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }
        
        return charset;
    }
    
    //send key to server
    private class regIDInsertTask extends AsyncTask<String, Void, Void>{

		/**
		 * Result code from the server's JSON; stays empty when the request or the parse fails,
		 * which onPostExecute treats as failure.
		 */
		private String pushResult = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An indeterminate dialog that cannot be cancelled, held until onPostExecute dismisses
			// it.
			loagindDialog = ProgressDialog.show(SettingActivity.this,  getResources().getString(R.string.push_setting_progress), null, true, false);
		}

		@Override
		protected Void doInBackground(String... params) {

			// params hold the registration id and then Y or N, as passed by sendAPIkey.
			String result = HttpPostData(params[0], params[1]);
			
			try {
				// An empty reply from HttpPostData makes this throw, and the catch leaves
				// pushResult empty.
				JSONObject jsobj = new JSONObject(result);
				pushResult = jsobj.optString("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			loagindDialog.dismiss();
			// Y and N store the new push state; any other result shows failure, and initPush rolls
			// the box back to the stored state.
			if(pushResult.equals("Y")) {
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.push_setting_success), Toast.LENGTH_SHORT).show();
				mApplication.saveApplicationPreference("GCM_PUSH_RECEIVE", "GCM_YES");
			} else if(pushResult.equals("N")) {
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.push_setting_success_not), Toast.LENGTH_SHORT).show();
				mApplication.saveApplicationPreference("GCM_PUSH_RECEIVE", "GCM_NO");
			}
			else {
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.push_setting_fail), Toast.LENGTH_SHORT).show();
				initPush();
			}
		}
    }
}
