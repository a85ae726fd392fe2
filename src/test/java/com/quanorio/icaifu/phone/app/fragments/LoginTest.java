/*
 * Walks MainActivity's first-launch path into member login: answering yes on AskFragment opens
 * LoginFragment, where an empty form, a wrong password and the right password are tried in turn.
 * Each refusal must leave the activity running. Only the accepted login starts CoverActivity,
 * finishes the main activity and saves a non-guest user with the typed email and a non-empty id,
 * and the password must not appear in the log.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.UserInfo;

public class LoginTest extends AccountTestCase {

	/** First launch, "I have an account": the code's own check, a wrong password, then the right one. */
	@Test
	public void memberLogsInFromTheFirstLaunchQuestion() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		click(awaitFragment(main, AskFragment.class).getView(), R.id.ask_btn_yes);
		View login = awaitFragment(main, LoginFragment.class).getView();

		// With both fields empty, the email prompt is the toast that must appear.
		click(login, R.id.login_btn_login);
		assertEquals(app.getString(R.string.tip_inputemail), ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_edit_email, "reader@mail.example");
		type(login, R.id.login_edit_pwd, "wrong");
		click(login, R.id.login_btn_login);
		// The refused attempt shows the expected toast and keeps the screen open for another try.
		awaitToast("密码错误");
		assertFalse(main.isFinishing());

		type(login, R.id.login_edit_pwd, "reader123");
		click(login, R.id.login_btn_login);
		assertEquals(CoverActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		UserInfo user = app.getSavedUser();
		assertFalse(user.guest);
		assertEquals("reader@mail.example", user.email);
		assertFalse(user.userId.isEmpty());
		assertNotLogged("reader123");
	}
}
