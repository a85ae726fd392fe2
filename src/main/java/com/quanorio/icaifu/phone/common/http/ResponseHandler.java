/*
 * Delivers HttpRequestThread messages to that thread's listener on the Looper the handler was
 * created on. Message 1 becomes onSuccess with the ResponseHolder, 0 becomes onFailure with the
 * load_fail string resource, and progress or unknown codes reach no listener.
 */
package com.quanorio.icaifu.phone.common.http;

import android.os.Handler;
import android.os.Message;

import com.quanorio.aggregate.R;

import java.io.ByteArrayOutputStream;

final class ResponseHandler extends Handler {
    final HttpRequestThread parent;

    ResponseHandler(HttpRequestThread httpRequestThread) {
        this.parent = httpRequestThread;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The listener is read when the message is handled, not when it was sent.
                if (parent.listener != null) {
                    parent.listener.onSuccess((ResponseHolder)msg.obj);
                }
                break;
            case 0:
                if (parent.listener != null) {
                    parent.listener.onFailure(parent.context.getString(R.string.load_fail));
                }
                break;
            case 2:
                // 进度消息不转发给监听
                if (parent.listener != null) {
                    ((ByteArrayOutputStream)msg.obj).size();
                }
                break;
            default:
                break;
        }
    }
}
