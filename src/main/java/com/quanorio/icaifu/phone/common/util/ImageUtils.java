/*
 * getFileName strips everything up to the last slash, and toThumbnailBytes turns a bitmap into a
 * 120x120 JPEG byte array.
 */
package com.quanorio.icaifu.phone.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {

	public ImageUtils() {

	}

	public static String getFileName(String pathandname) {

		if (pathandname == null || pathandname.length() == 0) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole string returns; "a/b/c.png" gives
		// "c.png".
		int start = pathandname.lastIndexOf("/");
		String filename = pathandname.substring(start + 1);
		return filename;
	}

	public static byte[] toThumbnailBytes(Bitmap image) {
		// Scales to exactly 120x120 whatever the aspect ratio, with filtering, then encodes at
		// JPEG quality 100.
		Bitmap thumb = Bitmap.createScaledBitmap(image, 120, 120, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] resultbytes = stream.toByteArray();

		try {
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger.error("result size " + resultbytes.length);
		return resultbytes;
	}
}
