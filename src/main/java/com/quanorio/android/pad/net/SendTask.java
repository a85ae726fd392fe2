/*
 * Blocks in the background for up to three requests and passes the packet to PacketQueue.offer. On
 * the UI thread it then stores the returned packet as the model's current one and starts a fresh
 * SendTask, so one batch is in flight at a time.
 */
package com.quanorio.android.pad.net;

import android.os.AsyncTask;

import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.PacketQueue;
import com.quanorio.android.pad.model.request.Request;

import java.util.concurrent.PriorityBlockingQueue;

public final class SendTask extends AsyncTask {
	private final String className = this.getClass().getSimpleName();
	private PacketQueue model;
	private PriorityBlockingQueue queue;

	public SendTask(PacketQueue model, PriorityBlockingQueue queue) {
		this.model = model;
		this.queue = queue;
	}

	/**
	 * An interrupt stops the filling, and whatever was gathered is offered, even an empty packet.
	 */
	private Packet takeBatch() {
		Packet packet = new Packet();
		packet.encryption = 0;
		try {
			while (packet.size() < 3) {
				Request req = (Request) queue.take();
				packet.addItem(req);
				if (queue.peek() == null) {
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		packet = model.offer(packet);
		return packet;
	}

	protected final Object doInBackground(Object... objs) {
		return takeBatch();
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object o) {
		Packet packet = (Packet) o;
		super.onPostExecute(packet);
		model.setCurrent(packet);
		new SendTask(model, queue).execute();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
