/*
 * Stand-in for GCMBroadcastReceiver of Google's GCM client library (com.google.android.gcm, not
 * served by any registry). A plain stand-in, not the library.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver the manifest declares for the push intents (RECEIVE, REGISTRATION): it hands each
 * intent to the app's &lt;package&gt;.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
