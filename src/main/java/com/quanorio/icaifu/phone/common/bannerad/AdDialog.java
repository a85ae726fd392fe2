/*
 * Shows a downloaded image in a title-less dialog sized to that image. The constructor starts a
 * UrlFetchThread with this dialog as its listener. onStart shows a progress spinner, onSuccess
 * decodes the bytes and shows the dialog, and onFailure offers an alert whose retry button calls
 * loadImage again. show() displays the dialog only once loaded is set, and otherwise starts
 * another fetch.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public	final	class AdDialog extends Dialog implements LoadListener	{
	
		String	imageUrl;
		
		ImageView	imageView;
		
		ProgressDialog	progressDialog;
		
		/**
		 * Set only after a bitmap decodes; show() reads it to choose between displaying and
		 * fetching.
		 */
		boolean	loaded	= false;
		
		public AdDialog(Context context,String imageUrl) {
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setCanceledOnTouchOutside(true);
			imageView = new ImageView(context);
			setContentView(imageView);
			this.imageUrl = imageUrl;
			loadImage();
		}

		final void loadImage() {
			new UrlFetchThread(imageUrl, this).startLoad();
		}
		
		@Override
		public final void onStart() {
			Log.e("", "on pre request");
			// The spinner is created on the first fetch and reused on retries, and shown again if
			// it was dismissed.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getContext());
				progressDialog.setMessage("请稍候，正在加载");
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		public final void onSuccess(ByteResponse response) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Bitmap bitmap = ByteResponse.toBitmap(response);
			// Bytes that do not decode as an image are handled like a failed download.
			if (bitmap == null) {
				onFailure();
				return;
			}
			imageView.setImageBitmap(bitmap);
			// Must be set before show(), because the overridden show() would otherwise start
			// another fetch instead of displaying.
			loaded = true;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			this.show();

		// After showing, the window is resized to the bitmap's pixel size and centred; a 600x400
		// bitmap gives a 600 by 400 window.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.y = 0;
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		@Override
		public final void onFailure() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("").setCancelable(true).setPositiveButton("", new DialogRetryListener(
					this)).setNegativeButton("", new DialogCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		@Override
		public final void show() {
			if (loaded) {
				super.show();
			} else {
				loadImage();
			}
		}
	}
