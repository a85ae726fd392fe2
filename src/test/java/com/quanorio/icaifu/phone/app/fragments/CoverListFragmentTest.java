/*
 * Tests the cover list: a source with a saved cover shows the cached entries at once and then the
 * server's; a pull down reloads it, a failed reload keeps the shown list, and a tap opens the
 * article with the list's source. A last test saves a guest whose load is refused, and checks the
 * app's message and restart.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.app.adapter.CoverAdapter;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.cache.CoverCache;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.stubs.AppHost;

public class CoverListFragmentTest extends CoverTestCase {

	/**
	 * Two cached rows for "tech", one with an empty "image" array and one with no "image" key, so
	 * both shapes must parse.
	 */
	private static final String CACHED = "{\"status\":0,\"source\":\"tech\",\"list\":[{\"type\":\"news\","
			+ "\"id\":\"old1\",\"title\":\"缓存里的旧文章\",\"source\":\"科技前沿\",\"image\":[]},"
			+ "{\"type\":\"news\",\"id\":\"old2\",\"title\":\"没有图片的旧文章\",\"source\":\"科技前沿\"}]}";

	@Test
	public void listShowsTheCacheThenTheServerReloadsWhenPulledAndATapOpensTheArticle() throws Exception {
		CoverFragment cover = openCover();
		awaitTopLoaded(cover);
		// Saved after the home cover loaded and before "tech" is shown, so showCover finds it in
		// CoverCache.
		new CoverCache(app).saveCover("tech", CACHED);

		cover.showCover(new IndexData("科技前沿", "tech"));
		// Runs the pending add at once, so covers.get(1) exists and the cached rows are checked
		// before the server's reply arrives.
		cover.getFragmentManager().executePendingTransactions();
		CoverListFragment tech = (CoverListFragment) cover.covers.get(1);
		assertEquals("缓存里的旧文章", tech.adapter.getEntry(0).title);
		assertEquals("没有图片的旧文章", tech.adapter.getEntry(1).title);
		awaitTopLoaded(cover);
		// Once the reply has loaded, the server's first entry replaces the cached one.
		assertEquals("国产芯片企业发布新一代处理器", tech.adapter.getEntry(0).title);

		// The reload builds a new adapter, which awaitNewAdapter detects by identity against this
		// one.
		final CoverAdapter first = tech.adapter;
		// A drag at mid width from 10% to 90% of the list's height is a pull down.
		drag(tech.listView, 0.5f, 0.1f, 0.5f, 0.9f);
		awaitNewAdapter(tech, first);
		// After the reload the header shows the update label followed by a non-blank value.
		assertTrue(AppHost.screenText(tech.listView).matches("(?s).*最近更新: \\S.*"));
		// the rebound rows take the picture from the memory cache before they are laid out
		settle();
		float[] matrix = new float[9];
		((ImageView) row(tech.listView, "国产芯片企业发布新一代处理器").findViewById(R.id.item_cover_image))
				.getImageMatrix().getValues(matrix);
		// A positive x scale shows the image view has sized its picture.
		assertTrue(matrix[Matrix.MSCALE_X] > 0);

		// Header count plus one is adapter entry 1; its arguments must carry its id and the list's
		// source.
		tech.listView.performItemClick(null, tech.listView.getHeaderViewsCount() + 1, 0);
		ArticleBrowserFragment article = awaitFragment(cover.getActivity(), ArticleBrowserFragment.class);
		assertEquals("a1302", article.getArguments().getString("article"));
		assertEquals("tech", article.getArguments().getString("title"));
	}

	@Test
	public void aFailedReloadKeepsTheList() throws Exception {
		CoverFragment cover = openCover();
		final CoverListFragment home = awaitTopLoaded(cover);
		CoverAdapter shown = home.adapter;
		int rows = shown.getCount();
		// the next request finds no server: the proxy named here does not listen
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "9");
		// The finally block clears both properties even if an assertion fails, so later requests
		// are not sent to the closed port.
		try {
			drag(home.listView, 0.5f, 0.1f, 0.5f, 0.9f);
			// The refreshing label shows straight after the drag; waiting for it to go means the
			// failed reload has ended.
			assertTrue(AppHost.screenText(home.listView).contains("正在刷新"));
			await(new Callable<Boolean>() {
				public Boolean call() {
					return !AppHost.screenText(home.listView).contains("正在刷新");
				}
			});
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The same adapter object with the same row count: a failed reload replaces nothing.
		assertSame(shown, home.adapter);
		assertEquals(rows, home.adapter.getCount());
	}

	@Test
	public void aLoadRefusedForAnExpiredUserShowsItsMessageAndStartsAgain() throws Exception {
		// Saves a guest with an id the server refuses, and marks first launch done, so
		// CoverActivity loads for this user.
		UserInfo user = new UserInfo();
		user.userId = "expired";
		user.guest = true;
		app.saveGuestUser(user);
		app.markFirstInDone();
		Activity shown = start(CoverActivity.class, new Intent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("登录已失效，请重新登录");
			}
		});
		// The refused load starts MainActivity and finishes the cover activity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown.isFinishing());
	}

	/**
	 * Compares by reference, since a reload may produce an equal row count.
	 */
	private void awaitNewAdapter(final CoverListFragment list, final CoverAdapter old) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter != old;
			}
		});
	}
}
