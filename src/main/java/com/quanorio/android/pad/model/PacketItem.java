package com.quanorio.android.pad.model;

/**
 * <p> 为了某些请求或着返回而设计的抽象基类，所有的请求或者返回一些数据那么都将继承自该基类 </p>
 */
public abstract class PacketItem {
	/** The command */
	protected int command = 0;

	/** The data length */
	protected int length = 0;

	/** The data type */
	protected int type = 0;

	/**
	 * Gets the type
	 * @return
	 */
	public final int getType() {
		return type;
	}

	/**
	 * Sets the type
	 * @param type
	 */
	public final void setType(final int type) {
		this.type = type;
	}
}
