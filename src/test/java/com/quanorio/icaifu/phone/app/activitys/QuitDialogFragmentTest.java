/*
 * Checks that choosing quit in the menu key's dialog ends the app: the cover finishes, the cache
 * directory is emptied, the WebView database file is deleted and the process is killed.
 */
package com.quanorio.icaifu.phone.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.fragments.CoverFragment;

public class QuitDialogFragmentTest extends AppTestCase {

	@Test
	public void menuQuitFinishesTheAppAndWipesCacheAndWebViewDatabases() throws Exception {
		Guests.signIn(app);
		CoverActivity cover = (CoverActivity) start(CoverActivity.class, new Intent());
		awaitFragment(cover, CoverFragment.class);
		File images = new File(app.getCacheDir(), "images");
		// A nested file and a database are created first, so each wipe has something to remove.
		images.mkdirs();
		new FileOutputStream(new File(images, "a.png")).close();
		app.openOrCreateDatabase("webview.db", Context.MODE_PRIVATE, null).close();

		cover.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		QuitDialogFragment quit = awaitFragment(cover, QuitDialogFragment.class);
		quit.getView().findViewById(R.id.menu_quit).performClick();

		assertTrue(cover.isFinishing());
		// Zero entries means the images directory itself was removed, not only the file inside it.
		assertEquals(0, app.getCacheDir().listFiles().length);
		assertFalse(app.getDatabasePath("webview.db").exists());
		// ShadowProcess records the killProcess call instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
