/*
 * A click handler shared by AvatarFragment and ProfileFragment, so both launch the same image
 * picker.
 */
package com.sellatec.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellatec.activity.FeedbackActivity;

/**
 * Opens the gallery as FeedbackActivity does; the pick comes back to the fragment's
 * onActivityResult.
 */
class PickAvatarListener implements View.OnClickListener {

    final Fragment fragment;

    PickAvatarListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code is FeedbackActivity's constant; neither fragment compares it when the
        // result comes back.
        fragment.startActivityForResult(intent, FeedbackActivity.REQUEST_CODE_PICK_IMAGE);
    }
}
