/*
 * Lets a just-registered user pick a nickname and an avatar inside LoginActivity. The avatar
 * starts as the default drawable. A tap opens the gallery, and a confirmed pick is resolved to a
 * path on the UI thread, then uploaded on a new thread by UploadAvatarTask, which updates
 * avatarView afterwards. The save button hands nicknameField's text to ProfileSaveListener.
 */
package com.sellatec.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sellatec.R;
import com.sellatec.activity.LoginActivity;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * After registering: a nickname and, if wanted, an avatar for the new account, which is already
 * signed in.
 */
public class ProfileFragment extends Fragment {

    LoginActivity activity;

    SimpleDraweeView avatarView;
    EditText nicknameField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TypefaceHelper.typeface(view);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.profile_avatar);
        // Unlike AvatarFragment, this ignores LUApplication.avatarUrl and always shows the default
        // drawable.
        avatarView.setImageURI(Uri.parse("res://com.sellatec/" + R.drawable.default_avatar));
        avatarView.setOnClickListener(new PickAvatarListener(this));
        nicknameField = (EditText) view.findViewById(R.id.profile_nickname_field);
        view.findViewById(R.id.profile_save_button).setOnClickListener(new ProfileSaveListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to LoginActivity. The save listener and its response use
        // this field as the request context and for the account store.
        this.activity = (LoginActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The same flow as AvatarFragment: the path is resolved on the UI thread, and the read
            // and upload run on a separate thread.
            String path = UploadAvatarTask.pathOf(activity, data.getData());
            new Thread(new UploadAvatarTask(activity, avatarView, path)).start();
        }
    }
}
