/*
 * Cover image view that treats a loaded bitmap smaller than 20 pixels on both sides as no image:
 * it hides itself and reports bindNoImage to the CoverViewHolder. Other bitmaps go on to
 * AsyncImageView, and each bitmap set or size change rescales the drawable by matrix so it covers
 * the padded area from its top-left corner.
 */
package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import com.quanorio.icaifu.phone.app.adapter.CoverViewHolder;
import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.util.Logger;

public class DimensionImageView extends AsyncImageView {

	public CoverViewHolder callback;
	ContentData data;
	boolean weibo;

	public DimensionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		// The tiny-bitmap test applies only when the URL matches the latest request; anything else
		// goes to the parent, which still drops stale or null bitmaps.
		if ((bitmap != null) && (this.url.equals(url))
				&& (bitmap.getWidth() < 20) && (bitmap.getHeight() < 20)) {
			setVisibility(View.GONE);
			if (callback != null)
				callback.bindNoImage(data, weibo);
		} else {
			super.onImageLoaded(bitmap, url);
			return;
		}
	}

	/**
	 * Callback, data and flag are stored before loadImage because a cached bitmap reaches
	 * onImageLoaded inside that call.
	 */
	public final void loadImageWithCallback(String url, CoverViewHolder callback, ContentData data, boolean weibo) {
		this.callback = callback;
		this.data = data;
		this.weibo = weibo;
		super.loadImage(url);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		scaleToView();
	}

	/** A bitmap set before layout (a memory-cache hit while the row is bound) is scaled again once the view has its size. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scaleToView();
	}

	private void scaleToView() {
		try {
		    int  dw,dh;
	        float scale;
	        int viewWidth,viewHeight; //view的宽高
	        Matrix matrix = new Matrix();
            // With no drawable set, getDrawable returns null and the exception is caught, so the
            // matrix stays unchanged.
            dw = getDrawable().getIntrinsicWidth();
            dh = getDrawable().getIntrinsicHeight();
            if(dw > 0 && dh > 0){
				Logger.error("db", "width " + dw);
				viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
				viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		        // Takes the larger of the two ratios so the image covers the area; for example,
		        // 200x100 into a 100x100 area gives scale 1, which fits the height and crops the
		        // width.
		        if(dw*viewHeight > viewWidth*dh){
		        	scale = (float)viewHeight / dh;
		        }else{
		        	scale = (float)viewWidth / dw;
		        }
		        matrix.setScale(scale, scale);
		        matrix.postTranslate(0, 0);
				setImageMatrix(matrix);
            }
		} catch (Exception e) {
		}
	}


}
