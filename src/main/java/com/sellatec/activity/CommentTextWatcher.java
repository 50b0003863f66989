package com.sellatec.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the comment screen's "n/200字" counter in step with the text being written; the 200
 * matches the input's LengthFilter.
 */
class CommentTextWatcher implements TextWatcher {
	final WriteActivity activity;

	CommentTextWatcher(WriteActivity activity) {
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
		activity.countView.setText(s.length() + "/200字");
	}
}
