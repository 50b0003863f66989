package com.sellatec.fragment;

import android.support.v4.app.Fragment;

public class EditFragment extends Fragment {

    public String getNickname() {
        return "";
    }
}
