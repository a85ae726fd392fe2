/*
 * Image view that asks the shared ImageLoader for a URL's bitmap, shows it at once when loadBitmap
 * returns one, and otherwise shows it when the loader later calls onImageLoaded.
 */
package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.quanorio.icaifu.phone.common.image.ImageCallback;
import com.quanorio.icaifu.phone.common.image.ImageLoader;

public class AsyncImageView extends ImageView implements ImageCallback {
	public String url;

	private Context context;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// Bitmaps for any URL other than the latest loadImage one are dropped.
		if ((bitmap != null) && (url.equals(this.url)))
			setImageBitmap(bitmap);
	}

	public final void loadImage(String url) {
		this.url = url;
		Bitmap bitmap = ImageLoader.getInstance(this.context).loadBitmap(
				url, this);
		if (bitmap != null)
			onImageLoaded(bitmap, url);
	}

}
