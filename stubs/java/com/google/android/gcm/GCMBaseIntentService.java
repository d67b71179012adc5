/*
 * Stand-in for GCMBaseIntentService of Google's GCM client library (com.google.android.gcm, not
 * served by any registry). A plain stand-in with the members the app calls, not the library.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's GCMIntentService: hands the registration intent to onRegistered,
 * onUnregistered or onError, and a pushed message (com.google.android.c2dm.intent.RECEIVE) to
 * onMessage. A registration id that arrives is kept for GCMRegistrar.getRegistrationId.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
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
			final String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			final String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			final String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else if (error != null) {
				onError(context, error);
			}
		} else if (GCMRegistrar.INTENT_RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
