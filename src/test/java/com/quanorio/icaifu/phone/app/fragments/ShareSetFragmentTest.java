/*
 * From the more screen (MainActivity with from=4), opens ShareSetFragment and toggles its Sina
 * Weibo binding. The status label starts as the login prompt. The first click binds the account,
 * after which the label shows a screen name starting with "user" and the stored access token is
 * valid. A second click on the bound account asks for confirmation, and its neutral button
 * unbinds, which puts the login prompt back and leaves the token invalid.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;

public class ShareSetFragmentTest extends AppTestCase {

	@Test
	public void bindingShowsTheScreenNameAndUnbindingClearsTheToken() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class, new Intent().putExtra("from", 4));
		awaitFragment(main, MoreFragment.class).getView().findViewById(R.id.more_share_set).performClick();
		ShareSetFragment set = awaitFragment(main, ShareSetFragment.class);
		final TextView status = (TextView) set.getView().findViewById(R.id.share_set_status);
		assertEquals(app.getString(R.string.login), status.getText().toString());

		set.getView().findViewById(R.id.share_set_sina).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().toString().startsWith("user");
			}
		});
		// The token is read through LoginHelper with the application context, not from the
		// fragment, so this checks what was stored.
		assertTrue(LoginHelper.readAccessToken(app).isSessionValid());

		set.getView().findViewById(R.id.share_set_sina).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().toString().equals(app.getString(R.string.login));
			}
		});
		assertFalse(LoginHelper.readAccessToken(app).isSessionValid());
	}
}
