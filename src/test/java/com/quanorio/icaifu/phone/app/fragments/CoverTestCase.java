package com.quanorio.icaifu.phone.app.fragments;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.RegisterBody;
import com.quanorio.stubs.AppHost;

/**
 * Signs a fresh member up with the stand-in (1002) and saves it as RegisterFragment does, so each
 * test has its own index; then opens the cover.
 */
public abstract class CoverTestCase extends AppTestCase {

	private static int accounts;

	/** The activity started last. */
	protected Activity activity;

	@Override
	protected Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
		activity = super.start(type, intent);
		return activity;
	}

	protected void signUp() throws Exception {
		final RegisterBody body = (RegisterBody) RequestFactory.create(1002);
		String name = "r" + System.nanoTime() + (accounts++);
		body.userAccount = name + "@mail.example";
		body.userName = name;
		body.password = "secret1";
		body.device = app.getDeviceId2();
		final boolean[] done = new boolean[1];
		new RequestSender(app, new SendListener() {
			public void onSuccess(CommonBody result) {
				UserInfo user = new UserInfo();
				user.name = body.userName;
				user.email = body.userAccount;
				user.password = body.password;
				user.userId = body.userId;
				user.current = true;
				app.saveMemberUser(user);
				app.markFirstInDone();
				done[0] = true;
			}

			public void onFailure(CommonBody failed) {
			}
		}, body).send();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	protected CoverFragment openCover() throws Exception {
		signUp();
		start(CoverActivity.class, new Intent());
		return awaitFragment((FragmentActivity) activity, CoverFragment.class);
	}

	/** Waits until the cover on top has shown the server's reply, and returns it. */
	protected CoverListFragment awaitTopLoaded(final CoverFragment cover) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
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
		drag(view, from, 0.5f, to, 0.5f);
		settle();
	}

	/**
	 * Drags a finger across the view between two points given as fractions of its size, with
	 * MotionEvents dispatched to its window.
	 */
	protected void drag(View view, float fromX, float fromY, float toX, float toY) throws Exception {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		int steps = 10;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, steps) / (float) steps;
			float x = at[0] + view.getWidth() * (fromX + (toX - fromX) * f);
			float y = at[1] + view.getHeight() * (fromY + (toY - fromY) * f);
			MotionEvent event = MotionEvent.obtain(down, down + i * 30, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps the middle of the view with MotionEvents dispatched to its window. */
	protected void tap(View view) throws Exception {
		drag(view, 0.5f, 0.5f, 0.5f, 0.5f);
		ShadowLooper.idleMainLooper();
	}

	/** The shown row of the list that holds the text. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.screenText(list.getChildAt(i)).startsWith(text + "\n")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + AppHost.screenText(list));
	}

	/** Lets dragged views settle, drawing frames as the display would. */
	protected void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			AppHost.draw(activity);
		}
	}
}
