/*
 * Worker thread that every two seconds sends a heartbeat query if the shared heartbeat time is
 * stale. It also expires queued requests older than ten seconds by posting them to the handler and
 * removing them. While walking the queue it pauses the poller and receiver through their running
 * flags, then resumes them.
 */
package com.quanorio.android.pad.net;

import android.os.Message;

import com.quanorio.android.pad.model.PacketFactory;
import com.quanorio.android.pad.model.PacketQueue;
import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.request.QueryStockReq;
import com.quanorio.android.pad.model.request.Request;

import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 网络请求发包工作者
 * 
 */
public final class RequestSender extends WorkerBase implements Runnable {
	private RequestPoller poller;
	PriorityBlockingQueue queue;
	private ResponseReceiver receiver;

	public RequestSender(PacketQueue model, PriorityBlockingQueue queue,
			RequestPoller poller, ResponseReceiver receiver) {
		super(model);
		this.queue = queue;
		this.poller = poller;
		this.receiver = receiver;
	}

	private void pausePeers() {
		poller.running = false;
		receiver.running = false;
	}

	/**
	 * Posts the request as message.obj on the static handler, so WorkerBase.setHandler must have
	 * been called first.
	 */
	private static void dispatchMessage(Request request) {
		Message message = handler.obtainMessage();
		message.obj = request;
		handler.sendMessage(message);
	}

	private void resumePeers() {
		poller.running = true;
		receiver.running = true;
	}

	/**
	 * Removes every queued request whose type equals the given type and posts each one to the
	 * handler; the peers stay paused during the scan.
	 */
	public final void flushByType(int type) {
		if (!queue.isEmpty()) {
			pausePeers();
			Iterator iterator = queue.iterator();
			while (iterator.hasNext()) {
				Request request = (Request) iterator.next();
				if (request.getType() == type) {
					dispatchMessage(request);
					iterator.remove();
				}
			}
			resumePeers();
		}
	}

	public final void run() {
		try {
			running = true;
			while (running) {
				// -----------HEARTBEAT/108s-------------------------------
				if (System.currentTimeMillis() - NetUtil.lastHeartbeatTime > 30 * 3600) {
					Packet packet = new Packet();
					packet.encryption = 0;
					QueryStockReq queryReq = (QueryStockReq) PacketFactory
							.create(40005);
					queryReq.market = 0;
					queryReq.userInput = "000001";
					queryReq.setType(-1);
					packet.addItem(queryReq);
					model.remove(packet);
					NetUtil.lastHeartbeatTime = System.currentTimeMillis();
				}
				if (!queue.isEmpty()) {
					pausePeers();
					long now = System.currentTimeMillis();
					Iterator iterator = queue.iterator();
					while (iterator.hasNext()) {
						Request request = (Request) iterator.next();
						// ---------10000ms-------------------------------
						if (now - request.timeStamp > 10 * 1000) {
							dispatchMessage(request);
							iterator.remove();
						}
					}
					resumePeers();
				}
				Thread.sleep(2 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
