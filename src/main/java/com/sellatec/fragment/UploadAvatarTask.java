package com.sellatec.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sellatec.api.ApiConfig;
import com.sellatec.utils.DownloadUtils;
import com.sellatec.utils.FileUtils;

import java.io.IOException;

/**
 * Uploads the picked image's raw bytes as the new avatar on its own thread, as UploadImageTask
 * does.
 */
class UploadAvatarTask implements Runnable {
    final Activity activity;
    final SimpleDraweeView avatarView;
    private final String path;

    UploadAvatarTask(Activity activity, SimpleDraweeView avatarView, String path) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.path = path;
    }

    /**
     * The picked image's file path, found as FeedbackActivity finds it; on the UI thread, where
     * the loader must be made.
     */
    static String pathOf(Activity activity, Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = new CursorLoader(activity, uri, proj, null, null, null).loadInBackground();
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    @Override
    public void run() {
        String jsonData;
        try {
            jsonData = DownloadUtils.requestUrl(ApiConfig.updateProfileImageUrl, FileUtils.readBytes(path), "PUT");
        } catch (IOException e) {
            jsonData = "";
        }
        activity.runOnUiThread(new AvatarUploadedRunnable(this, jsonData));
    }
}
