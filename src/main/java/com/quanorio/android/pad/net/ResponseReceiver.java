/*
 * Every 50 ms, when the PacketQueue's isEmpty reports true, posts its current packet to the shared
 * handler as message.obj. A null current packet or an unset handler posts nothing; clearing
 * running pauses this loop and stopped ends it.
 */
package com.quanorio.android.pad.net;

import android.os.Message;

import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.PacketQueue;

/**
 * 网络请求收包工作者
 */
public final class ResponseReceiver extends WorkerBase implements Runnable {
	public ResponseReceiver(PacketQueue model) {
		super(model);
	}

	public final void run() {
		this.running = true;
		while (model.isRunning() && !this.stopped) {
			while (this.running) {
				try {
					if (model.isEmpty()) {
						Packet recv = model.getCurrent();
						if (recv != null) {
							if (handler != null) {
								Message message = handler.obtainMessage();
								message.obj = recv;
								handler.sendMessage(message);
							}

						}
					}
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
