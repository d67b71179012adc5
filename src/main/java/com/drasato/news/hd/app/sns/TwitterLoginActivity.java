package com.drasato.news.hd.app.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drasato.common.MainApplication;
import com.drasato.common.net.HttpHelper;
import com.drasato.common.net.HttpResponseHandler;
import com.drasato.news.hd.R;
import com.alririo.http.RequestParams;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Twitter sign-in. The account name is sent to the sign-in service, and the token, secret and
 * screen name it returns are kept under the keys that the settings and the mobilize form read.
 * Me2DayActivity is the same screen for me2day.
 */
public class TwitterLoginActivity extends Activity {

	private final int mLayoutId;
	/** Sign-in service; its host is mapped like the app's other hosts. */
	private final String mLoginUrl;
	private final int mFailMessageId;

	private MainApplication mApplication;
	private EditText mNameView;

	/**
	 * A reply without a token counts as a refused sign-in and keeps the screen open.
	 */
	private HttpResponseHandler mLoginHandler = new HttpResponseHandler(this) {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				JSONObject json = new JSONObject(response);
				String token = json.optString("token");
				if (StringUtils.isEmpty(token)) {
					mApplication.showApplicationToast(mFailMessageId);
					return;
				}
				keepSignIn(json, token);
				mApplication.showApplicationToast(R.string.msg_login_complete);
				finish();
			} catch (Exception e) {
				U.e(e);
				mApplication.showApplicationToast(mFailMessageId);
			}
		}
	};

	public TwitterLoginActivity() {
		this(R.layout.a_twitter_login, "http://api-host.example/sns/twitter/login", R.string.msg_twitter_auth_fail);
	}

	/**
	 * The sign-in screen of another service: its layout (with the same view ids), its sign-in
	 * service and the message of a refused sign-in.
	 */
	protected TwitterLoginActivity(int layoutId, String loginUrl, int failMessageId) {
		mLayoutId = layoutId;
		mLoginUrl = loginUrl;
		mFailMessageId = failMessageId;
	}

	/**
	 * Keeps what the service returned where the settings and the mobilize form look for it.
	 */
	protected void keepSignIn(JSONObject json, String token) {
		mApplication.saveApplicationPreference("iwindy.twitter_auth_token", token);
		mApplication.saveApplicationPreference("iwindy.twitter_auth_secret", json.optString("secret"));
		mApplication.saveApplicationPreference("user_screen_name", json.optString("name"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutId);
		mApplication = (MainApplication) getApplication();
		mNameView = (EditText) findViewById(R.id.edtName);
	}

	public void onClickHandler(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			String userId = StringUtils.trim(mNameView.getText().toString());
			if (StringUtils.isEmpty(userId)) {
				mApplication.showApplicationToast(R.string.input_name_empty);
			} else {
				RequestParams params = new RequestParams();
				params.put("user_id", userId);
				HttpHelper.getInstance().post(this, mLoginUrl, params, mLoginHandler);
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}
}
