package com.sellatec.fragment;

import com.alibaba.fastjson.JSON;
import com.sellatec.LUApplication;
import com.sellatec.bean.User;
import com.sellatec.database.AccountStore;
import com.sellatec.utils.SuccessCallback;
import com.sellatec.utils.ToastUtils;

/**
 * The answer is the updated user: its name goes to LUApplication and to the stored account.
 */
class ProfileSaveResponse implements SuccessCallback {

    final ProfileFragment fragment;

    ProfileSaveResponse(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String responseBody) {
        User user = JSON.parseObject(responseBody, User.class);
        LUApplication.screenName = user.getScreenName();
        AccountStore.saveAccount(fragment.activity, user);
        ToastUtils.showToast(fragment.activity, "昵称修改成功");
    }
}
