/*
 * Stand-in for GCMBaseIntentService of Google's GCM client library (com.google.android.gcm, not
 * served by any registry). A plain stand-in with the members the app calls, not the library.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's GCMIntentService: hands the registration id of the registration intent
 * (which GCMRegistrar.register has kept) to onRegistered, and a pushed message
 * (com.google.android.c2dm.intent.RECEIVE) to onMessage. The stand-in sends no unregistration or
 * error, so onUnregistered and onError are declared for the app to implement but never called.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		final Context context = getApplicationContext();
		final String action = intent.getAction();

		if (GCMRegistrar.INTENT_REGISTRATION.equals(action)) {
			onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
		} else if (GCMRegistrar.INTENT_RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
