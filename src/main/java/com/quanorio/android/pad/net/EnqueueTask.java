/*
 * Adds requests to a shared priority queue off the UI thread, stamping each with this task's type
 * and the current time. A real-time request is skipped when the queue already holds a real-time
 * request with an equal stockCode.
 */
package com.quanorio.android.pad.net;

import android.os.AsyncTask;

import com.quanorio.android.pad.model.request.JsonRequest;
import com.quanorio.android.pad.model.request.Request;
import com.quanorio.android.pad.model.request.RtReq;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Controller耗时的异步入队任务
 * 
 */
public final class EnqueueTask extends AsyncTask {
	private final String className = this.getClass().getSimpleName();
	private int type;
	private PriorityBlockingQueue queue;

	public EnqueueTask(PriorityBlockingQueue queue, int type) {
		this.queue = queue;
		this.type = type;
	}

	/**
	 * Returns the queue size after all puts. Null entries are skipped, and contain is reset for
	 * each request so that one duplicate does not suppress later ones.
	 */
	private Integer enqueueAll(Request... requests) {
		boolean contain = false;
		for (Request r : requests) {
			contain = false;
			if (r != null) {
				if (!queue.isEmpty() && (r instanceof RtReq)) {
					for (Object queued : queue) {
						if (queued instanceof RtReq
								&& ((RtReq) queued).stockCode
										.equals(((RtReq) r).stockCode)) {
							contain = true;
						}
					}
				}
				if (!contain) {
					// 如果"更新队列"满了，则暂时不添加任务
					while (queue.size() == 100) {
						try {
							Thread.sleep(5 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					r.setType(type);
					if (r instanceof JsonRequest) {
						((JsonRequest) r).buildJson();
					}
					// RequestSender expires a request ten seconds after this stamp.
					r.timeStamp = System.currentTimeMillis();
					queue.put(r);
				}
			}
		}
		return queue.size();
	}

	protected final Object doInBackground(Object... params) {
		return enqueueAll((Request[]) params);
	}
}
