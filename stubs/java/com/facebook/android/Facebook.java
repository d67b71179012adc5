/*
 * Stand-in for com.facebook.android.Facebook of the legacy Facebook Android SDK, whose sign-in and
 * Graph service cannot be had. A plain stand-in with the members the app calls, not the SDK.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Session of one app id: an access token and its expiry. authorize signs in without a dialog: on
 * the main thread, after the caller has returned, the session gets a new token valid for 60 days
 * and the listener's onComplete receives it.
 */
public class Facebook {

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;
	private DialogListener mAuthListener;
	private int mAuthActivityCode;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		mAuthListener = listener;
		mAuthActivityCode = activityCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				completeAuthorize();
			}
		});
	}

	/**
	 * Completes a pending sign-in started with the same activity code.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode == mAuthActivityCode) {
			completeAuthorize();
		}
	}

	private void completeAuthorize() {
		final DialogListener listener = mAuthListener;
		if (listener == null) {
			return;
		}
		mAuthListener = null;
		setAccessToken(mAppId + "|" + UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME_MS);

		final Bundle values = new Bundle();
		values.putString(TOKEN, mAccessToken);
		values.putString(EXPIRES, String.valueOf(TOKEN_LIFETIME_MS / 1000));
		listener.onComplete(values);
	}

	/**
	 * True with a token that has not expired (an expiry of 0 never expires).
	 */
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/**
	 * Result of a sign-in.
	 */
	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
