/*
 * Finishes a browser flip once the second rotation ends. If the reader view is visible, progress
 * is hidden, comments are enabled and the text-size button is shown. Otherwise comments are turned
 * off, the button follows newsDetail.canBlock, and the article URL is loaded only while
 * webPageRequested is false, with progress shown unless the page is already showing. Dragging is
 * then enabled only while the web view is shown.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.view.animation.Animation;

import com.quanorio.icaifu.phone.common.util.Logger;

final class FlipAnimationListener2 implements Animation.AnimationListener {
	final FlipRunnable2 flip;

	FlipAnimationListener2(final FlipRunnable2 flip) {
		this.flip = flip;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (flip.fragment.readerWebView.isShown()) {
			flip.fragment.hideProgress();
			flip.fragment.commentEnabled = true;
			flip.fragment.textSizeButton.setVisibility(View.VISIBLE);
		} else {
			flip.fragment.commentEnabled = false;
			if (flip.fragment.newsDetail != null) {
				if (flip.fragment.newsDetail.canBlock) {
					flip.fragment.textSizeButton.setVisibility(View.VISIBLE);
				} else {
					flip.fragment.textSizeButton.setVisibility(View.GONE);
				}
				if (!flip.fragment.webPageRequested) {
					Logger.debug("lx", "url = " + flip.fragment.newsDetail.url);
					flip.fragment.webWebView.loadUrl(flip.fragment.newsDetail.url);
					flip.fragment.webPageRequested = true;
					if (!flip.fragment.webPageShown) {
						flip.fragment.showProgress();
					}
				}
			}
		}
		flip.fragment.setDragEnabled(flip.fragment.webWebView.isShown());
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		flip.fragment.hideProgress();
	}
}
