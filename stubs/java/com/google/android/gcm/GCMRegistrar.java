/*
 * Stand-in for GCMRegistrar of Google's GCM client library (com.google.android.gcm, not served by
 * any registry). A plain stand-in with the members the app calls, not the library.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Registration with the push service. There is no push service here: register makes the
 * registration id itself, keeps it, and delivers it to the app's GCMIntentService in the
 * registration intent a device would deliver.
 */
public final class GCMRegistrar {

	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "push_stand_in";
	private static final String PROPERTY_REG_ID = "registration";

	private GCMRegistrar() {
	}

	/**
	 * Every platform the app runs on has the push service, so there is nothing to refuse.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws IllegalStateException when the manifest lacks the permission
	 * &lt;package&gt;.permission.C2D_MESSAGE that push messages for this app are sent under.
	 */
	public static void checkManifest(Context context) {
		final String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("no " + permission + " in the manifest");
		}
	}

	/**
	 * The kept registration id, or "" when the app is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Registers for the given sender ids: keeps a registration id (the one kept before, else a new
	 * one) and starts the app's GCMIntentService with the registration intent.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = UUID.randomUUID().toString();
			getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		}

		final Intent intent = new Intent(INTENT_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
