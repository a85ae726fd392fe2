/*
 * Tests the source list in its two places: on first launch, reached by declining sign-in, rows
 * toggle a source in the saved index and skip leads on to registration; on the cover, the panel
 * hides its skip bar and a tapped source closes the panel and opens as a cover.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.cache.IndexDataCache;
import com.quanorio.stubs.AppHost;

public class CustomizeFragmentTest extends CoverTestCase {

	@Test
	public void firstLaunchSetUpSelectsAndUnselectsSourcesThenSkips() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		// Declining sign-in on first launch leads to the source setup.
		awaitFragment(main, AskFragment.class).getView().findViewById(R.id.ask_btn_no).performClick();
		final CustomizeFragment customize = awaitFragment(main, CustomizeFragment.class);
		awaitLoaded(customize);
		String shown = AppHost.screenText(customize.listView);
		// The message of the assertion is the whole screen text, so a failure shows the actual
		// rows.
		assertTrue(shown, shown.startsWith("财经\n股市观察\n宏观经济\n基金理财\n科技\n"));

		View fund = row(customize.listView, "基金理财");
		// A tap adds the source to the saved index and shows its mark; a second tap on the row,
		// found again by its text, removes both.
		tap(fund);
		awaitIndex(true, "fund");
		assertEquals(View.VISIBLE, fund.findViewById(R.id.item_customize_choice).getVisibility());
		tap(row(customize.listView, "基金理财"));
		awaitIndex(false, "fund");
		assertEquals(View.GONE, row(customize.listView, "基金理财").findViewById(R.id.item_customize_choice).getVisibility());

		// Skip goes on to RegisterFragment with "from" 0; after loadFirstIn reloads the flag,
		// first launch is over.
		customize.skipButton.performClick();
		RegisterFragment register = awaitFragment(main, RegisterFragment.class);
		assertEquals(0, register.getArguments().getInt("from"));
		app.loadFirstIn();
		assertFalse(app.isFirstLaunch());
	}

	@Test
	public void coverPanelListsSourcesAndATapOpensOne() throws Exception {
		final CoverFragment cover = openCover();
		awaitTopLoaded(cover);
		// The search button opens the customize panel over the cover; there the skip bar is GONE.
		cover.titleFragment.searchButton.performClick();
		settle();
		assertTrue(cover.customizeContainer.isShown());
		CustomizeFragment customize = cover.customizeFragment;
		awaitLoaded(customize);
		assertEquals(View.GONE, customize.skipLayout.getVisibility());

		// Tapping a source closes the panel and shows its cover with the source name as title.
		tap(row(customize.listView, "互联网"));
		settle();
		assertFalse(cover.customizeContainer.isShown());
		assertEquals("internet", awaitTopLoaded(cover).getChannel().source);
		assertEquals("互联网", cover.titleFragment.titleText.getText().toString());
	}

	private void awaitLoaded(final CustomizeFragment customize) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// More than five children covers the heading and the four sources the first test
				// checks.
				return customize.loaded && customize.listView.getChildCount() > 5;
			}
		});
	}

	private void awaitIndex(final boolean has, final String source) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				String index = new IndexDataCache(app).getIndexData();
				// The index is null until first saved, so it is checked before contains.
				return index != null && has == index.contains("\"" + source + "\"");
			}
		});
	}
}
