/*
 * Covers RegisterFragment reached two ways through MainActivity. On a first launch as a guest,
 * declining on AskFragment and skipping CustomizeFragment shows the form with its skip row
 * visible. From the account screen (from=1) the row is hidden. The first path checks the
 * missing-name prompt, a refused nickname that is already taken, and a sign-up that opens
 * CoverActivity and saves a member. The second must finish the activity with result 1002 and the
 * new email saved.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.UserInfo;

public class RegisterTest extends AccountTestCase {

	/** First launch as a guest, skip the source set-up, register: checks, a taken name, then success. */
	@Test
	public void guestRegistersAfterTheSourceSetUp() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent());
		click(awaitFragment(main, AskFragment.class).getView(), R.id.ask_btn_no);
		click(awaitFragment(main, CustomizeFragment.class).getView(), R.id.customize_button_skip);
		RegisterFragment register = awaitFragment(main, RegisterFragment.class);
		View view = register.getView();
		// The skip row is visible on this first-launch path, while the account-screen test expects
		// it gone.
		assertEquals(View.VISIBLE, view.findViewById(R.id.register_layout_skip).getVisibility());

		String name = "r" + unique();
		type(view, R.id.register_edit_email, name + "@mail.example");
		// Only the email is filled, so the name check fails and its prompt is the latest toast.
		click(view, R.id.register_btn_save);
		assertEquals(app.getString(R.string.tip_inputname), ShadowToast.getTextOfLatestToast());

		// A fixed nickname the server already holds, so the request is sent and comes back refused
		// with the taken-name toast.
		type(view, R.id.register_edit_name, "读者");
		type(view, R.id.register_edit_password, "secret");
		click(view, R.id.register_btn_save);
		awaitToast("该昵称已被使用");

		// The email and password keep their typed values, and only the name changes to one built
		// from unique().
		type(view, R.id.register_edit_name, name);
		click(view, R.id.register_btn_save);
		assertEquals(CoverActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		UserInfo user = app.getSavedUser();
		assertFalse(user.guest);
		assertEquals(name, user.name);
		// The saved member record keeps the typed password.
		assertEquals("secret", user.password);
	}

	/** From the account screen (from=1) a registered member is handed back with result 1002. */
	@Test
	public void registerFromTheAccountScreenReturnsToIt() throws Exception {
		final FragmentActivity account = (FragmentActivity) start(MainActivity.class, new Intent().putExtra("from", 1));
		click(awaitFragment(account, AccountFragment.class).getView(), R.id.account_btn_res);
		View view = awaitFragment(account, RegisterFragment.class).getView();
		assertEquals(View.GONE, view.findViewById(R.id.register_layout_skip).getVisibility());

		String name = "a" + unique();
		type(view, R.id.register_edit_email, name + "@mail.example");
		type(view, R.id.register_edit_name, name);
		type(view, R.id.register_edit_password, "secret");
		click(view, R.id.register_btn_save);
		// This path ends the activity instead of starting the cover, so the test polls isFinishing
		// before it reads the result code.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return account.isFinishing();
			}
		});
		assertEquals(1002, shadowOf(account).getResultCode());
		assertEquals(name + "@mail.example", app.getSavedUser().email);
		assertNotLogged("secret");
	}
}
