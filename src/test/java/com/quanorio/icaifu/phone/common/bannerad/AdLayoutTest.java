package com.quanorio.icaifu.phone.common.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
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
		// A new device id for each run, because the service shows a device its banner only once
		// (see the end of the test).
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("banner-" + System.nanoTime());
		Guests.signIn(app);
		Activity[] top = { start(MainActivity.class, new Intent()) };
		// Follows each started activity until the cover is on top; the array lets the lambda
		// replace the reference.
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

	/**
	 * A download banner whose file the server lacks or whose target is no URL, and a picture banner
	 * whose target is a page (decoded as a device would, hence native graphics).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerTargetsThatFailAreReportedAndOpenNothing() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("targets-" + System.nanoTime());
		// Downloads need mounted external storage with free space; the stats give it 1000 free and
		// available blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// The banner is built directly and fed replies through onSuccess, so no ad request is
		// made.
		AdLayout banner = new AdLayout(start(CoverActivity.class, new Intent()));
		// The first names a file the server lacks, and the second has no scheme, so it is no URL.
		String[] fields = { "http://server.example:8080/dl?productname=missing.apk",
				"server.example:8080/dl?productname=aggregate.apk" };
		for (int i = 0; i < fields.length; i++) {
			banner.onSuccess(config(3, fields[i]));
			// The click is handled only after the image has loaded.
			await(() -> !banner.imagePending);
			banner.imageView.performClick();
			// The positive button confirms the download.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Failure dialogs add up across rounds, so round i expects i + 1 of them: 1, then 2.
			int failures = i + 1;
			await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
					&& "下载文件失败，请稍后重试".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count() == failures);
			// A failed download must start no activity.
			assertNull(shadowOf(app).getNextStartedActivity());
		}

		banner.onSuccess(config(1, "http://server.example:8080/page/a1301"));
		// The dialog shown before the click is kept so a new one can be told apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		banner.imageView.performClick();
		// A ProgressDialog is also an AlertDialog, so it is excluded to reach the dialog that
		// reports the result.
		await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The ad service's reply for a banner of that type and target. */
	private static ByteResponse config(int type, String field) throws Exception {
		ByteResponse response = new ByteResponse();
		response.setData(("{\"img\":\"http://server.example:8080/img/1abc9c_640x100.png\",\"type\":" + type
				+ ",\"field\":\"" + field + "\"}").getBytes("UTF-8"));
		return response;
	}
}
