/*
 * Response handler for the shared HTTP client that shows a cancellable spinner while a request
 * runs and an alert dialog on failure. handleSuccessMessage stores the body and routes it. An
 * empty body becomes a failure; otherwise the raw string, or the parsed JSON object or array when
 * pre-processing is on, goes to the matching onSuccess overload. Subclasses override those
 * overloads, and cancelling the spinner cancels all requests of the handler's context through
 * HttpHelper.
 */
package com.drasato.common.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.drasato.common.R;
import com.alririo.http.AsyncHttpResponseHandler;
import com.alririo.http.RequestParams;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpResponseHandler extends AsyncHttpResponseHandler {
	private Context mContext;
	private RequestParams mParams;
	private ProgressDialog mProgressDialog;
	private AlertDialog mAlertDialog;
	private boolean mIsPreProcessed;
	private String mResponseBody;
	
	public HttpResponseHandler(Context context) {
		this(context, null);
	}
	
	public HttpResponseHandler(Context context, RequestParams params) {
		mContext = context;
		mParams = params;
	}
	
	/**
	 * The spinner is built on the first start and reused by later requests on this handler; errors
	 * while showing it are ignored.
	 */
	@Override
	public void onStart() {
		try {
			if (mProgressDialog == null) {
				createProgressDialog();
			}
			mProgressDialog.show();
		} catch (Exception e) {}
	}

	@Override
	public void onFinish() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {}
	}

	@Override
	public void onSuccess(String responseBody) {
		super.onSuccess(responseBody);
	}
	
	public void onSuccess(JSONObject jo) {}
	
	public void onSuccess(JSONArray ja) {}
	
	/**
	 * Every Throwable ends here, including the empty-body and parse errors raised in
	 * handleSuccessMessage, and shows the network error message.
	 */
	@Override
	public void onFailure(Throwable error) {
		showResultDialog(R.string.err_network_error);
	}
	
	public void onFailure(String content) {
		showResultDialog(R.string.err_default);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public RequestParams getRequestParams() {
		return mParams;
	}
	
	public String getResponseBody() {
		return mResponseBody;
	}
	
	/**
	 * An empty or null body calls onFailure. With pre-processing on, a null parse result is a
	 * failure and a JSONObject or JSONArray goes to its own overload. Any other value, such as a
	 * number or a string, falls back to onSuccess(String). An exception thrown by parsing or by a
	 * subclass callback is passed to onFailure.
	 */
	@Override
	protected void handleSuccessMessage(String responseBody) {
		Object response = null;
		mResponseBody = responseBody;
		try {
			if (StringUtils.isEmpty(responseBody)) {
				onFailure(new Exception(mContext.getString(R.string.err_response_empty)));
			} else {
				if (!mIsPreProcessed) {
					onSuccess(responseBody);
				} else {
					response = parseResponse(responseBody);
					if (response == null) {
						onFailure(new Exception(mContext.getString(R.string.err_response_header_empty)));
					} else if (response instanceof JSONObject) {
						onSuccess((JSONObject)response);
					} else if (response instanceof JSONArray) {
						onSuccess((JSONArray)response);
					} else {
						onSuccess(responseBody);
					}
				}
			}
		} catch (Exception e) {
			onFailure(e);
		}
	}
	
	protected final Object parseResponse(String responseBody) throws JSONException {
		JSONTokener tokener = new JSONTokener(responseBody);
		return tokener.nextValue();
	}
	
	protected final void showResultDialog(int messageId) {
		showResultDialog(mContext.getString(messageId));
	}
	
	/**
	 * One alert dialog is created on first use and reused, with only its message changing between
	 * calls; errors while showing it are ignored.
	 */
	protected final void showResultDialog(String message) {
		try {
			if (mAlertDialog == null) {
				createAlertDialog();
			}
			mAlertDialog.setMessage(message);
			mAlertDialog.show();
		} catch (Exception e) {}
	}
		
	protected final void showResultToast(int messageId) {
		showResultToast(mContext.getString(messageId));
	}
	
	protected final void showResultToast(String message) {
		try {
			Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setMargin(10.0f, 10.0f);
			toast.setText(message);
			toast.show();
		} catch (Exception e) {}
	}
	
	protected final void createAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.app_name)
		.setMessage(R.string.err_default)
		.setPositiveButton(R.string.caption_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mAlertDialog = builder.create();
	}
	
	/**
	 * The cancel button and the back key both cancel the dialog, and the cancel listener then
	 * cancels the HTTP requests of this context.
	 */
	protected final void createProgressDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mContext.getString(R.string.msg_remote_call));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setButton(mContext.getString(R.string.caption_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				HttpHelper.cancelRequests(mContext);
			}
		});
	}
	
}
