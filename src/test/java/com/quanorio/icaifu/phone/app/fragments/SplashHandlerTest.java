package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.stubs.AppHost;

/** The splash ad: SplashADService fetches it on one start, the splash screen shows it on the next. */
public class SplashHandlerTest extends AppTestCase {

	@Test
	public void leavingTheSplashDuringTheAdDelayEndsIt() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		SplashFragment splash = awaitFragment(main.get(), SplashFragment.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		main.pause().stop().destroy();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertTrue(splash.stopped);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void savedAdImageIsShownOverTheSplash() throws Exception {
		AppHost.follow(start(MainActivity.class, new Intent()), 500);
		File saved = new File(app.getFilesDir(), "splash");
		await(() -> saved.list() != null && saved.list().length == 1 && !saved.list()[0].endsWith(".tmp"));

		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		ViewGroup splash = (ViewGroup) awaitFragment(main, SplashFragment.class).getView();
		await(() -> splash.findViewById(R.id.splash_item_1).getVisibility() == View.GONE);
		View ad = splash.getChildAt(splash.getChildCount() - 1);
		// the image of the size nearest the screen's
		assertEquals(main.getResources().getDisplayMetrics().widthPixels,
				((BitmapDrawable) ad.getBackground()).getBitmap().getWidth());
	}
}
