/*
 * Base for the binary request packets. writeHeader writes a 12-byte header (command, total length,
 * type) and then calls the subclass's writeBody right after it. compareTo orders requests by
 * priority, so lower values come first in an ascending sort.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.PacketItem;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 请求包抽象类
 */
public abstract class Request extends PacketItem implements Comparable {

	/** 请求包序列号 */
	public long timeStamp;
	public boolean sent;
	/** 协议版本 */
	public byte protocolVersion = 2;
	/** 数据是否压缩 */
	public boolean compressed = true;
	/** 请求包优先级 */
	protected byte priority = 10;

	/** 请求包数据 */
	public abstract boolean writeBody(byte[] buff, int offset);

	/** 构造请求头 */
	public final boolean writeHeader(final byte[] buff, int offset) {
		if (null == buff) {
			return false;
		}

		Utility2.writeInt(buff, offset, command);
		offset += 4;
		// The header length counts the 12 header bytes too, so a 20-byte body gives 32.
		Utility2.writeInt(buff, offset, length + 0xC);
		offset += 4;
		Utility2.writeInt(buff, offset, type);
		offset += 4;

		// The body starts 12 bytes after the header's offset, and the result is whatever writeBody
		// returns.
		return writeBody(buff, offset);
	}

	@Override
	public int compareTo(Object obj) {
		// Never returns 0. Two requests with equal priority each compare as -1 against the other.
		if(priority > ((Request) obj).priority){
			return 1;
		}
		return -1;
	}
}
