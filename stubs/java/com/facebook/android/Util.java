/*
 * Stand-in for com.facebook.android.Util of the legacy Facebook Android SDK. A plain stand-in
 * with the member the app calls, not the SDK.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/**
	 * Reads a Graph answer. An answer that carries an "error" object is thrown as a FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").optString("message"));
		}
		return json;
	}
}
