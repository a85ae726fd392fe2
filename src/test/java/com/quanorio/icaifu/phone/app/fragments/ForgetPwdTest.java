/*
 * Checks the reset password screen reached from the ask and login screens: with no address it
 * shows a toast and no alert, and with one it shows an alert whose message contains that address.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;

public class ForgetPwdTest extends AccountTestCase {

	@Test
	public void resetMailIsConfirmedWithTheAddress() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		click(awaitFragment(main, AskFragment.class).getView(), R.id.ask_btn_yes);
		click(awaitFragment(main, LoginFragment.class).getView(), R.id.login_btn_forget);
		View forget = awaitFragment(main, ForgetPwdFragment.class).getView();

		// Saving with an empty address gives the input tip toast, and no alert appears.
		click(forget, R.id.forget_btn_save);
		assertEquals(app.getString(R.string.tip_inputemail), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(forget, R.id.forget_edit_email, "reader@mail.example");
		click(forget, R.id.forget_btn_save);
		// The alert message is pwdresettip formatted with the typed address.
		awaitDialog(app.getString(R.string.pwdresettip, "reader@mail.example"));
	}
}
