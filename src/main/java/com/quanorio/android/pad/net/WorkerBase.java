package com.quanorio.android.pad.net;

import android.os.Handler;

import com.quanorio.android.pad.model.PacketQueue;

/**
 * 
 * 网络工作单元的抽象基类
 * 
 */
public abstract class WorkerBase {
	/**
	 * Shared by every worker and set through setHandler. It must be set before RequestSender
	 * dispatches anything.
	 */
	protected static Handler handler;
	protected final String className = getClass().getSimpleName();
	protected PacketQueue model;
	public boolean running = false;
	/** Set when the connection stops the worker; running alone is also switched off by a pause. */
	public boolean stopped = false;

	public WorkerBase(PacketQueue model) {
		this.model = model;
	}
	public static void setHandler(Handler h) {
		WorkerBase.handler = h;
	}
}
