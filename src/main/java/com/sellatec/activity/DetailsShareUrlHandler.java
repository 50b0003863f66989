package com.sellatec.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sellatec.utils.SuccessCallback;

/**
 * Receives the share link and stores it on the activity; after a share tap that waited for it,
 * opens the share dialog.
 */
class DetailsShareUrlHandler implements SuccessCallback {
    final DetailsActivity activity;

    DetailsShareUrlHandler(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // The progress dialog is dismissed before parsing, so it closes whatever the body
        // contains.
        boolean tapped = activity.progressDialog != null && activity.progressDialog.isShowing();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        JSONObject linkData = null;
        try {
            linkData = JSON.parseObject(response);
        } catch (JSONException e) {
        }
        // An empty or malformed body fails as the error handler does.
        if (linkData == null) {
            new DetailsShareErrorHandler(activity, tapped).onError(statusCode, response);
            return;
        }
        // getString gives null when "url" is absent, leaving shareUrl null.
        activity.shareUrl = linkData.getString("url");
        if (tapped) {
            activity.showShareDialog();
        }
    }
}
