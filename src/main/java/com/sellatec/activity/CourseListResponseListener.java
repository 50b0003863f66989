package com.sellatec.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sellatec.bean.CourseSummary;
import com.sellatec.utils.Logger;
import com.sellatec.utils.SuccessCallback;
import com.sellatec.utils.ToastUtils;

import java.util.List;

/**
 * Appends one page of courses to the list.
 */
class CourseListResponseListener implements SuccessCallback {
    final MineListActivity activity;

    CourseListResponseListener(MineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        Logger.debug("mmm", "response:" + response);
        JSONObject json;
        try {
            json = JSON.parseObject(response);
        } catch (JSONException e) {
            activity.refreshLayout.setLoading(false);
            // hasMore is set to true on a parse failure. page is unchanged, so the next load-more
            // asks for the same page again.
            activity.hasMore = true;
            ToastUtils.showToast(activity.compatActivity, "加载失败");
            return;
        }
        JSONArray coursesList = json.getJSONArray("courses");
        // hasMore holds the server's has_more flag. When true, LoadMoreListener fetches another
        // page.
        activity.hasMore = json.getBoolean("has_more");
        // page advances only when courses arrived, so an empty page is not counted.
        if (!coursesList.isEmpty()) {
            List<CourseSummary> courseList = JSON.parseArray(coursesList.toJSONString(), CourseSummary.class);
            activity.listAdapter.addItems(courseList);
            activity.listAdapter.notifyDataSetChanged();
            activity.page++;
        }
        activity.refreshLayout.setLoading(false);
    }
}
