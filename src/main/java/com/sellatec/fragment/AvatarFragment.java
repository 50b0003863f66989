/*
 * Shows the signed-in user's avatar and nickname, both read from LUApplication's static fields,
 * inside a ModifyActivity host. The two click listeners reach back into this fragment: one starts
 * the gallery picker from here, the other calls the host activity. A confirmed pick is resolved to
 * a file path on the UI thread. UploadAvatarTask then sends the file on a new thread and later
 * updates avatarView.
 */
package com.sellatec.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sellatec.LUApplication;
import com.sellatec.R;
import com.sellatec.activity.ModifyActivity;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * My avatar and nickname: a tap on the avatar picks and uploads a new one, a tap on the nickname
 * opens the edit fragment.
 */
public class AvatarFragment extends Fragment {

    ModifyActivity activity;

    SimpleDraweeView avatarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar, container, false);
        // Runs TypefaceHelper over the whole inflated tree so its text views get the app font.
        TypefaceHelper.typeface(view);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.modify_avatar);
        if (!TextUtils.isEmpty(LUApplication.avatarUrl)) {
            avatarView.setImageURI(Uri.parse(LUApplication.avatarUrl));
        } else {
            avatarView.setImageURI(Uri.parse("res://com.sellatec/" + R.drawable.default_avatar));
        }
        // The listener starts the picker through this fragment, so the result arrives in this
        // fragment's onActivityResult.
        avatarView.setOnClickListener(new PickAvatarListener(this));
        TextView nicknameView = (TextView) view.findViewById(R.id.modify_nickname);
        nicknameView.setText(LUApplication.screenName);
        nicknameView.setOnClickListener(new NicknameClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes ModifyActivity the only host this fragment accepts. NicknameClickListener
        // and the upload both use this field.
        this.activity = (ModifyActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick uploads; a cancelled picker leaves the avatar as it is.
        if (resultCode == Activity.RESULT_OK) {
            // pathOf must run here on the UI thread, before the worker thread starts; the thread
            // only reads and sends the file.
            String path = UploadAvatarTask.pathOf(activity, data.getData());
            new Thread(new UploadAvatarTask(activity, avatarView, path)).start();
        }
    }
}
