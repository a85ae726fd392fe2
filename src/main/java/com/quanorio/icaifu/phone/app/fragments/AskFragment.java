/*
 * Asks whether the user already has an account. The yes button replaces the container content with
 * LoginFragment. The no button shows the waiting dialog, clears stored user info, finishes other
 * activities and requests a guest account through requestUserInfo. A successful guest reply is
 * saved by LoginBaseFragment.onSuccess, which then calls onUserSaved here to send an erase request
 * for the app's saved user and open CustomizeFragment. If the login request fails, showRetryDialog
 * offers a reconnect that repeats requestUserInfo, or a quit that finishes the activity.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.AccountEraseBody;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * Asks the user whether he already has an account. If so, LoginFragment is
 * shown to log him in; otherwise a guest account is requested from the
 * service.
 */
public final class AskFragment extends LoginBaseFragment implements View.OnClickListener {

	private Button okButton;
	private Button cancelButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.error(getClass().getName() + ">>onCreateView");
		return inflater.inflate(R.layout.fragment_ask, container, false);
	}

	@Override
	protected final void onUserSaved() {
		// The waiting dialog opened by the no button is closed here, because the request it
		// covered has now completed.
		dismissWaitingDialog();

		AccountEraseBody eraseBody = (AccountEraseBody) RequestFactory
				.create(1024);
		UserInfo leavingUser = getApp().getSavedUser();
		// With no saved user the erase request is skipped, but the move to CustomizeFragment still
		// happens.
		if (leavingUser != null) {
			eraseBody.userId = leavingUser.userId;
			sendRequest(eraseBody);
		}

		transaction = getFragmentManager().beginTransaction();
		CustomizeFragment customizeFragment = new CustomizeFragment();
		Bundle arguments = new Bundle();
		// CustomizeFragment receives "from" = 0 in its arguments.
		arguments.putInt("from", 0);
		customizeFragment.setArguments(arguments);

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment_container, customizeFragment);
		// The change is added to the back stack, so pressing back returns to this question.
		transaction.addToBackStack(null);
		commitTransaction();
	}

	@Override
	final void retry() {
		requestUserInfo();
	}

	@Override
	protected final void initView(View view, Bundle savedInstanceState) {
		okButton = (Button) view.findViewById(R.id.ask_btn_yes);
		cancelButton = (Button) view.findViewById(R.id.ask_btn_no);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected final void showRetryDialog(CommonBody body) {
		// The waiting dialog is closed before the alert is built, so the two don't stack on
		// screen.
		dismissWaitingDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.tips));
		builder.setMessage(getResources().getString(R.string.login_fail_and_try_conn));
		builder.setNeutralButton(getString(R.string.reconnect), new RetryListener(this));
		builder.setNegativeButton(getString(R.string.quit), new ExitListener(this));
		builder.show();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.ask_btn_yes) {
			// Jump to Login Fragment if clicked yes.
			transaction = getFragmentManager().beginTransaction();

			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.replace(R.id.fragment_container, new LoginFragment());
			transaction.addToBackStack(null);
			commitTransaction();
		} else if (v.getId() == R.id.ask_btn_no) {
			showWaitingDialog();

			app.clearUserInfo();
			app.finishOtherActivities(getActivity());

			requestUserInfo();
		}
	}
}
