/*
 * Tests the cover's pop-up ads. Each test gives the device a new id and starts CoverActivity, then
 * finds an AlertDialog by its title or message and clicks its buttons. It then checks which
 * activity the app starts next. The second test skips the network and feeds a reply built in the
 * test straight to CoverAdResponseHandler. Every wait polls the main looper through await, because
 * dialogs and started intents appear later, not at once.
 */
package com.quanorio.icaifu.phone.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.common.http.ResponseHolder;

/** The pop-up ads the stand-in ad service shows a device on its first two starts of the cover. */
public class CoverAdResponseHandlerTest extends AppTestCase {

	@Test
	public void alertAdActsByItsButtonThenUpdateAdDownloadsItsField() throws Exception {
		newDeviceWithStorage("popup");

		start(CoverActivity.class, new Intent());
		AlertDialog alert = awaitDialog("新栏目上线");
		assertEquals("“基金理财”栏目已上线，欢迎订阅。", shadowOf(alert).getMessage().toString());
		assertEquals("知道了", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// The positive button opens the ad's page. Intent has no value-based equals, so the two
		// intents are compared by their toUri strings.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("http://server.example:8080/page/a1201")).toUri(0),
				awaitStarted().toUri(0));

		// Same device id, second start: this time the update question appears.
		start(CoverActivity.class, new Intent());
		awaitDialog("是否更新知我财经？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// getNextStartedActivity removes what it returns, so this is the download's intent and not
		// the page opened earlier.
		Intent open = awaitStarted();
		assertEquals("application/vnd.android.package-archive", open.getType());
		// The downloaded file must exist and hold data.
		assertTrue(new File(open.getData().getPath()).length() > 0);
	}

	/** An update notice without the ad array still asks; when its field is no URL, the download is reported failed. */
	@Test
	public void updateNoticeWithoutAnAdArrayAsksAndAFailedDownloadOpensNothing() throws Exception {
		newDeviceWithStorage("update");
		CoverActivity cover = (CoverActivity) start(CoverActivity.class, new Intent());
		ResponseHolder reply = new ResponseHolder();
		reply.setData(("{\"status\":0,\"type\":3,\"img\":\"\",\"field\":"
				+ "\"server.example:8080/dl?productname=aggregate.apk\"}").getBytes("UTF-8"));
		// The handler runs on the test thread with a reply built here, so no server answer is
		// involved.
		new CoverAdResponseHandler(cover).onSuccess(reply);
		awaitDialog("是否更新知我财经？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitMessage("下载文件失败，请稍后重试");
		// Null shows that nothing was started after the failed download.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void awaitMessage(String message) throws Exception {
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
					return true;
				}
			}
			return false;
		});
	}

	/** A device the ad service has not seen, with mounted storage to download to. */
	private void newDeviceWithStorage(String prefix) {
		// nanoTime keeps device ids from repeating across tests and runs.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(prefix + "-" + System.nanoTime());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1000 total, free and available blocks for the storage directory, so space
		// queries on it do not return zero.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	private AlertDialog awaitDialog(String title) throws Exception {
		AlertDialog[] found = new AlertDialog[1];
		// A lambda cannot assign a local variable, so the match is kept in a one-element array.
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// The loop does not stop at a match, so the last matching dialog in the list is
				// the one returned.
				if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private Intent awaitStarted() throws Exception {
		Intent[] next = new Intent[1];
		// Uses the same array holder; it waits until an activity start is recorded and takes it
		// off the list.
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
