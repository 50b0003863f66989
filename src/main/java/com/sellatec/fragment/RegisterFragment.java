/*
 * Collects an email and password inside LoginActivity and posts them as JSON to the signup
 * endpoint. Control runs from RegisterButtonListener to signup() to ApiClient. The success
 * callback stores the session and switches the login screen to tab 2; the failure callback only
 * dismisses progressDialog. The fields are package-private so those helper classes can read and
 * set them.
 */
package com.sellatec.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sellatec.R;
import com.sellatec.activity.LoginActivity;
import com.sellatec.api.ApiConfig;
import com.sellatec.utils.ApiClient;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Register by email and password; the new account is signed in and the profile tab follows.
 */
public class RegisterFragment extends Fragment {

    LoginActivity activity;

    EditText emailField;
    EditText passwordField;

    /**
     * Shown by RegisterButtonListener, closed by the signup callbacks.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        TypefaceHelper.typeface(view);

        emailField = (EditText) view.findViewById(R.id.register_email_field);
        passwordField = (EditText) view.findViewById(R.id.register_password_field);
        view.findViewById(R.id.register_button).setOnClickListener(new RegisterButtonListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a LoginActivity host; signup() passes this activity to ApiClient as
        // the request context.
        this.activity = (LoginActivity) activity;
    }

    /**
     * The signup answer is {profile, token}, like login's.
     */
    final void signup() {
        // Both values are read from the fields at send time, untrimmed, under the keys email and
        // password.
        JSONObject params = new JSONObject();
        params.put("email", emailField.getText().toString());
        params.put("password", passwordField.getText().toString());

        // Both callbacks dismiss progressDialog, so it must already be shown, as
        // RegisterButtonListener does.
        ApiClient.post(activity, ApiConfig.signupUrl, params.toJSONString(),
                new SignupSuccessCallback(this), new SignupFailureCallback(this));
    }
}
