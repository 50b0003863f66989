package com.sellatec.activity;

/**
 * Closes the progress dialog first, then shows the retry dialog.
 */
class FinishDismissRunnable implements Runnable {
    final CourseUploadTask owner;

    FinishDismissRunnable(CourseUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
        owner.activity.showRetryDialog();
    }
}
