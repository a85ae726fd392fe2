/*
 * Tests the stock-index header that StockIndexFragment shows on CoverActivity. Each test starts on
 * a connected wifi network with no TradeConnection or poller thread left over, and afterwards the
 * connection is dropped again and the quote server restarted. The tests check the formatted first
 * answer, the 15-second refresh that runs only while the cover lives, delivery to a second cover
 * when the first is destroyed mid-request, and the error-9001 toast when the connection is
 * refused. header joins the seven text views into one string, and settle polls for at most two
 * seconds.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.net.NetUtil;
import com.quanorio.android.pad.net.RequestPoller;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.TradeConnection;
import com.quanorio.icaifu.phone.common.util.DateUtils;
import com.quanorio.stubs.Stubs;

/** The stock-index header of the home cover, fed through TradeConnection by the quote stand-in. */
public class StockIndexFragmentTest extends AppTestCase {

	@Before
	public void onWifi() {
		freshConnection();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void restoreQuoteServer() throws Exception {
		freshConnection();
		// refusedConnectionIsReportedAsError9001 stops the quote server, so the server is
		// restarted after every test to leave a running one for the next.
		Stubs.startQuotes();
	}

	/**
	 * The app's quote connection lives as long as its process: an earlier test's goes, and so do its
	 * request threads, which would otherwise take this test's request from the shared queue.
	 */
	private static void freshConnection() {
		if (TradeConnection.instance != null) {
			TradeConnection.instance.shutdown();
		}
		TradeConnection.instance = null;
		// A thread counts as a poller if any frame of its stack is in RequestPoller. A thread with
		// several such frames is interrupted once for each match.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(RequestPoller.class.getName())) {
					thread.getKey().interrupt();
				}
			}
		}
	}

	@Test
	public void indexQuotesShowFormattedRefreshWhileShownAndStopWhenGone() throws Exception {
		app.markCoverSeen(); // no cover tip over the cover
		ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class).setup();
		StockIndexFragment stocks = awaitFragment(cover.get(), StockIndexFragment.class);
		await(() -> header(cover.get()).length() > 0);
		// In header's order, the expected text is the first index's price, change and percent,
		// then the second index's three values, then the time.
		assertEquals("2929.18 -25.17 -0.85％ 9098.77 -122.35 -1.33％ 15:00:03", header(cover.get()));

		TextView price = (TextView) cover.get().findViewById(R.id.item_stock_sh_price);
		// The price is cleared so that only a new answer can fill it again. Idling the main looper
		// for 15 s fires the refresh task.
		price.setText("");
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		settle(() -> price.length() > 0);
		// the 15 s refresh asks again on working days
		assertEquals(DateUtils.isWeekend() ? "" : "2929.18", price.getText().toString());
		// The task is still queued after it has fired, so the refresh schedules itself again.
		assertTrue(stocks.handler.hasCallbacks(stocks.refreshTask));

		// After destroy, 30 s of looper time covers two refresh periods. The price must stay
		// empty, so settle returns only when its two seconds run out, and the task must no longer
		// be on the handler.
		cover.pause().stop().destroy();
		price.setText("");
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		settle(() -> price.length() > 0);
		assertEquals("", price.getText().toString());
		assertFalse(stocks.handler.hasCallbacks(stocks.refreshTask));
	}

	/** The second cover asks again and the first cover goes before the answer is handled: it reaches the second. */
	@Test
	public void quotesReachTheSecondCoverAfterTheFirstIsClosed() throws Exception {
		app.markCoverSeen();
		ActivityController<CoverActivity> first = Robolectric.buildActivity(CoverActivity.class).setup();
		await(() -> header(first.get()).length() > 0);
		ActivityController<CoverActivity> second = Robolectric.buildActivity(CoverActivity.class).setup();
		StockIndexFragment stocks = awaitFragment(second.get(), StockIndexFragment.class);
		await(() -> header(second.get()).length() > 0);

		TextView price = (TextView) second.get().findViewById(R.id.item_stock_sh_price);
		price.setText("");
		stocks.requestQuotes();
		// the answer waits in the main looper's queue
		long end = System.currentTimeMillis() + 3000;
		// The loop runs while the main looper is idle, for at most three seconds, and so stops as
		// soon as the answer to requestQuotes is queued.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Destroying the first cover while that answer is queued checks that closing one cover
		// does not lose an answer meant for the other.
		first.pause().stop().destroy();
		settle(() -> price.length() > 0);
		assertEquals("2929.18", price.getText().toString());
	}

	@Test
	public void refusedConnectionIsReportedAsError9001() throws Exception {
		Stubs.stopQuotes();
		start(CoverActivity.class, new Intent());
		// A refused connection must show NetUtil's message for code 9001 as the latest toast.
		await(() -> NetUtil.errorMessage(9001).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A missing view adds an empty part, and trim removes the spaces around the parts. Before the
	 * header is inflated, the seven parts give seven spaces, which trim to an empty string, so the
	 * awaits on length() > 0 wait for real content.
	 */
	private static String header(Activity cover) {
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.item_stock_sh_price, R.id.item_stock_sh_dif, R.id.item_stock_sh_percent,
				R.id.item_stock_sz_price, R.id.item_stock_sz_dif, R.id.item_stock_sz_percent, R.id.item_stock_time }) {
			TextView view = (TextView) cover.findViewById(id);
			text.append(view == null ? "" : view.getText()).append(' ');
		}
		return text.toString().trim();
	}

	/** Runs the app for up to two seconds, or until the condition holds. */
	private void settle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 2000;
		// Once two seconds have passed the lambda returns true whatever the condition says, so
		// settle never fails by itself and the assertion after it decides the result.
		await(() -> condition.call() || System.currentTimeMillis() > end);
	}
}
