/*
 * Posts the edited nickname to the profile update endpoint as a JSON body with the single key
 * screen_name. Success goes to ProfileSaveResponse; no error callback is passed.
 */
package com.sellatec.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sellatec.api.ApiConfig;
import com.sellatec.utils.ApiClient;

/**
 * Sends the nickname; a refused one is reported by ApiClient with the server's message.
 */
class ProfileSaveListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileSaveListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        // The text is sent as typed, so an empty field sends an empty name.
        jsonObject.put("screen_name", fragment.nicknameField.getText().toString());
        ApiClient.post(fragment.activity, ApiConfig.updateProfileUrl, jsonObject.toJSONString(),
                new ProfileSaveResponse(fragment), null);
    }
}
