package com.sellatec.activity;

class LoadMoreListener implements com.sellatec.view.LoadMoreListener {
    final MineListActivity activity;

    LoadMoreListener(MineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // When hasMore is false, only the loading state is cleared.
        if (activity.hasMore)
            activity.loadNextPage();
        else
            activity.refreshLayout.setLoading(false);
    }
}
