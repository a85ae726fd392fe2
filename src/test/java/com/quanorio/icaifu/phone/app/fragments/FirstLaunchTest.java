/*
 * Follows a first launch where the user declines to sign in: the app saves a guest with a
 * non-empty user id and opens source setup with from 0.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.UserInfo;

public class FirstLaunchTest extends AppTestCase {

	@Test
	public void guestGoesOnToTheSourceSetUp() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		AskFragment ask = awaitFragment(main, AskFragment.class);

		// "No" on the ask screen leads to the guest path.
		ask.getView().findViewById(R.id.ask_btn_no).performClick();
		CustomizeFragment customize = awaitFragment(main, CustomizeFragment.class);

		assertEquals(0, customize.from);
		UserInfo guest = app.getSavedUser();
		assertTrue(guest.guest);
		assertFalse(guest.userId.isEmpty());
	}
}
