/*
 * The UI-thread step after a successful uid check: it closes the waiting dialog and continues with
 * shareToWeibo.
 */
package com.quanorio.icaifu.phone.app.fragments;

final class WeiboRefreshRunnable implements Runnable {
	final WeiboRequestListener listener;

	WeiboRefreshRunnable(final WeiboRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.dismissWaitingDialog();
		listener.fragment.shareToWeibo();
	}
}
