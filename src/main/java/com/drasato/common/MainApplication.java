/*
 * On start the app's package info is stored in the static s_pi. Every preference read and write
 * goes through the default SharedPreferences. Hot-issue images are decoded from assets or from a
 * metro folder on the app's external files dir.
 */
package com.drasato.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;

/**
 * The application: the app's preferences, toasts, the article text size and the hot-issue
 * images kept on storage.
 */
public class MainApplication extends Application {
	public static PackageInfo s_pi;

	private static final int DEF_TEXT_SIZE = 16;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// When the lookup throws, s_pi stays null.
			s_pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {}
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * "" for a missing key.
	 */
	public String getApplicationPreference(String key) {
		return getPreferences().getString(key, "");
	}

	public boolean getApplicationPreference(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public int getApplicationPreference(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public void saveApplicationPreference(String key, String value) {
		// commit writes to storage on the calling thread before returning. Its boolean result is
		// ignored, as in the two setters below.
		getPreferences().edit().putString(key, value).commit();
	}

	public void saveApplicationPreference(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public void saveApplicationPreference(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public void showApplicationToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public int getArticleTextSize() {
		// 16 until a size has been saved under "text_size".
		return getApplicationPreference("text_size", DEF_TEXT_SIZE);
	}

	/**
	 * The folder the hot-issue images are saved in, ending with "/"; created if missing, since
	 * the images are written straight into it.
	 */
	public String getMetroExternalStorageDir() {
		File dir = getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is unavailable. The internal files
		// dir is used then.
		if (dir == null) {
			dir = getFilesDir();
		}
		File metro = new File(dir, "metro");
		// Returns false when the folder already exists; the result is not checked.
		metro.mkdirs();
		return metro.getAbsolutePath() + "/";
	}

	public Bitmap getMetroImageFromAsset(String name) {
		try {
			InputStream in = getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public Bitmap getMetroImageFromSdcard(String name) {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(getMetroExternalStorageDir() + name);
	}
}
