package com.sellatec.activity;

import com.sellatec.api.ApiConfig;
import com.sellatec.utils.ApiClient;
import com.sellatec.utils.ErrorCallback;
import com.sellatec.utils.SuccessCallback;

/**
 * Runs a POST on ApiConfig.coursesUrl with the stored json argument as its body and the
 * callbacks the caller supplied.
 */
class EditUploadRunnable implements Runnable {

	final EditActivity activity;
	final String json;
	final SuccessCallback successCallback;
	final ErrorCallback failureCallback;

	EditUploadRunnable(EditActivity activity, String json, SuccessCallback successCallback,
			ErrorCallback failureCallback) {
		super();
		this.activity = activity;
		this.json = json;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void run() {
		// The request uses compatActivity as its context.
		ApiClient.post(activity.compatActivity, ApiConfig.coursesUrl,
				json, successCallback, failureCallback);
		
	}
}
