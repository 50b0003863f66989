package com.sellatec.fragment;

import com.sellatec.utils.ErrorCallback;

/**
 * Closes the dialog; ApiClient has already shown the server's message.
 */
class SignupFailureCallback implements ErrorCallback {

    final RegisterFragment fragment;

    SignupFailureCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, String responseBody) {
        fragment.progressDialog.dismiss();
    }
}
