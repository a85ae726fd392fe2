/*
 * Signs a user in with email and password. The login button validates both fields, shows a waiting
 * dialog and sends a login request that includes the device id. The forget button opens
 * ForgetPwdFragment. The inherited hooks finish the flow: onUserSaved starts CoverActivity after
 * asking app to finish other activities, and showRetryDialog shows the body's description as a
 * toast.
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
import com.quanorio.icaifu.phone.app.activitys.CoverActivity;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.LoginBody;
import com.quanorio.icaifu.phone.common.util.InputValidator;

public final class LoginFragment extends LoginBaseFragment implements View.OnClickListener {
    private EditText emailEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private Button forgetButton;
    /**
     * Holds the last values submitted, read from the inputs on each press of the login button.
     */
    private String email;
    private String password;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, viewGroup, false);
    }

    @Override
    final void retry() {
    }

    @Override
    protected final void onUserSaved() {
        dismissWaitingDialog();
        showErrorDialog();
        Intent intent = new Intent();
        intent.setClass(getActivity(), CoverActivity.class);
        // This activity finishes right after starting CoverActivity, so back does not return to
        // the login screen.
        app.finishOtherActivities(getActivity());
        this.startActivity(intent);
        getActivity().finish();
    }

    @Override
    protected final void initView(View view, Bundle savedInstanceState) {
        loginButton = (Button) view.findViewById(R.id.login_btn_login);
        forgetButton = (Button) view.findViewById(R.id.login_btn_forget);
        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        emailEdit = (EditText) view.findViewById(R.id.login_edit_email);
        pwdEdit = (EditText) view.findViewById(R.id.login_edit_pwd);
    }

    @Override
    protected final void showRetryDialog(CommonBody commonBody) {
        dismissWaitingDialog();
        // A null body only closes the waiting dialog; otherwise the server's description is shown
        // as a toast.
        if (commonBody != null) {
            dismissWaitingDialog();
            app.showToast(commonBody.description);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.login_btn_login) {
            this.email = emailEdit.getText().toString();
            this.password = pwdEdit.getText().toString();
            // requirePassword runs only when requireEmail passes, because && short-circuits.
            if (InputValidator.requireEmail(app, this.email) && InputValidator.requirePassword(app, this.password)) {
                LoginBody loginBody = (LoginBody) RequestFactory.create(1001);
                loginBody.userAccount = this.email;
                loginBody.password = this.password;
                loginBody.device = app.getTelephonyDeviceId();
                showWaitingDialog();
                // fetchingUserInfo, inherited from LoginBaseFragment, is reset before each login
                // request.
                this.fetchingUserInfo = false;
                sendRequest(loginBody);
            }
            // The keyboard is hidden whether or not validation passed.
            app.hideSoftInput(getActivity(), emailEdit);
        } else if (view.getId() == R.id.login_btn_forget) {
            replaceFragment(new ForgetPwdFragment());
        }
    }
}
