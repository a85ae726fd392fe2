/*
 * Delivers UrlFetchThread results to its listener on the thread whose Looper the handler was
 * created on. Message code 1 carries a ByteResponse for success, 0 means failure and 2 means
 * progress. When the listener is null, the message is dropped.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

final class FetchHandler extends Handler {

	final UrlFetchThread owner;

	FetchHandler(UrlFetchThread urlFetchThread) {
		owner = urlFetchThread;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // success
			if (owner.listener != null) {
				owner.listener.onSuccess((ByteResponse) msg.obj);
			}
			break;
		case 0: // failure
			if (owner.listener != null) {
				owner.listener.onFailure();
			}
			break;
		case 2: // progress
			if (owner.listener != null) {
				ByteArrayOutputStream outputStream = (ByteArrayOutputStream) msg.obj;
				outputStream.size();
			}
			break;
		default:
			break;
		}
	}

}
