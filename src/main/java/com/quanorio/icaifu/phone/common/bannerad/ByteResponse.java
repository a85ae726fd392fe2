package com.quanorio.icaifu.phone.common.bannerad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.UnsupportedEncodingException;

/**
 * bytes response.
 */
public	final class ByteResponse {
	private byte[]		data;
	
	/**
	 * decode the bytes as utf-8 text.
	 * @param response
	 * @return the text, or null if decoding fails
	 */
	public static String toText(ByteResponse response) {
		String responseText = null;
		try {
			responseText = new String(response.data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return responseText;
	}
	
	/**
	 * create bitmap.
	 * @param response
	 * @return
	 */
	public	static Bitmap toBitmap(ByteResponse response) {
		return BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
	}
	
	/**
	 * create drawable.
	 * @param response
	 * @return
	 */
	public	static Drawable toDrawable(ByteResponse response) {
		return new BitmapDrawable(toBitmap(response));
	}

	public	final void setData(byte[] data) {
		this.data = data;
	}

	public	final byte[] getData() {
		return data;
	}

}
