package com.quanorio.icaifu.phone.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for an article summary: it shows as many whole lines of the content as its height
 * holds and ends the last one with an ellipsis when the content is longer.
 */
public class MultiTextView extends TextView {

	private static final String ELLIPSIS = "\u2026";

	private String content = "";

	public MultiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setContent(String text) {
		this.content = text == null ? "" : text;
		fitContent();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitContent();
	}

	private void fitContent() {
		String shown = content;
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Before the first layout the whole content is set; onSizeChanged cuts it later.
		if (width > 0 && height > 0 && content.length() > 0) {
			StaticLayout layout = new StaticLayout(content, getPaint(), width,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			// At least one line is shown even when the height holds less. For example, a height of
			// 100 with a line height of 30 gives 3 lines.
			int lines = Math.max(1, height / getLineHeight());
			if (layout.getLineCount() > lines) {
				int start = layout.getLineStart(lines - 1);
				int end = layout.getLineEnd(lines - 1);
				// room keeps space for the ellipsis on the last shown line.
				float room = width - getPaint().measureText(ELLIPSIS);
				// Characters are dropped from the end of the last shown line until it fits with
				// the ellipsis. end > start stops the loop at an empty line.
				while (end > start && getPaint().measureText(content, start, end) > room) {
					end--;
				}
				// trim drops the whitespace at the cut, so the ellipsis follows the last character
				// shown.
				shown = content.substring(0, end).trim() + ELLIPSIS;
			}
		}
		// Setting an unchanged text would only cause another layout pass.
		if (!TextUtils.equals(getText(), shown)) {
			setText(shown);
		}
	}
}
