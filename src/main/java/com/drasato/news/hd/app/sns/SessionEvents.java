package com.drasato.news.hd.app.sns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static lists of the Facebook session listeners. Each event is handed to every listener added and
 * not yet removed, in the order they were added. A screen removes its listeners when it is
 * destroyed.
 */
public class SessionEvents {

	private static List<AuthListener> mAuthListeners = new ArrayList<AuthListener>();
	private static List<LogoutListener> mLogoutListeners = new ArrayList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		mAuthListeners.removeAll(Collections.singleton(listener));
	}

	public static void removeLogoutListener(LogoutListener listener) {
		mLogoutListeners.removeAll(Collections.singleton(listener));
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners)) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners)) {
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners)) {
			listener.onLogoutFinish();
		}
	}

	public interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
