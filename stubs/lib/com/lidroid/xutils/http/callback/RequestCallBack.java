/*
 * Stand-in for xUtils 2's RequestCallBack (part of a small working replacement for the xUtils
 * download API, which no registry serves): the hooks a download reports to, all called on the main
 * looper. The start hook is onStart().
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called once, before the request is sent. */
    public void onStart() {
    }

    /** Progress; only reported when the total size is known (total > 0). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
