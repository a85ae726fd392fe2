/*
 * Worker thread that drains the shared request queue into packets of up to three requests and
 * hands each one to the PacketQueue, sleeping one second between packets. RequestSender clears
 * running to pause it, and stopped or a stopped model ends it.
 */
package com.quanorio.android.pad.net;

import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.PacketQueue;
import com.quanorio.android.pad.model.request.Request;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 网络请求Thread版
 * 
 */
public final class RequestPoller extends WorkerBase implements Runnable {
	PriorityBlockingQueue queue;

	public RequestPoller(PacketQueue model, PriorityBlockingQueue queue) {
		super(model);
		this.queue = queue;
	}

	public final void run() {
		this.running = true;
		while (model.isRunning() && !this.stopped) {
			while (this.running) {
				Packet packet = new Packet();
				packet.encryption = 0;
				try {
					boolean sent = false;
					while (packet.size() < 3) {
						// take blocks until a request arrives. A request without compressed set
						// has already left the queue and is dropped.
						Request request = (Request) queue.take();
						// 跳过未压缩的请求，继续取下一个
						if (!request.compressed) {
							continue;
						}
						packet.addItem(request);
						// When the queue is empty, a partial packet is sent at once, so two queued
						// requests go out together. sent then prevents a second hand-off below.
						if (queue.peek() == null) {
							model.remove(packet);
							NetUtil.lastHeartbeatTime = System.currentTimeMillis();
							sent = true;
							break;
						}
					}
					if (!sent) {
						model.remove(packet);
						NetUtil.lastHeartbeatTime = System.currentTimeMillis();
					}
					Thread.sleep(1 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
