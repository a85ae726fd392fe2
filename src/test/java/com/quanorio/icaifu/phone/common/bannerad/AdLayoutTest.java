package com.quanorio.icaifu.phone.common.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.stubs.AppHost;

/** The banner ad in the header of the cover list, from the stand-in ad service. */
public class AdLayoutTest extends AppTestCase {

	/** Launched as the user does: the splash (with its ad list request) signs in and opens the cover. */
	@Test
	public void bannerShowsItsImageOpensTheLargeAdPageAndHidesWhenAFetchFails() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("banner-" + System.nanoTime());
		Guests.signIn(app);
		Activity[] top = { start(MainActivity.class, new Intent()) };
		await(() -> (top[0] = AppHost.follow(top[0], 200)) instanceof CoverActivity);
		Activity cover = top[0];
		await(() -> cover.findViewById(R.id.my_stock_adlayout) != null
				&& cover.findViewById(R.id.my_stock_adlayout).getVisibility() == View.VISIBLE);
		AdLayout banner = (AdLayout) cover.findViewById(R.id.my_stock_adlayout);
		assertEquals(640, ((BitmapDrawable) banner.imageView.getBackground()).getBitmap().getWidth());

		// a type-2 banner opens its target in the large ad page; back closes it
		banner.imageView.performClick();
		Activity page = AppHost.launch(shadowOf(app).getNextStartedActivity());
		assertEquals(LargeAdActivity.class, page.getClass());
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://server.example:8080/page/a1301", shadowOf(web).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue(page.isFinishing());

		// the service shows a device its banner once; it has none for this one any more
		banner.loadAd("1008025");
		await(() -> banner.getVisibility() == View.GONE);
	}
}
