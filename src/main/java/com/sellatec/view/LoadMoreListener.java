package com.sellatec.view;

/**
 * Called by RefreshLayout when the list is scrolled to its end and the next page should load.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
