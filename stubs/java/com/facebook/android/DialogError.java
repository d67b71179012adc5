/*
 * Stand-in for com.facebook.android.DialogError of the legacy Facebook Android SDK. A plain
 * stand-in, not the SDK.
 */
package com.facebook.android;

/**
 * A sign-in dialog that failed to load.
 */
public class DialogError extends Exception {
}
