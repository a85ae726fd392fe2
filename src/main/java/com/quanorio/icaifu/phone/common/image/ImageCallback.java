/*
 * Receives a decoded bitmap together with the URL it was loaded from.
 */
package com.quanorio.icaifu.phone.common.image;

import android.graphics.Bitmap;

public interface ImageCallback {

	void onImageLoaded(Bitmap bitmap, String url);
}
