package com.drasato.news.hd.app.sns;

/**
 * Debug log. The app is built with BuildConfig.DEBUG false, so both calls discard their argument.
 */
public class U {

	public static void v(Object msg) {
	}

	public static void e(Object msg) {
	}
}
