/*
 * Negative button for AdLayout's download confirmation; it only cancels that alert, so nothing is
 * downloaded.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.content.DialogInterface;

final class LayoutCancelListener implements android.content.DialogInterface.OnClickListener {
			final AdLayout	layout;
			LayoutCancelListener(AdLayout layout) {
				this.layout = layout;
			}
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.cancel();
			}
		}
