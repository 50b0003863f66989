/*
 * Inflates the edit layout and wires only a text field, prefilled from LUApplication.screenName.
 * Its current text is exposed on demand for the host activity to read.
 */
package com.sellatec.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sellatec.LUApplication;
import com.sellatec.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * The nickname field; ModifyActivity checks and sends it on "保存".
 */
public class EditFragment extends Fragment {

    EditText nicknameField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);
        TypefaceHelper.typeface(view);

        nicknameField = (EditText) view.findViewById(R.id.edit_nickname_field);
        nicknameField.setText(LUApplication.screenName);
        return view;
    }

    /**
     * This works only after onCreateView has set nicknameField. The text is returned exactly as
     * typed, with no trimming.
     */
    public String getNickname() {
        return nicknameField.getText().toString();
    }
}
