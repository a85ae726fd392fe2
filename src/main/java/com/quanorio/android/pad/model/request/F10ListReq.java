/*
 * Request for the F10 item list that carries no fields of its own; writeBody writes nothing into
 * the 8 body bytes it declares.
 */
package com.quanorio.android.pad.model.request;

/**
 * @description F10列表请求包
 */
public final class F10ListReq extends Request{

	public F10ListReq() {
		super();
		priority = 10;
		length = 8;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		return true;
	}

	@Override
	public final String toString() {
		return "F10ListReq []";
	}

}
