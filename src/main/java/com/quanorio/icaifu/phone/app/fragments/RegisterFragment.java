/*
 * Collects a nickname, email and password for a new account. onClick validates the fields and
 * sends a register request. The reply comes back through onSuccess, which saves the returned
 * account as the current member user and then leaves the screen. The from argument, read in
 * initView, decides both whether the skip row shows and where the screen goes after registering.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.request.CheckNameBody;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.RegisterBody;
import com.quanorio.icaifu.phone.common.util.InputValidator;
import com.quanorio.icaifu.phone.common.util.Logger;

public final class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private Button saveButton;
	private EditText emailEdit, nameEdit, passwordEdit;
	/**
	 * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt defaults to
	 * 0, so the cover-page path is the default.
	 */
	public int from;//0:注册后进入封面页并显示跳过按钮，其他:返回结果并关闭

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register, container, false);
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		saveButton =  (Button) rootView.findViewById(R.id.register_btn_save);
		saveButton.setOnClickListener(this);
		
		emailEdit = (EditText) rootView.findViewById(R.id.register_edit_email);
		nameEdit = (EditText) rootView.findViewById(R.id.register_edit_name);
		passwordEdit = (EditText) rootView.findViewById(R.id.register_edit_password);
		Bundle bundle = getArguments();
		if(null!=bundle){
			from=bundle.getInt("from");
		}
		
		skipLayout=rootView.findViewById(R.id.register_layout_skip);
		skipButton=(Button) rootView.findViewById(R.id.register_button_skip);
		skipButton.setOnClickListener(this);
		
		// The skip row shows only for from 0, the same case that opens the cover page after a
		// successful registration.
		if(from==0){
			skipLayout.setVisibility(View.VISIBLE);
		}else{
			skipLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(CommonBody body) {
		dismissWaitingDialog();
		// The waiting dialog is dismissed before this check, so a null body still closes it but
		// changes nothing else.
		if (body != null) {
			if (body instanceof CheckNameBody) {
				// A name check with a non-zero status shows no message here.
				if(body.status == 0) {
					app.showToast(getString(R.string.username_canuse));
				}
			} else if (body instanceof RegisterBody) {
				Logger.error("moon", "RegisterBody>>>status="+body.status);
				showErrorDialog();
				app.setEnabled(false);
				app.markFirstInDone();
				RegisterBody registerBody = (RegisterBody) body;
				// The fields come from the server's reply rather than from the form, and the user
				// is flagged current before saveMemberUser stores it.
				UserInfo userInfo = new UserInfo();
				userInfo.name = registerBody.userName;
				userInfo.email = registerBody.userAccount;
				userInfo.password = registerBody.password;
				userInfo.userId = registerBody.userId;
				userInfo.current = true;
				userInfo.liked = registerBody.likes;
				userInfo.disliked = registerBody.dislikes;
				userInfo.index = registerBody.index;
				app.saveMemberUser(userInfo);
				// from 0 opens CoverActivity; any other value returns result code 1002 to the
				// caller. Both branches finish the activity.
				if(from==0){
					Intent intent=new Intent();
					intent.setClass(getActivity(), CoverActivity.class);
					startActivity(intent);
					getActivity().finish();
				}else{
					getActivity().setResult(1002);
					getActivity().finish();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.register_btn_save) {
			// 关闭软键盘
			JrjApplication.hideSoftInput(getActivity(),saveButton);
			String email = emailEdit.getEditableText().toString();
			String nickName = nameEdit.getEditableText().toString();
			String password = passwordEdit.getEditableText().toString();
			// Checks run name, then email, then password; the first failure returns, so later
			// fields go unchecked and no request is sent.
			if (!InputValidator.requireNonEmpty(app, nickName, app.getString(R.string.tip_inputname))) {
				return;
			}

			if (!InputValidator.requireEmail(app, email)) {
				return;
			}

			if (!InputValidator.requirePassword(app, password)) {
				return;
			}

			// The cast relies on RequestFactory returning a RegisterBody for code 1002, the same
			// type onSuccess matches on the reply.
			RegisterBody body = (RegisterBody) RequestFactory.create(1002);
			body.userAccount = email;
			body.password = password;
			body.device = app.getTelephonyDeviceId();
			body.userName = nickName;
			// The waiting dialog opened here is closed again in onSuccess.
			showWaitingDialog();
			sendRequest(body);
		} else if (viewId==R.id.register_button_skip) {
			Intent intent=new Intent();
			intent.setClass(getActivity(), CoverActivity.class);
			startActivity(intent);
			getActivity().finish();
		}

	}
	View skipLayout;
	Button skipButton;
	
}
