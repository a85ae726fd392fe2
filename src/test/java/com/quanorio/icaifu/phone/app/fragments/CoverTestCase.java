package com.quanorio.icaifu.phone.app.fragments;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.stubs.AppHost;

/** Opens the cover for a fresh user; drags and taps its views with MotionEvents. */
abstract class CoverTestCase extends AppTestCase {

	/** The activity started last. */
	protected Activity activity;

	/**
	 * The started activity is kept, because settle draws it and the cover helpers read it.
	 */
	@Override
	protected Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
		activity = super.start(type, intent);
		return activity;
	}

	/** Signs a fresh guest in, with its own index, and opens the cover. */
	protected CoverFragment openCover() throws Exception {
		// Each call signs in a new guest, so the index starts fresh.
		Guests.signIn(app);
		start(CoverActivity.class, new Intent());
		return awaitFragment((FragmentActivity) activity, CoverFragment.class);
	}

	/** Waits until the cover on top has shown the server's reply, and returns it. */
	protected CoverListFragment awaitTopLoaded(final CoverFragment cover) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The top cover is the last one in covers. It has loaded only once both the flag
				// and the adapter are set.
				CoverListFragment top = (CoverListFragment) cover.covers.get(cover.covers.size() - 1);
				return top.dataLoaded && top.adapter != null;
			}
		});
		return (CoverListFragment) cover.covers.get(cover.covers.size() - 1);
	}

	/**
	 * Drags a finger across the view at mid height from one fraction of its width to another,
	 * then lets it settle.
	 */
	protected void drag(View view, float from, float to) throws Exception {
		// Both points are at half the height, so the drag is horizontal.
		drag(view, from, 0.5f, to, 0.5f);
		settle();
	}

	/**
	 * Drags a finger across the view between two points given as fractions of its size, with
	 * MotionEvents dispatched to its window.
	 */
	protected void drag(View view, float fromX, float fromY, float toX, float toY) throws Exception {
		// Queued work runs for 50 ms before the finger goes down.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		// There are 12 events: a down at the start, ten moves, and an up at the end, where f is
		// clamped to 1. They are 30 ms apart. For example, on a width of 480 a drag from 0.9 to
		// 0.1 goes from x 432 to 48 in steps of 38.4.
		int steps = 10;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, steps) / (float) steps;
			float x = at[0] + view.getWidth() * (fromX + (toX - fromX) * f);
			float y = at[1] + view.getHeight() * (fromY + (toY - fromY) * f);
			MotionEvent event = MotionEvent.obtain(down, down + i * 30, action, x, y, 0);
			// Events go to the root view in window coordinates, so parent views can intercept as
			// they do on a device.
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps the middle of the view with MotionEvents dispatched to its window. */
	protected void tap(View view) throws Exception {
		// A tap is a drag of zero length: down, moves and up all at the middle.
		drag(view, 0.5f, 0.5f, 0.5f, 0.5f);
		// Idling runs the click that the up posted.
		ShadowLooper.idleMainLooper();
	}

	/** The shown row of the list that holds the text. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// The first line of the row must equal the text, so a shorter name does not match a
			// longer one.
			if (AppHost.screenText(list.getChildAt(i)).startsWith(text + "\n")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + AppHost.screenText(list));
	}

	/** Lets dragged views settle, drawing frames as the display would. */
	protected void settle() {
		// This draws 20 frames, 50 ms apart, which is 1 s in all.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			AppHost.draw(activity);
		}
	}
}
