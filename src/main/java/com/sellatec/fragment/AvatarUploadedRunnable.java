package com.sellatec.fragment;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.sellatec.LUApplication;
import com.sellatec.bean.User;
import com.sellatec.database.AccountStore;
import com.sellatec.event.RefreshEvent;
import com.sellatec.utils.BusProvider;
import com.sellatec.utils.ToastUtils;

/**
 * On the UI thread: the answer is the updated user, whose avatar_url is stored and shown; an empty
 * answer (any failure) only shows a toast.
 */
class AvatarUploadedRunnable implements Runnable {
    final UploadAvatarTask owner;
    final String jsonData;

    AvatarUploadedRunnable(UploadAvatarTask owner, String jsonData) {
        this.owner = owner;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        User user = JSON.parseObject(jsonData, User.class);
        if (user == null) {
            ToastUtils.showToast(owner.activity, "头像上传失败");
            return;
        }
        LUApplication.avatarUrl = user.getAvatarUrl();
        AccountStore.saveAccount(owner.activity, user);
        owner.avatarView.setImageURI(Uri.parse(user.getAvatarUrl()));
        BusProvider.getBus().post(new RefreshEvent(RefreshEvent.REFRESH_EVENT_HEAD));
    }
}
