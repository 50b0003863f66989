package com.sellatec.activity;

import android.database.DataSetObserver;

/**
 * A change to the tools, steps or finished-product images leaves the form unsaved.
 */
class EditChangeObserver extends DataSetObserver {
    final EditActivity activity;

    EditChangeObserver(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.isSaved = false;
    }
}
