/*
 * Exercises the update check that each CoverActivity start runs, against a release the test posts
 * to the server's /update.xml. publish writes a version, an apk name, a force flag and notes, and
 * restoreRelease later posts back the reply to the first publish. offers collects every shown
 * dialog that has the update-offer title, so its count adds up over all the starts in one test.
 * The tests check that a newer version is offered with its notes and that accepting it installs
 * the downloaded apk, that a download whose content was replaced reports the update failure and
 * starts nothing, that a forced release is offered on every start while the unforced one gives no
 * further offer on the same day, and that the installed version is not offered.
 */
package com.quanorio.icaifu.phone.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;

/** The update check CoverActivity starts, against the release the stand-in news server publishes. */
public class UpdateCheckerTest extends AppTestCase {

	static final String SERVER = "http://server.example:8080";

	/**
	 * The server's reply to this test's first publish, posted back after the test, or null if the
	 * test published nothing.
	 */
	private String replaced;

	@Before
	public void insertCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The install test expects the apk in the external storage directory, so each test mounts
		// it and registers space stats for it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void restoreRelease() throws Exception {
		// Only a test that called publish has a release to put back.
		if (replaced != null) {
			post("/update.xml", replaced);
		}
	}

	@Test
	public void newerVersionIsOfferedWithItsNotesAndItsDownloadInstalled() throws Exception {
		publish("4.1.0", false);
		AlertDialog offer = awaitOffers(1);
		assertEquals("Notes of 4.1.0", shadowOf(offer).getMessage().toString());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "aggregate.apk")),
				install.getData());
	}

	@Test
	public void downloadNotMatchingTheReleaseMd5IsReportedAndNotInstalled() throws Exception {
		publish("4.1.0", false);
		post("/dl?productname=aggregate.apk", "a file replaced after the release");
		awaitOffers(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String failed = app.getString(R.string.update_false);
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && failed.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
					return true;
				}
			}
			return false;
		});
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateIsOfferedOnEveryStartOtherwiseOnceADay() throws Exception {
		String installed = installedVersion();
		// this version ran on an earlier day
		app.getSharedPreferences(UpdateChecker.prefFileName, 0).edit()
				.putString(UpdateChecker.prefKeyVersion, installed).commit();
		publish("4.1.0", true);
		// With force on, the first and second starts each show an offer. With force off, the third
		// start still shows one, and a fourth start adds none, so the count stays at 3.
		awaitOffers(1);
		awaitOffers(2);

		publish("4.1.0", false);
		awaitOffers(3);
		startAndSettle();
		assertEquals(3, offers().size());
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		publish(installedVersion(), false);
		startAndSettle();
		assertEquals(0, offers().size());
	}

	private String installedVersion() throws Exception {
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	private void publish(String version, boolean force) throws Exception {
		String old = post("/update.xml", "{\"version\":\"" + version + "\",\"file\":\"aggregate.apk\",\"force\":"
				+ force + ",\"notes\":\"Notes of " + version + "\"}");
		// Only the first reply is kept, so a second publish does not overwrite the release that
		// restoreRelease puts back.
		if (replaced == null) {
			replaced = old;
		}
	}

	static String post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// The \A delimiter makes next() return the whole reply body as one token.
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String reply = in.next();
		in.close();
		return reply;
	}

	/** Starts the cover and returns the count-th update offer of this test. */
	private AlertDialog awaitOffers(int count) throws Exception {
		start(CoverActivity.class, new Intent());
		// offers() counts every offer shown in this test, so count is cumulative, and
		// awaitOffers(2) needs exactly one more offer from this new start.
		await(() -> offers().size() >= count);
		return offers().get(count - 1);
	}

	private void startAndSettle() throws Exception {
		start(CoverActivity.class, new Intent());
		long end = System.currentTimeMillis() + 2000;
		// The wait is a fixed two seconds, and an absent offer is judged only after that window.
		await(() -> System.currentTimeMillis() > end);
	}

	private List<AlertDialog> offers() {
		String title = app.getString(R.string.confirm_update_title);
		List<AlertDialog> offers = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				offers.add((AlertDialog) d);
			}
		}
		return offers;
	}

	private Intent awaitStarted() throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the intent that
		// ended the wait.
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
