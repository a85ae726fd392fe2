/*
 * Shows the account screen. When the app reports not enabled and a saved user exists, the edit
 * panel shows that user's name and email, and an account-info request fills in the like, dislike
 * and index counts. In every other case the register panel shows instead. initView binds the views
 * and calls refreshUser, and onResume calls it again, so the counts are requested each time the
 * fragment resumes. Replies that reach onSuccess are dispatched by their body type: stats are
 * displayed, logout clears the saved user, and unblocking shows a toast.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.activitys.MainActivity;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.AccountInfoBody;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.LogoutBody;
import com.quanorio.icaifu.phone.common.request.UnblockAccountBody;

public final class AccountFragment extends BaseFragment implements View.OnClickListener {

	private Button logoutButton;
	private Button otherLoginButton;
	private Button blockButton;
	private Button resButton;
	private View registerLayout;
	private View editLayout;
	private TextView nameText;
	private TextView emailText;
	private TextView likeText;
	private TextView dislikeText;
	private TextView indexText;

	/*
	 * * 刷新用户表现
	 */
	private void refreshUser() {
		// Any exception thrown here, for example from a view that is not bound yet, is swallowed,
		// and the panels keep their previous state.
		try {
			UserInfo user = this.getApp().getSavedUser();

			// The edit panel shows only when isEnabled() is false. A true flag shows the register
			// panel whatever user is saved, and a logout reply sets it to true.
			if (!getApp().isEnabled()) {
				if (user != null) {
					this.registerLayout.setVisibility(View.GONE);
					this.editLayout.setVisibility(View.VISIBLE);
					this.nameText.setText(user.name);
					this.emailText.setText(user.email);

					String userId = user.userId;
					// The like, dislike and index values from the reply are written to the text
					// views later in onSuccess, not here.
					AccountInfoBody accountInfoBody = (AccountInfoBody) RequestFactory.create(1015);
					accountInfoBody.userAccount = userId;
					this.sendRequest(accountInfoBody);
				} else {
					registerLayout.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.GONE);
				}
			} else {
				registerLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			;
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account, viewGroup, false);
	}
	
	/*
	 * * 请求恢复账户
	 */
	public final void requestProfileUpdate() {
		// The body is created even with no saved user; in that case nothing is sent.
		UnblockAccountBody unblockBody = (UnblockAccountBody) RequestFactory.create(1027);
		UserInfo user = this.getApp().getSavedUser();
		if (user != null) {
			unblockBody.userAccount = user.userId;
			sendRequest(unblockBody);
		}
	}

	@Override
	public final void onSuccess(CommonBody commonBody) {
		// Replies of any body type not tested below are ignored.
		if ((commonBody instanceof AccountInfoBody)) {
			AccountInfoBody accountInfoBody = (AccountInfoBody) commonBody;
			// Concatenating with an empty string turns each value into text, so a value of 12
			// displays as "12".
			this.likeText.setText("" + accountInfoBody.likes);
			this.dislikeText.setText("" + accountInfoBody.dislikes);
			this.indexText.setText("" + accountInfoBody.index);
		} else if ((commonBody instanceof LogoutBody)) {
			dismissWaitingDialog();
			// Marking the app enabled and clearing the saved user makes the next refreshUser show
			// the register panel.
			this.getApp().setEnabled(true);
			this.getApp().clearUserInfo();
		} else if ((commonBody instanceof UnblockAccountBody)) {
			Toast.makeText(getActivity(), "恢复成功", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * * 初始化界面
	 */
	@Override
	protected final void initView(View view, Bundle savedInstanceState) {
		resButton = ((Button) view.findViewById(R.id.account_btn_res));
		otherLoginButton = ((Button) view.findViewById(R.id.account_btn_otherlogin));
		logoutButton = ((Button) view.findViewById(R.id.account_btn_logout));
		registerLayout = view.findViewById(R.id.account_layout_register);
		editLayout = view.findViewById(R.id.account_layout_edit);
		resButton.setOnClickListener(this);
		otherLoginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		this.nameText = ((TextView) view.findViewById(R.id.account_textview_name));
		this.emailText = ((TextView) view.findViewById(R.id.account_textview_email));
		this.likeText = ((TextView) view.findViewById(R.id.account_textview_like));
		this.dislikeText = ((TextView) view.findViewById(R.id.account_textview_dislike));
		this.indexText = ((TextView) view.findViewById(R.id.account_textview_index));
		this.blockButton = ((Button) view.findViewById(R.id.account_btn_block));
		this.blockButton.setOnClickListener(this);
		// refreshUser runs last because it writes to the text views and layouts bound above.
		this.refreshUser();
	}

	/*
	 * * 按钮事件处理
	 */
	@Override
	public final void onClick(View view) {
		// Each branch matches one button id; clicks from any other view do nothing.
		if (view.getId() == R.id.account_btn_otherlogin) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(this.getString(R.string.warning));
			builder.setMessage(this.getResources().getString(R.string.warning_tip));
			// Only the neutral button gets an action, an OkClickListener holding this fragment;
			// the negative button has a null listener and just closes the dialog.
			builder.setNeutralButton(this.getString(R.string.login), new OkClickListener(this));
			builder.setNegativeButton(this.getString(R.string.cancel), null);
			builder.show();
		} else if (view.getId() == R.id.account_btn_res) {
			RegisterFragment registerFragment = new RegisterFragment();
			Bundle arguments = new Bundle();
			// RegisterFragment receives the "from" value 1 through its arguments.
			arguments.putInt("from", 1);
			registerFragment.setArguments(arguments);
			replaceFragment(registerFragment);
		} else if (view.getId() == R.id.account_btn_logout) {
			// The saved user is signed out here; onSuccess clears it when the server answers.
			LogoutBody logoutBody = new LogoutBody();
			// Requires a saved user: getSavedUser() is dereferenced without a check, so with no
			// user this throws before any request is sent.
			logoutBody.userAccount = this.getApp().getSavedUser().userId;
			logoutBody.device = this.getApp().getTelephonyDeviceId();
			showWaitingDialog();
			sendRequest(logoutBody);
			// MainActivity starts right after the request is sent, with "from" set to 2, without
			// waiting for the logout reply.
			Intent intent = new Intent();
			intent.putExtra("from", 2);
			intent.setClass(this.getActivity(), MainActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.account_btn_block) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(this.getString(R.string.tips));
			builder.setMessage(this.getResources().getString(R.string.tip_block));
			// Confirming runs a CancelClickListener holding this fragment; cancel only closes the
			// dialog.
			builder.setNeutralButton(this.getString(R.string.define), new CancelClickListener(this));
			builder.setNegativeButton(this.getString(R.string.cancel), null);
			builder.show();
		}
	}

	/*
	 * * 页面重加载
	 */
	@Override
	public final void onResume() {
		// Running refreshUser again picks up a login or logout that happened while the fragment
		// was paused, and requests the account counts again.
		super.onResume();
		this.refreshUser();
	}
}
