package com.quanorio.icaifu.phone.app;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quanorio.stubs.AppHost;

/**
 * Runs the app's own activities and fragments under Robolectric, with the stand-in servers of
 * stubs/ answering, the way AppHost starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected JrjApplication app;

	@Before
	public void installApp() throws Exception {
		// Each test gets a newly installed app.
		app = (JrjApplication) AppHost.install();
	}

	protected Activity start(Class<? extends Activity> activity, Intent intent) throws Exception {
		// setClass changes the caller's intent and returns it.
		return AppHost.launch(intent.setClass(app, activity));
	}

	/** Runs the main looper and its clock until the condition holds; fails after 15 s. */
	protected void await(Callable<Boolean> condition) throws Exception {
		// The limit uses the wall clock, as idling the looper moves the looper's clock forward.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Idling runs work posted up to 100 ms ahead; the sleep gives other threads time to
			// post their results.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Waits until the activity shows a fragment of that class, and returns it. */
	protected <T extends Fragment> T awaitFragment(final FragmentActivity activity, final Class<T> type)
			throws Exception {
		final Fragment[] found = new Fragment[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
					// A fragment counts only once it is added and has made its view, so callers
					// can use getView at once.
					if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
						found[0] = f;
						return true;
					}
				}
				return false;
			}
		});
		return type.cast(found[0]);
	}
}
