/*
 * Sends a synthetic tap to SearchFragment's search field: a down event then an up event, each
 * stamped with the current uptime, at the same point. SearchFragment posts it 100 ms after
 * focusing the field, once searchEdit is set.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.MotionEvent;
import android.os.SystemClock;
import android.widget.EditText;

final class ShowKeyboardTask implements Runnable {
	final SearchFragment owner;

	ShowKeyboardTask(SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	public void run() {
		EditText searchEdit = owner.searchEdit;
		MotionEvent tapDown = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, searchEdit.getRight(), searchEdit.getRight() + 5, 0);
		searchEdit.dispatchTouchEvent(tapDown);
		MotionEvent tapUp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, searchEdit.getRight(), searchEdit.getRight() + 5, 0);
		searchEdit.dispatchTouchEvent(tapUp);
	}

}
