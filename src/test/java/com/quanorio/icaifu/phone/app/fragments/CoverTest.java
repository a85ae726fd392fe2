/*
 * Tests the cover screen: the home cover loads and hides the add button, a shown source pushes a
 * second cover whose heart adds it to the saved index and removes it again, and horizontal drags
 * move along the index and back. A last test saves the activity's state with two covers, rebuilds
 * it from the bundle, and checks the covers, back handling and the customize panel.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.cache.IndexDataCache;
import com.quanorio.icaifu.phone.common.model.IndexData;

public class CoverTest extends CoverTestCase {

	@Test
	public void coverLoadsItsSourceAndTheHeartSubscribes() throws Exception {
		final CoverFragment cover = openCover();
		CoverListFragment home = awaitTopLoaded(cover);
		assertEquals("封面", cover.titleFragment.titleText.getText().toString());
		assertEquals(View.GONE, cover.titleFragment.addButton.getVisibility());
		assertFalse(home.adapter.isEmpty());

		// showCover pushes a second cover; its title and the visible add button come from the new
		// top.
		cover.showCover(new IndexData("基金理财", "fund"));
		CoverListFragment fund = awaitTopLoaded(cover);
		assertEquals(2, cover.covers.size());
		assertEquals("新发基金规模环比增长", fund.adapter.getEntry(0).title);
		assertEquals("基金理财", cover.titleFragment.titleText.getText().toString());
		assertEquals(View.VISIBLE, cover.titleFragment.addButton.getVisibility());

		// Each click toggles the subscription; awaitIndex polls the saved index, and cached
		// follows it.
		cover.titleFragment.addButton.performClick();
		awaitIndex(true, "fund");
		assertTrue(cover.titleFragment.getCover().cached);
		cover.titleFragment.addButton.performClick();
		awaitIndex(false, "fund");
		assertFalse(cover.titleFragment.getCover().cached);
	}

	@Test
	public void draggingLeftOpensTheNextIndexItemAndRightGoesBack() throws Exception {
		final CoverFragment cover = openCover();
		awaitTopLoaded(cover);
		// Dragging left opens the index item after the current one, so the four index entries must
		// be loaded first; after the home cover comes "股市观察", source "stock".
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cover.indexFragment.dataList.size() == 4;
			}
		});
		// A drag from 90% to 10% of the width at mid height, followed by settle.
		drag(cover.dragLayout, 0.9f, 0.1f);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cover.covers.size() == 2;
			}
		});
		assertEquals("股市观察", cover.titleFragment.titleText.getText().toString());
		assertEquals("stock", awaitTopLoaded(cover).getChannel().source);

		// A drag from left to right on the cover list pops back to the home cover.
		drag(cover.coverList, 0.1f, 0.9f);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cover.covers.size() == 1;
			}
		});
		assertEquals("封面", cover.titleFragment.titleText.getText().toString());

		// a touch while the released cover still slides shut catches it, and it is dragged back aside
		drag(cover.dragLayout, 0.9f, 0.5f, 0.3f, 0.5f);
		// The five-argument drag above does not settle, so this second drag starts while the cover
		// still moves; afterwards only the home cover is left.
		drag(cover.dragLayout, 0.3f, 0.9f);
		assertEquals(1, cover.covers.size());
		assertEquals("封面", cover.titleFragment.titleText.getText().toString());
	}

	@Test
	public void coverRestoredFromSavedStateKeepsItsCoversAndPanel() throws Exception {
		Guests.signIn(app);
		app.markCoverSeen(); // no cover tip over the cover
		// Built with a controller rather than start so its state can be saved; `activity` is set
		// by hand so settle draws this instance.
		ActivityController<CoverActivity> before = Robolectric.buildActivity(CoverActivity.class).setup();
		CoverFragment cover = awaitFragment(before.get(), CoverFragment.class);
		activity = before.get();
		awaitTopLoaded(cover);
		cover.showCover(new IndexData("基金理财", "fund"));
		awaitTopLoaded(cover);
		Bundle state = new Bundle();
		// The state is saved before pause, stop and destroy, as when the process is ended.
		before.saveInstanceState(state).pause().stop().destroy();

		// the process is gone; the cover comes back from its saved state
		ActivityController<CoverActivity> after = Robolectric.buildActivity(CoverActivity.class)
				.setup(state);
		final CoverFragment restored = awaitFragment(after.get(), CoverFragment.class);
		int shown = 0;
		// Counts only attached CoverListFragment instances: the home and fund covers give 2.
		for (Fragment f : after.get().getSupportFragmentManager().getFragments()) {
			shown += f instanceof CoverListFragment && f.isAdded() ? 1 : 0;
		}
		assertEquals(2, shown);
		assertEquals(2, restored.covers.size());
		// consumeBack reports it handled back by popping the fund cover.
		assertTrue(restored.consumeBack());
		assertEquals(1, restored.covers.size());

		final CustomizeFragment customize = restored.customizeFragment;
		// The restored panel must load its list again and set an adapter.
		await(() -> customize.listView != null && customize.loaded && customize.listView.getExpandableListAdapter() != null);
	}

	private void awaitIndex(final boolean has, final String source) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The source is matched with its quotes, so "fund" does not match inside a longer
				// source name.
				return has == new IndexDataCache(app).getIndexData().contains("\"" + source + "\"");
			}
		});
	}
}
