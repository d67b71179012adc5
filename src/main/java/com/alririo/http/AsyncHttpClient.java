/*
 * Runs each HTTP request on a background thread and hands the outcome to its
 * AsyncHttpResponseHandler. get and post build a request, and sendRequest wraps it in an
 * AsyncHttpRequest, submits it to the thread pool and, when a Context is given, lists it under
 * that Context. The worker executes it through the one pooled client, reads the body as UTF-8, and
 * picks success or failure from the status code. cancelRequests takes a Context's list out of the
 * map and cancels each request in it.
 */
package com.alririo.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP client with one cookie store. Each request runs on a background thread and reports to
 * its AsyncHttpResponseHandler on the main thread. Requests made with a Context are remembered
 * under it, so cancelRequests can stop them when that screen goes away.
 */
public class AsyncHttpClient {
	/**
	 * In milliseconds, used both to open a connection and to wait for data on it.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static final int MAX_CONNECTIONS = 10;

	private final BasicCookieStore mCookieStore = new BasicCookieStore();
	private final CloseableHttpClient mHttpClient;
	/**
	 * A cached pool adds a thread whenever none is idle, so the number of requests running at once
	 * is not capped here.
	 */
	private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
	/**
	 * Weak keys: an entry does not keep its Context alive and goes once that Context is collected.
	 * Every access locks the map itself.
	 */
	private final Map<Context, List<AsyncHttpRequest>> mRequestMap = new WeakHashMap<Context, List<AsyncHttpRequest>>();

	public AsyncHttpClient() {
		// The hosts the app talks to are plain http, so only that scheme is registered.
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// The per-route limit equals the total, so a single host may use the whole pool of 10
		// connections.
		manager.setMaxTotal(MAX_CONNECTIONS);
		manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		mHttpClient = HttpClients.custom()
				.setConnectionManager(manager)
				.setDefaultCookieStore(mCookieStore)
				.setDefaultRequestConfig(RequestConfig.custom()
						.setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
				.build();
	}

	public List<Cookie> getClientCookies() {
		return mCookieStore.getCookies();
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		// With no Context, a GET is never listed, so cancelRequests cannot reach it.
		sendRequest(null, new HttpGet(url), responseHandler);
	}

	/**
	 * Posts the params as a URL-encoded form.
	 */
	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		// With null params the POST goes out with no body.
		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params.getParamsList(), Consts.UTF_8));
		}
		sendRequest(context, post, responseHandler);
	}

	/**
	 * Cancels the requests made with this context. A cancelled request calls neither onSuccess
	 * nor onFailure.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<AsyncHttpRequest> requests;
		synchronized (mRequestMap) {
			// Taking the list out under the lock means a second call for the same Context finds
			// nothing. A later request with that Context starts a new list.
			requests = mRequestMap.remove(context);
		}
		if (requests != null) {
			for (AsyncHttpRequest request : requests) {
				request.cancel(mayInterruptIfRunning);
			}
		}
	}

	private void sendRequest(Context context, HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpRequest asyncRequest = new AsyncHttpRequest(request, responseHandler);
		// mFuture is set before the request is listed, so cancel never reaches a null future.
		asyncRequest.mFuture = mThreadPool.submit(asyncRequest);
		if (context != null) {
			synchronized (mRequestMap) {
				List<AsyncHttpRequest> requests = mRequestMap.get(context);
				if (requests == null) {
					requests = new ArrayList<AsyncHttpRequest>();
					mRequestMap.put(context, requests);
				}
				requests.add(asyncRequest);
			}
		}
	}

	private final class AsyncHttpRequest implements Runnable {
		private final HttpUriRequest mRequest;
		private final AsyncHttpResponseHandler mResponseHandler;
		/**
		 * Volatile because cancel sets it on the caller's thread while run reads it on the worker.
		 */
		private volatile boolean mCancelled;
		private Future<?> mFuture;

		AsyncHttpRequest(HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
			mRequest = request;
			mResponseHandler = responseHandler;
		}

		public void run() {
			// Posted only once the worker starts. A request cancelled while still queued never
			// runs, so it gets no callbacks at all.
			mResponseHandler.sendStartMessage();
			try {
				CloseableHttpResponse response = mHttpClient.execute(mRequest);
				try {
					HttpEntity entity = response.getEntity();
					// The body is read before the status is checked, so a failure still carries
					// the server's error text.
					String body = (entity == null) ? null : EntityUtils.toString(entity, "UTF-8");
					StatusLine status = response.getStatusLine();
					// Checked after the body is read: a cancel that lands during the download
					// stops both onSuccess and onFailure.
					if (!mCancelled) {
						// Redirects, client errors and server errors all fail. For example, 404
						// with body "x" gives HttpResponseException(404, reason) plus "x".
						if (status.getStatusCode() >= 300) {
							mResponseHandler.sendFailureMessage(
									new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
						} else {
							mResponseHandler.sendSuccessMessage(body);
						}
					}
				} finally {
					// Closing the response hands its connection back to the pool.
					response.close();
				}
			} catch (Exception e) {
				// An abort from cancel makes execute throw; the flag keeps that out of onFailure.
				if (!mCancelled) {
					mResponseHandler.sendFailureMessage(e, null);
				}
			}
			// Posted even after a cancel, unlike success and failure.
			mResponseHandler.sendFinishMessage();
		}

		void cancel(boolean mayInterruptIfRunning) {
			mCancelled = true;
			if (mayInterruptIfRunning) {
				// Abort breaks a connection in use. Without it the request runs to its end with
				// its callbacks held back.
				mRequest.abort();
			}
			mFuture.cancel(mayInterruptIfRunning);
		}
	}
}
