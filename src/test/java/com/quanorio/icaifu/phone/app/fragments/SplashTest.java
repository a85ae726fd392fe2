/*
 * Starts MainActivity with a user saved beforehand and checks where the splash sends that user. A
 * saved member, or a guest with a device id, is signed in again and opens CoverActivity. A member
 * whose saved password the server refuses lands on LoginFragment with the reason as a toast, and
 * the activity is not finished. A guest with an empty device id still reaches the cover.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.UserInfo;

/** SplashFragment.loadSplash with a saved user. */
public class SplashTest extends AccountTestCase {

	private FragmentActivity splash() throws Exception {
		return (FragmentActivity) start(MainActivity.class, new Intent());
	}

	private void assertCoverOpened(FragmentActivity main) throws Exception {
		assertEquals(CoverActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Saves a guest on a device with that id, as a first guest sign-in leaves it. */
	private void savedGuest(String device) {
		// The device id goes on the telephony shadow; otherFailureStillOpensTheCover passes an
		// empty one to make the sign-in fail.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
		UserInfo guest = new UserInfo();
		// The id starts empty, so the non-empty id that savedGuestSignsInByDevice expects after
		// the splash must come from the sign-in.
		guest.userId = "";
		app.saveGuestUser(guest);
		app.markFirstInDone();
	}

	@Test
	public void savedMemberSignsInAgain() throws Exception {
		UserInfo member = savedMember();
		// The flag is set to true beforehand, so finding it false afterwards shows the member
		// sign-in changed it.
		app.setEnabled(true);
		FragmentActivity main = splash();
		assertCoverOpened(main);
		assertFalse(app.isEnabled());
		assertEquals(member.userId, app.getSavedUser().userId);
		assertFalse(app.getSavedUser().guest);
	}

	@Test
	public void savedGuestSignsInByDevice() throws Exception {
		savedGuest("dev" + unique());
		FragmentActivity main = splash();
		assertCoverOpened(main);
		assertTrue(app.getSavedUser().guest);
		assertFalse(app.getSavedUser().userId.isEmpty());
	}

	@Test
	public void refusedSignInOpensLoginWithTheReason() throws Exception {
		UserInfo member = savedMember();
		// Only the local copy changes, so the saved password no longer matches the one the server
		// holds and the sign-in is refused.
		member.password = "changed elsewhere";
		app.saveMemberUser(member);
		FragmentActivity main = splash();
		awaitFragment(main, LoginFragment.class);
		awaitToast("密码错误");
		assertFalse(main.isFinishing());
	}

	@Test
	public void otherFailureStillOpensTheCover() throws Exception {
		savedGuest("");
		assertCoverOpened(splash());
	}
}
