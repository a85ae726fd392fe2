/*
 * Fetches a URL body into memory on a background thread and reports back through a LoadListener.
 * startLoad calls onStart on the caller's thread and then starts run. run posts progress, success
 * or failure messages to a FetchHandler, so the listener is called on the thread that created this
 * object. A Thread can start only once, so each fetch needs a new instance.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * thread to fetch url.
 */
public	final class UrlFetchThread extends Thread {
	private String url;
	LoadListener listener;
	HttpURLConnection connection = null;

	public UrlFetchThread() {
	}

	public UrlFetchThread(String url, LoadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Created during construction, so it binds to the constructing thread's Looper; that thread
	 * must have one.
	 */
	private Handler	handler	= new FetchHandler(this);

	private void postMessage(int what, Object obj) {
		Message message = handler.obtainMessage(what, obj);
		handler.sendMessage(message);
	}

	private void postFailure() {
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	public	final void startLoad() {
		// With no listener or no URL it returns without any callback, not even onFailure.
		if (listener == null || url == null) {
			return;
		}
		listener.onStart();
		start();
	}

	@Override
	public	final void run() {
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			// A read that stalls for 30 seconds throws SocketTimeoutException and is reported as a
			// failure.
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int readCount = 0;
				InputStream inputStream = connection.getInputStream();
				OutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				ByteResponse response = new ByteResponse();
				while ((readCount = inputStream.read(buffer)) != -1) {
					// Each chunk posts the same growing stream object, not a copy of it.
					outputStream.write(buffer, 0, readCount);
					// progress
					postMessage(2, outputStream);
				}
				outputStream.close();
				inputStream.close();
				response.setData(((ByteArrayOutputStream) outputStream).toByteArray());
				// success
				postMessage(1, response);
			} else {
				// Any status other than 200 counts as a failure.
				postFailure();
			}
		} catch (ConnectException e) {
			e.printStackTrace();
			postFailure();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			postFailure();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			postFailure();
		} catch (IOException e) {
			e.printStackTrace();
			postFailure();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
