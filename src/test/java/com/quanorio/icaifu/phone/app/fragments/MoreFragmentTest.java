/*
 * Opens MainActivity with from=4, which shows MoreFragment, and tries three of its entries. About
 * and the disclaimer each replace the more screen, and back returns to it, so the fragment is
 * awaited again after every back press before its view is clicked. The clear entry asks for
 * confirmation, and confirming must empty both the cover cache and the index data cache, which the
 * test fills first.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.cache.CoverCache;
import com.quanorio.icaifu.phone.common.cache.IndexDataCache;

public class MoreFragmentTest extends AppTestCase {

	@Test
	public void moreScreenOpensAboutAndDisclaimerAndClearsTheStoredTables() throws Exception {
		final FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent().putExtra("from", 4));
		MoreFragment more = awaitFragment(main, MoreFragment.class);

		more.getView().findViewById(R.id.more_about).performClick();
		awaitFragment(main, AboutFragment.class);
		main.onBackPressed();
		more = awaitFragment(main, MoreFragment.class);

		more.getView().findViewById(R.id.more_mz).performClick();
		DisclaimerFragment disclaimer = awaitFragment(main, DisclaimerFragment.class);
		WebView web = (WebView) disclaimer.getView().findViewById(R.id.disclaimer_web);
		// The disclaimer is a bundled asset page, checked through the last URL the WebView shadow
		// recorded.
		assertEquals("file:///android_asset/disclaimer.html", shadowOf(web).getLastLoadedUrl());
		main.onBackPressed();
		more = awaitFragment(main, MoreFragment.class);

		// Both caches are filled first, so the null checks at the end show that the clear removed
		// entries rather than finding none.
		new CoverCache(app).saveCover("封面", "{\"list\":[]}");
		new IndexDataCache(app).saveIndexData("{\"index\":[]}");
		more.getView().findViewById(R.id.more_clear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm action is the neutral button, and the test waits for the success toast
		// before it reads the caches.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "清除成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(new CoverCache(app).getCover("封面"));
		assertNull(new IndexDataCache(app).getIndexData());
	}
}
