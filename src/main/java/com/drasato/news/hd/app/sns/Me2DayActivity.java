package com.drasato.news.hd.app.sns;

import android.content.SharedPreferences;

import com.drasato.news.hd.R;

import org.json.JSONObject;

/**
 * me2day sign-in: the Twitter sign-in screen against the me2day sign-in service. The token it
 * returns and the account name are kept in the "snsMe2" preferences, where the settings and the
 * mobilize form look for them.
 */
public class Me2DayActivity extends TwitterLoginActivity {

	public Me2DayActivity() {
		super(R.layout.a_me2day_login, "http://api-host.example/sns/me2day/login", R.string.msg_error_unknown);
	}

	@Override
	protected void keepSignIn(JSONObject json, String token) {
		SharedPreferences.Editor editor = getSharedPreferences("snsMe2", MODE_PRIVATE).edit();
		editor.putString("full_token", token);
		editor.putString("logId", json.optString("name"));
		editor.commit();
	}
}
