package com.quanorio.android.pad.model;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * queue is an implicitly static, shared constant, so every implementation uses the same queue; 100
 * is only the initial capacity, not a limit.
 */
public interface PacketQueue {

	PriorityBlockingQueue queue = new PriorityBlockingQueue(100);
	
	/**
	 * 在队列中新建一条消息
	 * @param packet
	 */
	public Packet offer(Packet packet);
	
	/**
	 * 删除队列中的一条消息
	 * @param item
	 */
	public void remove(Packet item);
	
	/**
	 * 判断队列是否为空
	 */
	public boolean isEmpty();
	
	/**
	 * 设置当前正在执行的包
	 * @param item
	 */
	public void setCurrent(Packet item);	
	
	/**
	 * 获得当前正在执行的包
	 */
	public Packet getCurrent();
	
	/**
	 * 判断队列是否在运行中
	 */
	public boolean isRunning();

}
