/*
 * A dialog with three text-size buttons and a block toggle. Sizes are kept as indexes 0 to 2:
 * setTextSize maps a stored size through sizeIndex, and onClick passes the tapped index to
 * notifySize, which stores it, highlights it and forwards it to the listener from
 * setOnSizeClickListener; index 3 stands for the block toggle. The button list is filled only in
 * onCreate, which then re-applies the highlight and uses showBlock and smallMode to choose which
 * sections show.
 */
package com.quanorio.icaifu.phone.app.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanorio.aggregate.R;

import java.util.ArrayList;

/** 字体大小设置对话框 */
public final class TextSizeDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Selected size as an index from 0 to 2, not a point size.
	 */
	int textSize;
	public boolean smallMode;
	private OnClickListener listener;
	/** 字体大小按钮列表 */
	ArrayList<View> sizeButtons = new ArrayList<View>();
	/** 布局 */
	View layout;
	/** 字体布局 */
	View settingsLayout;
	/** 屏蔽布局 */
	View blockLayout;
	/** 是否屏蔽 */
	boolean blocked;
	/** 屏蔽动作对应的按钮 */
	Button blockButton;
	/** 是否显示屏蔽功能 */
	public boolean showBlock;

	public TextSizeDialog(Context context, boolean blocked, boolean smallMode,
			boolean showBlock) {
		super(context, R.style.dialog_textset);
		this.blocked = blocked;
		this.smallMode = smallMode;
		this.showBlock = showBlock;
	}

	/**
	 * 高亮显示文字大小按钮
	 */
	private void highlightSize(int index) {
		// Before onCreate the list is empty, so this does nothing; onCreate later highlights
		// whatever index textSize holds by then.
		if (!sizeButtons.isEmpty()) {
			for (int i = 0; i < sizeButtons.size(); i++) {
				Button button = (Button) sizeButtons.get(i);
				if (i == index) {
					button.setTextColor(Color.WHITE);
					button.setBackgroundColor(getContext().getResources()
							.getColor(R.color.color_textset_btn_bg));
				} else {
					button.setTextColor(getContext().getResources().getColor(
							R.color.color_text_common_account_tips));
					button.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}

	/**
	 * 通知点击字体按钮
	 */
	private void notifySize(int size) {
		// With no listener a tap changes neither the stored index nor the highlight.
		if (listener != null) {
			// Index 3 means the block action: it is no size, so the stored index and the
			// highlight stay.
			if (size < 3) {
				textSize = size;
				highlightSize(size);
			}
			listener.onClick(this, size);
		}
	}

	public void setTextSize(int textSize) {
		int index = sizeIndex(textSize);
		this.textSize = index;
		this.highlightSize(index);
	}

	/** The index of a stored text size in the size list. */
	public static int sizeIndex(int textSize) {
		int index = 0;
		// 16 maps to 0 and 20 to 1; every other value, including 0 or a negative, maps to 2, so
		// sizeIndex(18) is 2.
		if (textSize == 16) {
			index = 0;
		} else if (textSize == 20) {
			index = 1;
		} else {
			index = 2;
		}
		return index;
	}

	/** 点击字体大小 */
	public void setOnSizeClickListener(OnClickListener l) {
		listener = l;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textset_small:
			notifySize(0);
			break;
		case R.id.textset_normal:
			notifySize(1);
			break;
		case R.id.textset_large:
			notifySize(2);
			break;
		case R.id.textset_block:
			notifySize(3);
			// The flag and label flip after the listener has seen index 3, and they flip even with
			// no listener, because notifySize only skips its own work.
			blocked = !blocked;
			if (blocked) {
				blockButton.setText("取消屏蔽");
			} else {
				blockButton.setText("屏蔽此内容源");
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_textset);
		setCanceledOnTouchOutside(true);
		layout = findViewById(R.id.textset_layout);
		settingsLayout = findViewById(R.id.textset_set);
		blockLayout = findViewById(R.id.layout_block);
		Button smallBtn = (Button) findViewById(R.id.textset_small);
		Button normalBtn = (Button) findViewById(R.id.textset_normal);
		Button largeBtn = (Button) findViewById(R.id.textset_large);
		blockButton = (Button) findViewById(R.id.textset_block);
		// The order added fixes the indexes (small 0, normal 1, large 2), which must match the
		// values onClick passes.
		sizeButtons.add(smallBtn);
		sizeButtons.add(normalBtn);
		sizeButtons.add(largeBtn);
		smallBtn.setOnClickListener(this);
		normalBtn.setOnClickListener(this);
		largeBtn.setOnClickListener(this);
		blockButton.setOnClickListener(this);

		// The label starts from the blocked value given to the constructor.
		if (blocked) {
			blockButton.setText("取消屏蔽");
		} else {
			blockButton.setText("屏蔽此内容源");
		}

		highlightSize(textSize);

		// With block shown and smallMode on, only the block row shows, on the small background.
		// With block shown and smallMode off, both sections show on the full background. With
		// block hidden, the small background is used.
		if (showBlock) {
			blockLayout.setVisibility(View.VISIBLE);
			if (smallMode) {
				settingsLayout.setVisibility(View.GONE);
				layout.setBackgroundResource(R.drawable.bg_textset_layout_small);
			} else {
				settingsLayout.setVisibility(View.VISIBLE);
				layout.setBackgroundResource(R.drawable.bg_textset_layout);
			}
		} else {
			blockLayout.setVisibility(View.GONE);
			layout.setBackgroundResource(R.drawable.bg_textset_layout_small);
		}
	}
}
