/*
 * Forwards a nickname tap to showEditFragment on the AvatarFragment's host activity, which is
 * captured in onAttach.
 */
package com.sellatec.fragment;

import android.view.View;

class NicknameClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    NicknameClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.showEditFragment();
    }
}
