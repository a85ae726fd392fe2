/*
 * Runs the account screen of a member saved on this device and follows its buttons and server
 * replies. It covers vote counts, restoring blocked sources, switching account, logging out, an
 * expired session and an unknown user. account() starts MainActivity with from=1. Tests that need
 * the member earlier set it first, and some send requests straight to the server to set up its
 * state beforehand.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.ArticleP18nBody;
import com.quanorio.icaifu.phone.common.request.LogoutBody;
import com.quanorio.stubs.AppHost;

/** The account screen, MainActivity from=1, of a member signed in on this device; and the shared reply paths seen from it. */
public class AccountTest extends AccountTestCase {

	/**
	 * account() fills this only when the test has not already set it.
	 */
	private UserInfo member;

	private FragmentActivity account() throws Exception {
		if (member == null) {
			member = savedMember();
		}
		app.setEnabled(false);
		return (FragmentActivity) start(MainActivity.class, new Intent().putExtra("from", 1));
	}

	private void vote(String article, String source, int status) throws Exception {
		// Request 1014 carries one vote by this member on an article from the given source.
		ArticleP18nBody body = (ArticleP18nBody) RequestFactory.create(1014);
		body.userId = member.userId;
		body.articleId = article;
		body.source = source;
		body.voteStatus = status;
		send(body);
	}

	/**
	 * Static and returns a Callable, so await can poll until the view's text matches exactly.
	 */
	static Callable<Boolean> text(final View root, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		};
	}

	@Test
	public void showsTheCountsAndRestoresBlockedSources() throws Exception {
		member = savedMember();
		// Two votes of 1 and one of -1 give the like count 2 and the dislike count 1 checked
		// below.
		vote("a1001", "stock", 1);
		vote("a1002", "stock", 1);
		vote("a1101", "macro", -1);
		View view = awaitFragment(account(), AccountFragment.class).getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.account_layout_edit).getVisibility());
		assertEquals(member.name, ((TextView) view.findViewById(R.id.account_textview_name)).getText().toString());
		await(text(view, R.id.account_textview_like, "2"));
		await(text(view, R.id.account_textview_dislike, "1"));
		// The index count is 3 here, and also in the expired-session test, which casts no votes.
		await(text(view, R.id.account_textview_index, "3"));

		click(view, R.id.account_btn_block);
		// The neutral button of the block tip is the one that restores.
		awaitDialog(app.getString(R.string.tip_block)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		awaitToast("恢复成功");
	}

	@Test
	public void switchingAccountClearsTheUserAndAsksAgain() throws Exception {
		FragmentActivity account = account();
		click(awaitFragment(account, AccountFragment.class).getView(), R.id.account_btn_otherlogin);
		awaitDialog(app.getString(R.string.warning_tip)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		awaitFragment(account, AskFragment.class);
		// The saved user is already gone. loadFirstIn reloads the first-start flag before
		// isFirstLaunch reads it.
		assertNull(app.getSavedUser());
		app.loadFirstIn();
		assertTrue(app.isFirstLaunch());
	}

	/** 退出登录 signs the member out at the server and clears it, so a new start asks again. */
	@Test
	public void logOutSignsOutAndAsksAgain() throws Exception {
		FragmentActivity account = account();
		click(awaitFragment(account, AccountFragment.class).getView(), R.id.account_btn_logout);
		Intent next = awaitStarted();
		// Logging out restarts MainActivity with from=2, and that start shows the question screen.
		assertEquals(2, next.getIntExtra("from", 0));
		awaitFragment((FragmentActivity) AppHost.launch(next), AskFragment.class);
		await(() -> app.getSavedUser() == null);
		// The server no longer knows the session, so the info request answers 20001.
		assertEquals(20001, Guests.get("/account/info?usr=" + member.userId).getInt("status"));
		// A plain start with no extras asks again too, since no user is saved.
		awaitFragment((FragmentActivity) start(MainActivity.class, new Intent()), AskFragment.class);
	}

	/** 20001: RequestSender signs the saved member in again and resends the account request. */
	@Test
	public void expiredSessionIsSignedInAgainAndResent() throws Exception {
		member = savedMember();
		// The member is signed out at the server directly and stays saved on the device, so the
		// next account request meets an ended session.
		LogoutBody signOut = new LogoutBody();
		signOut.userAccount = member.userId;
		signOut.device = app.getTelephonyDeviceId();
		send(signOut);
		View view = awaitFragment(account(), AccountFragment.class).getView();
		await(text(view, R.id.account_textview_index, "3"));
	}

	/** 20003 outside the splash: the description is shown and the app restarts at MainActivity. */
	@Test
	public void unknownUserRestartsTheApp() throws Exception {
		member = new UserInfo();
		// The server has never signed this id in, so the account request fails for an unknown
		// user.
		member.userId = "gone" + unique();
		member.email = member.userId + "@mail.example";
		member.password = "pw";
		app.saveMemberUser(member);
		FragmentActivity account = account();
		awaitToast("登录已失效，请重新登录");
		Intent next = awaitStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The restart carries from=0, not the account screen's 1.
		assertEquals(0, next.getIntExtra("from", 0));
		// The old account screen is closed as the app restarts.
		assertTrue(account.isFinishing());
	}
}
