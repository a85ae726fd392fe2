/*
 * Sends login requests and turns a successful LoginBody reply into a saved UserInfo.
 * requestUserInfo asks for a guest account by device id, and requestLogin sends member
 * credentials. When a reply arrives, the shared fetchingUserInfo flag decides whether the user is
 * saved as a guest or a member, and then subclasses get onUserSaved.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.LoginBody;
import com.quanorio.icaifu.phone.common.util.Logger;

public abstract class LoginBaseFragment extends BaseFragment {

	public final void requestUserInfo() {

		fetchingUserInfo = true;

		LoginBody loginBody = (LoginBody) RequestFactory.create(1001);
		loginBody.device = app.getTelephonyDeviceId();

		sendRequest(loginBody);
	}

	protected abstract void onUserSaved();

	@Override
	public final void onSuccess(CommonBody result) {

		if (result instanceof LoginBody) {

			LoginBody info = (LoginBody) result;
			// A reply with a nonzero status is dropped without any callback.
			if (result.status == 0) {

				UserInfo user = new UserInfo();
				user.name = info.userName;
				user.email = info.userAccount;
				user.password = info.password;
				user.userId = info.userId;
				user.current = true;
				user.liked = info.likes;
				user.disliked = info.dislikes;
				user.index = info.index;

				// The flag as it stands when the reply arrives decides the branch, so the most
				// recent request type wins.
				if (fetchingUserInfo) {
					// The response answers a guest account request.
					app.saveGuestUser(user);
					app.setEnabled(true);
				} else {
					app.saveMemberUser(user);
					app.markFirstInDone();
					Logger.info("moon", "save user " + user.toString());
					app.setEnabled(false);
				}
				onUserSaved();
			}
		}
	}

	public final void requestLogin(UserInfo user) {
		if (!user.guest) {
			// only when not guest user, need login.
			// as for guest, just fetch user information.
			LoginBody loginBody = (LoginBody) RequestFactory.create(1001);
			loginBody.userAccount = user.email;
			loginBody.password = user.password;
			loginBody.device = app.getTelephonyDeviceId();
			fetchingUserInfo = false;
			sendRequest(loginBody);
		} else {
			requestUserInfo();
		}
	}

	abstract void retry();

	@Override
	public final void onFailure(CommonBody body) {

		Logger.error("aaa", "body " + body);
		// Failures of request id 1001, which both guest and member login use, go to the subclass
		// retry dialog; other ids get the base toast handling.
		if (body.getRequestId() == 1001) {
			showRetryDialog(body);
		} else {
			super.onFailure(body);
		}
	}

	protected abstract void showRetryDialog(CommonBody body);
}
