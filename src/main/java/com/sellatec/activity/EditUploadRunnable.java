package com.sellatec.activity;

import com.sellatec.api.ApiConfig;
import com.sellatec.utils.ApiClient;
import com.sellatec.utils.ErrorCallback;
import com.sellatec.utils.SuccessCallback;

/**
 * Runs a POST on ApiConfig.coursesUrl with the stored url argument as its JSON body and the
 * callbacks the caller supplied.
 */
class EditUploadRunnable implements Runnable {

	final EditActivity activity;
	final String url;
	final SuccessCallback successCallback;
	final ErrorCallback failureCallback;

	EditUploadRunnable(EditActivity activity, String url, SuccessCallback successCallback,
			ErrorCallback failureCallback) {
		super();
		this.activity = activity;
		this.url = url;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void run() {
		// The request uses compatActivity as its context.
		ApiClient.post(activity.compatActivity, ApiConfig.coursesUrl,
				url, successCallback, failureCallback);
		
	}
}
