package com.drasato.common.listener;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import org.apache.commons.lang.StringUtils;

/**
 * Facebook request listener whose failure callback only logs, so a subclass needs no more than
 * onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
	private static final String TAG = "BaseRequestListener";

	@Override
	public void onFacebookError(FacebookError e, final Object state) {
		Log.e(TAG, StringUtils.defaultString(e.getMessage()), e);
	}
}
