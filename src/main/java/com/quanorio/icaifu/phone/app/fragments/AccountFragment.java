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
		try {
			UserInfo localUserInfo = this.getApp().getSavedUser();

			// The user's details are shown only when isEnabled() is false and a user is saved;
			// every other case shows the register layout.
			if (!getApp().isEnabled()) {
				if (localUserInfo != null) {
					this.registerLayout.setVisibility(View.GONE);
					this.editLayout.setVisibility(View.VISIBLE);
					this.nameText.setText(localUserInfo.name);
					this.emailText.setText(localUserInfo.email);

					String userId = localUserInfo.userId;
					// Factory code 1015 must produce an AccountInfoBody; the reply fills the like,
					// dislike and index counters in onSuccess.
					AccountInfoBody localAccountInfoBody = (AccountInfoBody) RequestFactory.create(1015);
					localAccountInfoBody.userAccount = userId;
					this.sendRequest(localAccountInfoBody);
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
		// Only a saved user's id is sent; with no saved user the request is skipped without any
		// notice.
		UnblockAccountBody localUnblockAccountBody = (UnblockAccountBody) RequestFactory.create(1027);
		UserInfo localUserInfo = this.getApp().getSavedUser();
		if (localUserInfo != null) {
			localUnblockAccountBody.userAccount = localUserInfo.userId;
			sendRequest(localUnblockAccountBody);
		}
	}

	@Override
	public final void onSuccess(CommonBody commonBody) {
		if ((commonBody instanceof AccountInfoBody)) {
			AccountInfoBody localAccountInfoBody = (AccountInfoBody) commonBody;
			this.likeText.setText("" + localAccountInfoBody.likes);
			this.dislikeText.setText("" + localAccountInfoBody.dislikes);
			this.indexText.setText("" + localAccountInfoBody.index);
		} else if ((commonBody instanceof LogoutBody)) {
			dismissWaitingDialog();
			// Sets the enabled flag and then clears the user, so refreshUser next shows the
			// register layout.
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
		// Called again in onResume, so the counters are requested twice when the view is first
		// shown.
		this.refreshUser();
	}

	/*
	 * * 按钮事件处理
	 */
	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.account_btn_otherlogin) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.getActivity());
			localBuilder.setTitle(this.getString(R.string.warning));
			localBuilder.setMessage(this.getResources().getString(R.string.warning_tip));
			localBuilder.setNeutralButton(this.getString(R.string.login), new OkClickListener(this));
			localBuilder.setNegativeButton(this.getString(R.string.cancel), null);
			localBuilder.show();
		} else if (view.getId() == R.id.account_btn_res) {
			RegisterFragment localRegisterFragment = new RegisterFragment();
			Bundle localBundle = new Bundle();
			localBundle.putInt("from", 1);
			// "from" = 1 is passed in the arguments so the register screen can tell it was opened
			// from the account page.
			localRegisterFragment.setArguments(localBundle);
			replaceFragment(localRegisterFragment);
		} else if (view.getId() == R.id.account_btn_logout) {
			// The saved user is signed out here; onSuccess clears it when the server answers.
			LogoutBody localLogoutBody = new LogoutBody();
			localLogoutBody.userAccount = this.getApp().getSavedUser().userId;
			localLogoutBody.device = this.getApp().getDeviceId2();
			showWaitingDialog();
			sendRequest(localLogoutBody);
			Intent localIntent = new Intent();
			localIntent.putExtra("from", 2);
			localIntent.setClass(this.getActivity(), MainActivity.class);
			startActivity(localIntent);
		} else if (view.getId() == R.id.account_btn_block) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
			localBuilder.setTitle(this.getString(R.string.tips));
			localBuilder.setMessage(this.getResources().getString(R.string.tip_block));
			localBuilder.setNeutralButton(this.getString(R.string.define), new CancelClickListener(this));
			localBuilder.setNegativeButton(this.getString(R.string.cancel), null);
			localBuilder.show();
		}
	}

	/*
	 * * 页面重加载
	 */
	@Override
	public final void onResume() {
		super.onResume();
		this.refreshUser();
	}
}
