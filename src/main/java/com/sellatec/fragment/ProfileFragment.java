package com.sellatec.fragment;

import android.support.v4.app.Fragment;

public class ProfileFragment extends Fragment {
}
