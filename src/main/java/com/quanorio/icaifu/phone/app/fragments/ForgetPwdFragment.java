/*
 * Lets the user ask for a password reset. The save button validates the typed email, shows a
 * waiting dialog and sends a reset request. onSuccess closes the waiting dialog and shows a notice
 * that names the address. Confirming the notice pops the back stack through
 * ForgetPwdDialogListener.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.ResetPwdBody;
import com.quanorio.icaifu.phone.common.util.InputValidator;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * 忘记密码
 * 
 */
public final class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {
	/** 邮箱输入框 */
	private EditText emailInput;
	/** 提交按钮 */
	private Button saveButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.error(this.getClass().getName() + ">>onCreateView");
		return inflater.inflate(R.layout.fragment_forget, container, false);
	}

	@Override
	protected final void initView(View view, Bundle savedInstanceState) {

		saveButton = (Button) view.findViewById(R.id.forget_btn_save);
		saveButton.setOnClickListener(this);
		emailInput = (EditText) view.findViewById(R.id.forget_edit_email);

	}

	/** {@inheritDoc} */
	@Override
	public final void onSuccess(CommonBody commonBody) {
		// The waiting dialog is closed before the null check, so a null reply only clears the
		// dialog and shows nothing.
		dismissWaitingDialog();
		if (commonBody != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.tips));
			// The address is read again from the input when the reply arrives, and trimmed, so the
			// notice reflects the current text of the field.
			builder.setMessage(getResources().getString(R.string.pwdresettip, emailInput.getEditableText().toString().trim()));
			builder.setNegativeButton(getString(R.string.define),
					new ForgetPwdDialogListener(this));
			builder.show();
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.forget_btn_save) {

			app.hideSoftInput(getActivity(), emailInput);
			String email = emailInput.getEditableText().toString();
			// Nothing is sent unless requireEmail accepts the untrimmed text.
			if (InputValidator.requireEmail(app, email)) {

				app.hideSoftInput(getActivity(), emailInput);
				showWaitingDialog();

				ResetPwdBody requestBody = (ResetPwdBody) RequestFactory.create(1016);
				// The email itself is sent as the account to reset.
				requestBody.userAccount = email;
				sendRequest(requestBody);
			}
		}
	}
}
