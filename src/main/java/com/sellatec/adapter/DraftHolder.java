package com.sellatec.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches one draft row's views so they are looked up once per inflated row.
 */
class DraftHolder {

    final DraftListAdapter owner;

    View root;
    TextView title;
    SimpleDraweeView cover;

    DraftHolder(DraftListAdapter owner) {
        this.owner = owner;
    }
}
