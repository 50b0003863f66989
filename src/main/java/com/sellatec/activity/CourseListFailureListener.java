package com.sellatec.activity;

import com.sellatec.utils.ErrorCallback;
import com.sellatec.utils.ToastUtils;

class CourseListFailureListener implements ErrorCallback {
    final MineListActivity activity;

    CourseListFailureListener(MineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String content) {
        // Same handling as a parse failure. hasMore becomes true and page is unchanged, so
        // load-more retries the same page.
        activity.refreshLayout.setLoading(false);
        activity.hasMore = true;
        ToastUtils.showToast(activity.compatActivity, "加载失败");
    }
}
