package com.alririo.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the outcome of one request made through AsyncHttpClient. The client runs the request
 * on a background thread and every callback here is posted to the main thread, in the order
 * onStart, then onSuccess or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void onStart() {}

	public void onFinish() {}

	public void onSuccess(String content) {}

	public void onFailure(Throwable error) {}

	/**
	 * A failed request: an error status with a reply body goes on to onFailure(String), anything
	 * else (no connection, an empty body) to onFailure(Throwable).
	 */
	public void onFailure(Throwable error, String content) {
		if (content == null || content.length() == 0) {
			onFailure(error);
		} else {
			onFailure(content);
		}
	}

	/**
	 * The reply body of a request that failed with an error status.
	 */
	public void onFailure(String content) {
		onFailure(new Exception(content));
	}

	protected void handleSuccessMessage(String responseBody) {
		onSuccess(responseBody);
	}

	final void sendStartMessage() {
		mHandler.post(new Runnable() {
			public void run() {
				onStart();
			}
		});
	}

	final void sendFinishMessage() {
		mHandler.post(new Runnable() {
			public void run() {
				onFinish();
			}
		});
	}

	final void sendSuccessMessage(final String responseBody) {
		mHandler.post(new Runnable() {
			public void run() {
				handleSuccessMessage(responseBody);
			}
		});
	}

	final void sendFailureMessage(final Throwable error, final String responseBody) {
		mHandler.post(new Runnable() {
			public void run() {
				onFailure(error, responseBody);
			}
		});
	}
}
