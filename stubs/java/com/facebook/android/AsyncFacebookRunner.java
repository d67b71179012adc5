/*
 * Stand-in for com.facebook.android.AsyncFacebookRunner of the legacy Facebook Android SDK, whose
 * Graph service cannot be had. A plain stand-in with the members the app calls, not the SDK.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Graph requests answered on a background thread, as the SDK does, by a stand-in of the service:
 * "me" answers the signed-in user ({"name":...,"id":...}), a POST to "me/feed" answers the new
 * post's id ({"id":"<user id>_<post id>"}). Without a valid session, or on any other path, the
 * listener gets onFacebookError.
 */
public class AsyncFacebookRunner {

	static final String USER_ID = "100000000000001";
	static final String USER_NAME = "Test User";

	private static final AtomicLong sPostId = new AtomicLong(System.currentTimeMillis());

	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!mFacebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("not signed in"), state);
				} else if ("me".equals(graphPath)) {
					listener.onComplete("{\"name\":\"" + USER_NAME + "\",\"id\":\"" + USER_ID + "\"}", state);
				} else if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
					listener.onComplete("{\"id\":\"" + USER_ID + "_" + sPostId.incrementAndGet() + "\"}", state);
				} else {
					listener.onFacebookError(new FacebookError("no such request: " + graphPath), state);
				}
			}
		}.start();
	}

	/**
	 * Ends the session: the token and expiry are cleared, then the listener gets "true".
	 */
	public void logout(final Context context, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				mFacebook.setAccessToken(null);
				mFacebook.setAccessExpires(0);
				listener.onComplete("true", null);
			}
		}.start();
	}

	/**
	 * Result of a request, called on the request's background thread.
	 */
	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
