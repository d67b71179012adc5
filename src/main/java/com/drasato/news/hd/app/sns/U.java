package com.drasato.news.hd.app.sns;

import android.util.Log;

import com.drasato.news.hd.BuildConfig;

/**
 * Debug log: writes only in a debug build.
 */
public class U {
	private static final String TAG = "news";

	public static void v(Object msg) {
		if (BuildConfig.DEBUG) {
			Log.v(TAG, String.valueOf(msg));
		}
	}

	public static void e(Object msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
