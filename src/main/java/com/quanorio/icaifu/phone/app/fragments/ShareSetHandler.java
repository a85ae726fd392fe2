/*
 * Shows a screen name in ShareSetFragment's status text for message 1000, reading msg.obj as a
 * String. Other messages, or a missing statusView, are ignored.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Handler;
import android.os.Message;

final class ShareSetHandler extends Handler {
	final ShareSetFragment owner;

	ShareSetHandler(ShareSetFragment shareSetFragment) {
		this.owner = shareSetFragment;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1000 && owner.statusView != null) {
			String name = (String) msg.obj;
			owner.statusView.setText(name);
		}
	}
}
