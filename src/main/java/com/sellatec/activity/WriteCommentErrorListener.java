package com.sellatec.activity;

import com.sellatec.utils.ErrorCallback;
import com.sellatec.utils.ToastUtils;

/**
 * Error callback for posting a comment: a failed post tells the user, and the page stays open with
 * the text.
 */
class WriteCommentErrorListener implements ErrorCallback {
    final WriteActivity activity;

    WriteCommentErrorListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, String response) {
        ToastUtils.showToast(activity.compatActivity, "\u8bc4\u8bba\u53d1\u9001\u5931\u8d25");
    }
}
