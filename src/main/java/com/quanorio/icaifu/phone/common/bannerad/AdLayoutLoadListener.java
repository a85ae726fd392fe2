/*
 * Listener for the banner image fetch: on success it sets the image as the background, shows the
 * banner and enables taps; start and failure leave the banner unchanged.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.view.View;

final class AdLayoutLoadListener implements LoadListener {
	final AdLayout	layout;
	AdLayoutLoadListener(AdLayout layout) {
		this.layout = layout;
	}
	public final void onStart() {

	}
	public final void onSuccess(ByteResponse response) {
		layout.setVisibility(View.VISIBLE);
		layout.imageView.setBackgroundDrawable(ByteResponse.toDrawable(response));
		layout.imagePending = false;
	}
	public final void onFailure() {

	}
}
