/*
 * Parses the signup response into a User and a token. It copies id, screen name, avatar URL and
 * token into LUApplication's static fields and saves them through AccountStore. Last, it posts
 * TabChangedEvent(2) on the bus so the login screen moves to its profile tab.
 */
package com.sellatec.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sellatec.LUApplication;
import com.sellatec.bean.User;
import com.sellatec.database.AccountStore;
import com.sellatec.event.TabChangedEvent;
import com.sellatec.utils.BusProvider;
import com.sellatec.utils.SuccessCallback;

/**
 * Stores the new account as a login does, then moves the login screen on to the profile tab.
 */
class SignupSuccessCallback implements SuccessCallback {

    final RegisterFragment fragment;

    SignupSuccessCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String responseBody) {
        // Dismissed before parsing, so the dialog closes even when the body is not JSON.
        fragment.progressDialog.dismiss();
        JSONObject response;
        try {
            response = JSON.parseObject(responseBody);
        } catch (JSONException e) {
            // An unparseable body returns here, before any session field or stored account is
            // touched, and the tab stays as it is.
            return;
        }
        User user = response.getObject("profile", User.class);
        String token = response.getString("token");
        LUApplication.userId = user.getId();
        LUApplication.screenName = user.getScreenName();
        LUApplication.avatarUrl = user.getAvatarUrl();
        LUApplication.token = token;

        // Saved after the in-memory fields are set. The event goes last, so the profile tab opens
        // with the session already in place.
        AccountStore.saveAccountWithToken(fragment.activity, user, token);
        BusProvider.getBus().post(new TabChangedEvent(2));
    }
}
