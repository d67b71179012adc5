/*
 * Stand-in for com.facebook.android.FacebookError of the legacy Facebook Android SDK. A plain
 * stand-in, not the SDK.
 */
package com.facebook.android;

/**
 * An error the service answered.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
