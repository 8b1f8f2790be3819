/*
 * Wraps one form-encoded POST. The constructor fixes the method name and request id, setUrl and
 * setResponseListener configure the call, and setParams shows an optional progress dialog and
 * starts the call on a new thread. That thread builds the body, reads the first string element of
 * the XML reply and posts the outcome to the main looper, where the dialog is dismissed and, on
 * success only, the listener gets the method, the request id and the text.
 */
package com.yw.jjdz.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.yw.jjdz2.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One call of the tracking web service: POSTs the params as form fields to url/method (the ASMX
 * plain HTTP binding) off the main thread and hands the text of the reply's string element to the
 * listener on the main thread. A failed call reaches no listener.
 */
public class ApiRequest {
	public interface ResponseListener {
		void onResponse(String method, int requestId, String result);
	}

	private static final String DEFAULT_URL = "https://app.tracker.example/openapiv3.asmx";

	private final Context context;
	private final int requestId;
	private final boolean showProgress;
	private final String method;
	/**
	 * Must be set before setParams, which starts the thread that reads it.
	 */
	private String url = DEFAULT_URL;
	/**
	 * Read only on the main thread, once the reply is back.
	 */
	private ResponseListener listener;
	private ProgressDialog progressDialog;

	public ApiRequest(Context context, int requestId, boolean showProgress, String method) {
		this.context = context;
		this.requestId = requestId;
		this.showProgress = showProgress;
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setResponseListener(ResponseListener listener) {
		this.listener = listener;
	}

	/** Sends the request with these params. */
	public void setParams(final HashMap<String, ?> params) {
		// The last argument makes the dialog cancelable; cancelling it does not stop the request.
		if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, true);
		}
		// Created here so the outcome reaches the main thread whichever thread called setParams.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = post(params);
				} catch (Exception e) {
					Log.e("ApiRequest", method + " failed", e);
				}
				// Null after any exception, which skips the listener while still dismissing the
				// dialog.
				final String reply = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The user may already have cancelled the dialog.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (reply != null && listener != null) {
							listener.onResponse(method, requestId, reply);
						}
					}
				});
			}
		}).start();
	}

	private String post(HashMap<String, ?> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Params {UserID=7, Shoushimm=048} give "UserID=7&Shoushimm=048", with pairs in
				// HashMap iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		// For method SetShoushimm the target is url + "/SetShoushimm".
		HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + method).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an exception, so the listener sees only successful
			// replies.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			try {
				return readString(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** The text of the reply's string element. */
	private static String readString(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Returns the text of the first element named string anywhere in the reply.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
				return parser.nextText();
			}
		}
		// An empty reply, or one without that element, counts as a failure.
		throw new IllegalStateException("no string element in the reply");
	}
}
