/*
 * Runs LoginButtonListener's shared email and password check. Only if that passes does it show a
 * progress dialog and start the signup request.
 */
package com.sellatec.fragment;

import android.view.View;

import com.sellatec.utils.CommonUtils;

/**
 * The same checks as login; then signs up.
 */
class RegisterButtonListener implements View.OnClickListener {

    final RegisterFragment fragment;

    RegisterButtonListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginButtonListener.checkInput(fragment.activity, fragment.emailField.getText().toString(),
                fragment.passwordField.getText().toString())) {
            // The dialog is stored on the fragment, where both signup callbacks dismiss it, so it
            // has to be set before signup() runs.
            fragment.progressDialog = CommonUtils.createProgressDialog(fragment.activity, null, "注册中...");
            fragment.progressDialog.show();

            fragment.signup();
        }
    }
}
