/*
 * Performs one HTTP request on its own thread and hands the outcome back through a Handler created
 * along with the thread object. run opens the connection with a 6 second connect timeout, writes
 * postBody as JSON when it is non-empty, and on a 200 response reads the whole body into a
 * ResponseHolder. Results travel as messages: what 1 carries the holder, 0 signals failure, and 2
 * carries the growing buffer after each read. ResponseHandler turns 1 and 0 into listener calls.
 * Both request methods call start, so each instance can be used for one request only.
 */
package com.quanorio.icaifu.phone.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class HttpRequestThread extends Thread {

	private String url;//请求地址

	/**
	 * Read by ResponseHandler to resolve the failure string resource.
	 */
	Context context;

	HttpCallback listener;//结果监听

	HttpURLConnection connection = null;

	/**
	 * Created during construction, so it binds to the Looper of the constructing thread; that
	 * thread needs a Looper, and listener calls run on it.
	 */
	private Handler handler = new ResponseHandler(this);

	private String postBody;

	/**
	 * @param context  context
	 * @param url      url
	 * @param listener 监听
	 */
	public HttpRequestThread(Context context, String url, HttpCallback listener) {
		this.url = url;
		this.listener = listener;
		this.context = context;
	}

	public HttpRequestThread(Context context, String url, HttpCallback listener, String postBody) {
		this.url = url;
		this.listener = listener;
		this.context = context;
		this.postBody = postBody;
	}

	private void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/**
	 * Failure messages carry no payload; ResponseHandler supplies the text shown to the listener.
	 */
	private void notifyFailure() {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/** 有监听和地址时记录网络状态并开始请求 */
	public void requestForListener() {
		// Both listener and url are required here; if either is null the thread never starts and
		// no callback fires.
		if (listener == null || url == null) {
			return;
		}
		// Network availability is only logged; the request starts whether or not a network is
		// active.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		Logger.error("has net work>>" + (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) + " " + url);
		start();
	}

	/** 立即开始请求 */
	public void requestNow() {
		// Unlike requestForListener, a null listener is allowed; results are then dropped by
		// ResponseHandler.
		if (url == null) return;
		start();
	}

	@Override
	public void run() {
		try {
			Logger.error(url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(6 * 1000);
			connection.setRequestMethod("GET");//默认使用get请求
			if (!TextUtils.isEmpty(postBody)) {
				connection.setRequestProperty("Content-Type", " application/json");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
				String poststr     = new String((postBody).getBytes("UTF-8"), "UTF-8");
				Logger.error("poststr>>" + poststr + " " + poststr.length());
				writer.write(poststr);
				writer.flush();
				writer.close();
			}

			// The request is actually sent here, after any body has been written and closed.
			int responseCode = connection.getResponseCode();
			Logger.info("response_code>>" + responseCode);

			// Only exactly 200 counts as success; every other status code, including other 2xx
			// codes, is reported as failure.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				ResponseHolder responseHolder = new ResponseHolder();
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
					// The same buffer object is sent after every read of up to 1024 bytes, so the
					// handler sees its size when the message is handled, not when it was sent.
					sendMessage(2, baos);//通报进度
				}
				baos.close();
				inputStream.close();
				responseHolder.setData(baos.toByteArray());
				sendMessage(1, responseHolder);//通报内容
			} else {
				notifyFailure();
			}
		} catch (ConnectException e) {
			// Each catch branch logs and posts the same failure message, so the listener cannot
			// tell a timeout from a refused connection or a bad URL.
			Logger.info("ConnectException " + e.getMessage());
			notifyFailure();
		} catch (SocketTimeoutException e) {
			Logger.info(e.getMessage());
			notifyFailure();
		} catch (MalformedURLException e) {
			Logger.info(e.getMessage());
			notifyFailure();
		} catch (IOException e) {
			Logger.info(e.getMessage());
			notifyFailure();
		} finally {
			// connection is still null when the URL could not be parsed or opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
