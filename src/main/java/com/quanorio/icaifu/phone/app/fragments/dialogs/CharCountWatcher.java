/*
 * Keeps the share dialog's counter label and send button in step with its text box. On each edit
 * it measures the whole text against a 140-character limit. At or under the limit it shows the
 * remainder in black and enables sending; over the limit it shows the remainder in red and
 * disables sending.
 */
package com.quanorio.icaifu.phone.app.fragments.dialogs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.quanorio.aggregate.R;

final class CharCountWatcher implements TextWatcher {
	final WeiboShareDialog dialog;

	CharCountWatcher(WeiboShareDialog dialog) {
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		int n = this.dialog.contentEdit.getText().toString().length();
		if(n<=140) {
			this.dialog.limitText.setTextColor(dialog.getResources().getColor(R.color.color_black));
			n = 140 - n;
			if (!this.dialog.sendButton.isEnabled()) {
				this.dialog.sendButton.setEnabled(true);
			}
		} else {
			// Over the limit the remainder is negative; for example, 150 characters shows -10.
			n = 140 - n;
			this.dialog.limitText.setTextColor(Color.RED);
			if (this.dialog.sendButton.isEnabled()) {
				this.dialog.sendButton.setEnabled(false);
			}
		}
		this.dialog.limitText.setText(dialog.getString(R.string.text_limit_count, n));
	}
}
