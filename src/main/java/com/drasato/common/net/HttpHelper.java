/*
 * Holds one shared asynchronous HTTP client for the app and builds request parameters for its API
 * calls. getInstance creates the client on first use, and recycleInstance drops it so the next
 * call builds a new one. Every get, post, report and cancel goes through getInstance. A static
 * flag keeps the mobile login state, and two helpers test a response body for the success or error
 * marker.
 */
package com.drasato.common.net;

import android.content.Context;

import com.drasato.common.MainApplication;
import com.alririo.http.AsyncHttpClient;
import com.alririo.http.AsyncHttpResponseHandler;
import com.alririo.http.RequestParams;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.cookie.Cookie;

public class HttpHelper {
	
	private static final String RETURN_SUCCESS = "SUCCESS";
	private static final String RETURN_FAIL = "ERROR";
	private static AsyncHttpClient mClient;
	private static boolean mMobileLoginStatus;
	
	public static final synchronized AsyncHttpClient getInstance() {
		if (mClient == null) {
			mClient = new AsyncHttpClient();
		}
		return mClient;
	}
	
	public static final synchronized void recycleInstance() {
		if (mClient != null) {
			mClient = null;
		}
	}
	
	public static final boolean isMobileLoggedIn() {
		return mMobileLoginStatus;
	}
	
	public static final synchronized void setMobileLoggedIn(boolean loginStatus) {
		mMobileLoginStatus = loginStatus;
	}
	
	public static final RequestParams getListParams(String type) {
		return getListParams(type, 0);
	}
	
	/**
	 * Adds the app's version code only when type is "M99"; the one-argument overload passes serial
	 * 0.
	 */
	public static final RequestParams getListParams(String type, int serial) {
		RequestParams p = new RequestParams();
		p.setRequestSerial(serial);
		p.put("list_id", type);
		if (type.equals("M99")) {
			p.put("version", String.valueOf(MainApplication.s_pi.versionCode));
		}
		return p;
	}
	
	public static final RequestParams getArticleParams(String articleId) {
		RequestParams p = new RequestParams();
		p.put("article_id", articleId);
		return p;
	}
	
	public static final RequestParams getInformationParams(String type) {
		RequestParams p = new RequestParams();
		p.put("type", type);
		return p;
	}
	
	public static final RequestParams getMetroParams(String type, int version) {
		RequestParams p = new RequestParams();
		p.put("menu_id", type);
		p.put("type", "2");
		p.put("version", String.valueOf(version));
		return p;
	}
	
	public static final RequestParams getMetroParams(String srcId) {
		RequestParams p = new RequestParams();
		p.put("menu_id", srcId);
		return p;
	}
	
	public static final RequestParams getLikePollParams(String articleId, String like) {
		RequestParams p = new RequestParams();
		p.put("article_id", articleId);
		p.put("like", like);
		return p;
	}
	
	public static final RequestParams getReportParams(String apiAction) {
		RequestParams p = new RequestParams();
		p.put("api", apiAction);
		return p;
	}
	
	/**
	 * Appends action to the fixed API host and, when params is not null, adds "?" and the query
	 * string from params.toString(). For action "/list" the URL becomes the host, then "/list?",
	 * then the params.
	 */
	public static final void get(String action, RequestParams params,
			AsyncHttpResponseHandler resHandler) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://api-host.example").append(action);
		if (params != null) {
			builder.append("?").append(params.toString());
		}
		getInstance().get(builder.toString(), resHandler);
	}
	
	public static final void get(String url,
			AsyncHttpResponseHandler resHandler) {
		getInstance().get(url, resHandler);
	}
	
	/**
	 * The handler's context is passed so that cancelRequests can later cancel these requests by
	 * that same context.
	 */
	public static final void post(RequestParams params,
			HttpResponseHandler resHandler) {
		getInstance().post(resHandler.getContext(), "http://api-host.example", params,
				resHandler);
	}
	
	public static final void report(RequestParams params,
			HttpResponseHandler resHandler) {
		getInstance().post(resHandler.getContext(), "http://upload-host.example:8080/terminal/api.svc", params,
				resHandler);
	}
	
	/**
	 * Cancels every request tied to context and lets running ones be interrupted; any exception is
	 * swallowed.
	 */
	public static final void cancelRequests(Context context) {
		try {
			getInstance().cancelRequests(context, true);
		} catch (Exception e) {}
	}
	
	public static List<Cookie> getClientCookies() {
		return getInstance().getClientCookies();
	}
	
	/**
	 * True if the marker occurs anywhere in the body, not only as the whole body; a null body
	 * gives false.
	 */
	public static final boolean isReturnSucessed(String responseBody) {
		return StringUtils.lastIndexOf(responseBody, RETURN_SUCCESS) >= 0;
	}
	
	public static final boolean isReturnFailed(String responseBody) {
		return StringUtils.lastIndexOf(responseBody, RETURN_FAIL) >= 0;
	}
}
