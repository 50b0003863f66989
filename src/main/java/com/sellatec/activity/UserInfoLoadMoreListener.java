package com.sellatec.activity;

import com.sellatec.view.LoadMoreListener;

class UserInfoLoadMoreListener implements LoadMoreListener {

    final UserInfoActivity activity;

    UserInfoLoadMoreListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // hasMore holds has_more. When it is false, the footer spinner is stopped and nothing is
        // requested.
        if (activity.hasMore) {
            activity.loadCourses(false);
        } else {
            activity.refreshLayout.setLoading(false);
        }
    }
}
