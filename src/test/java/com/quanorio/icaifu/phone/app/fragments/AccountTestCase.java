package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.RegisterBody;

/** Helpers for the account screens: typing, clicking, toasts, and a fresh member on the news stand-in. */
abstract class AccountTestCase extends AppTestCase {

	/**
	 * The nanoTime in base 36 gives a short token of lowercase letters and digits that is new on
	 * each call, so it fits in a name or a mail address. For example, 1234567890 ns becomes
	 * "kf12oi".
	 */
	static String unique() {
		return Long.toString(System.nanoTime(), 36);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/**
	 * Only the latest toast is compared, so a matching toast that was followed by another one does
	 * not count.
	 */
	void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for an alert with that message, and returns it. */
	AlertDialog awaitDialog(final String message) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// There is no alert before the first one is shown. An earlier alert that has since
				// been dismissed does not match.
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage());
			}
		});
		// This is read again after the wait. It is the dialog that matched, unless another alert
		// opened after the wait ended.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Fails if the app has logged the text, such as a password typed in. */
	static void assertNotLogged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// String.valueOf makes a null message read as "null" instead of throwing.
			assertFalse(item.msg, String.valueOf(item.msg).contains(text));
		}
	}

	/** Waits for the app to start an activity, and returns its intent. */
	Intent awaitStarted() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Each intent that getNextStartedActivity returns is taken off the queue, so a
				// later call does not return it again.
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Sends a request with the app's RequestSender and waits for its reply. */
	void send(CommonBody body) throws Exception {
		// Success and failure both end the wait, so the caller cannot tell which one happened.
		final boolean[] done = new boolean[1];
		SendListener listener = new SendListener() {
			public void onSuccess(CommonBody result) {
				done[0] = true;
			}

			public void onFailure(CommonBody failed) {
				done[0] = true;
			}
		};
		new RequestSender(app, listener, body).send();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** Signs up a new member with the app's own request (1002) and saves it as the app does after sign-in. */
	UserInfo savedMember() throws Exception {
		String name = "m" + unique();
		final RegisterBody body = (RegisterBody) RequestFactory.create(1002);
		body.userAccount = name + "@mail.example";
		body.userName = name;
		body.password = "pw" + name;
		body.device = app.getTelephonyDeviceId();
		send(body);
		UserInfo user = new UserInfo();
		user.email = body.userAccount;
		user.name = name;
		user.password = body.password;
		// This is read after send returns, once the reply to the sign-up has come.
		user.userId = body.userId;
		// The member is saved the way sign-in saves it, and first launch is marked done with it.
		app.saveMemberUser(user);
		app.markFirstInDone();
		return user;
	}
}
