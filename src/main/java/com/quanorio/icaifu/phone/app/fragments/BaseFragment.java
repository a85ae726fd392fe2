/*
 * Common base for the app's fragments. It caches the JrjApplication, keeps one tracked progress
 * dialog and holds a shared FragmentTransaction field. It sends requests through RequestSender
 * with itself as the listener, so replies arrive at onSuccess and onFailure. onCreate must run
 * before the app field is read directly, and onActivityCreated hands each subclass's initView the
 * inflated view. The default onFailure shows the error text as a toast and, for status 20003,
 * restarts at MainActivity.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.database.BaseDao;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.Logger;

public abstract class BaseFragment extends android.support.v4.app.Fragment implements SendListener {

	protected JrjApplication app;

	protected boolean fetchingUserInfo = false;

	private ProgressDialog waitingDialog;

	public final void showWaitingDialog() {
		String tip = getString(R.string.waiting_tip);
		// Any earlier dialog is dismissed first, so the field only ever tracks the newest one.
		dismissWaitingDialog();
		waitingDialog = ProgressDialog.show(getActivity(), null, tip, true);
		waitingDialog.setCancelable(true);
	}

	public final void dismissWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	
	public final JrjApplication getApp() {
		// Fills app on first use when onCreate has not set it yet.
		if (app == null) {
			app = ((JrjApplication) getActivity().getApplicationContext());
		}
		return app;
	}

	FragmentTransaction transaction;

	public final FragmentTransaction beginTransaction() {
		return getFragmentManager().beginTransaction();
	}

	/**
	 * Commits the transaction stored in the field, not one returned by beginTransaction, so
	 * callers must assign the field first.
	 */
	public final void commitTransaction() {
		transaction.commit();
	}

	public final void showErrorDialog() {
		BaseDao dao = new BaseDao(getActivity());
		dao.clearAll();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = ((JrjApplication) getActivity().getApplicationContext());

		// The instance is kept across configuration changes, so fields such as app and transaction
		// keep their values.
		setRetainInstance(true);

		Logger.error("fragment", getClass().getName() + ">>onCreate");
	}

	public final void replaceFragment(Fragment fragment) {
		transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		commitTransaction();
	}

	protected abstract void initView(View view, Bundle savedInstanceState);

	@Override
	public void onFailure(CommonBody error) {

		// A null error is ignored and leaves the waiting dialog open.
		if (error != null) {

			dismissWaitingDialog();

			app.showToast(error.description);

			// With status 20003 the other activities are finished, and MainActivity is started in
			// place of the current one.
			if (error.status == 20003) {
				app.finishOtherActivities(getActivity());
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}

		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView() returns the inflated layout for initView.
		initView(getView(), savedInstanceState);
		Logger.error("fragment", getClass().getName() + ">>onActivityCreated " + app);
	}

	public final void sendRequest(CommonBody body) {
		new RequestSender(getActivity(), this, body).send();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.error("fragment", getClass().getName() + ">>onDestroyView");
	}

	@Override
	public void onResume() {
		Logger.error("fragment", getClass().getName() + ">>onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.error("fragment", getClass().getName() + ">>onDestroy");
	}
}
