/*
 * A singleton, created on first use, keeps the session token and key. execute copies the token,
 * posts onPreExecute to the main looper, then runs call on a new thread and posts the response
 * back. call builds the JSON envelope, writes it, reads the whole reply and lets the request's own
 * response object parse it. Any exception replaces that object with a new one that has result code
 * -1. submit, startQuery and request all just call execute.
 */
package com.lenovo.pay.mobile.iapppaysecservice.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.pay.mobile.protocol.request.BaseRequest;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The pay server client. Each request is posted as {"CommandID","TokenID","Body"} JSON to the
 * manifest meta-data "pay_service_url" on its own thread; the callback's onPreExecute and
 * onPostExecute run on the UI thread, and a failed call is answered with result code -1.
 */
public final class PayService {
	private static PayService instance;

	/** The session key of this client, sent encrypted when the session opens. */
	public String key;
	/**
	 * Starts empty, so isInitialized is false until setTokenId receives a non-empty id.
	 */
	private String tokenId = "";

	/**
	 * synchronized so that two threads cannot each create their own instance.
	 */
	public static synchronized PayService getInstance() {
		if (instance == null) {
			instance = new PayService();
		}
		return instance;
	}

	/** True while a session is open. */
	public boolean isInitialized() {
		return !TextUtils.isEmpty(tokenId);
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTokenId(String tokenId) {
		// null is stored as "", so passing null also closes the session.
		this.tokenId = tokenId == null ? "" : tokenId;
	}

	public void execute(final Context context, final BaseRequest request, final TaskCallback callback) {
		final Handler ui = new Handler(Looper.getMainLooper());
		// Read before the thread starts, so a token change during the call does not affect this
		// request.
		final String token = tokenId;
		// onPreExecute is posted rather than called, so it runs on a later pass of the main loop
		// even when execute is called on the UI thread. It is queued before onPostExecute on the
		// same looper, so it always runs first.
		ui.post(new Runnable() {
			public void run() {
				callback.onPreExecute();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				final BaseResponse response = call(context, request, token);
				ui.post(new Runnable() {
					public void run() {
						callback.onPostExecute(response);
					}
				});
			}
		}).start();
	}

	public void submit(Context context, BaseRequest request, TaskCallback callback) {
		execute(context, request, callback);
	}

	public void startQuery(Context context, BaseRequest request, TaskCallback callback) {
		execute(context, request, callback);
	}

	public void request(Context context, BaseRequest request, TaskCallback callback) {
		execute(context, request, callback);
	}

	private BaseResponse call(Context context, BaseRequest request, String token) {
		// The response object comes from the request, so each request type decides how its body is
		// parsed.
		BaseResponse response = request.createResponse();
		HttpURLConnection conn = null;
		try {
			JSONObject json = new JSONObject().put("CommandID", request.commandId).put("TokenID", token)
					.put("Body", request.getBody());
			conn = (HttpURLConnection) new URL(ScreenUtils.getMetaValue(context, "pay_service_url")).openConnection();
			// The connection may take up to 15 s and the reply up to 30 s; a timeout goes to the
			// catch.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream; the loop also stops on 0.
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			// The whole body is gathered and decoded as UTF-8 before parsing; a failure while
			// reading goes to the catch instead of reaching parseBody.
			response.parseBody(text.toString("UTF-8"));
		} catch (Exception e) {
			Logger.debug("command " + request.commandId + " failed: " + e);
			// A new response replaces one that parseBody may have partly filled, so no half-parsed
			// fields reach the caller.
			response = request.createResponse();
			response.setResultCode(-1);
		} finally {
			// disconnect runs on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
