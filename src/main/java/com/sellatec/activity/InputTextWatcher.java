package com.sellatec.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the input screen's character count in step with the text being edited.
 */
class InputTextWatcher implements TextWatcher {
    final InputActivity activity;

    InputTextWatcher(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.countView.setText("当前字数：" + s.length());
    }
}
