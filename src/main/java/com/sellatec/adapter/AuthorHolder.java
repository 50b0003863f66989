package com.sellatec.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches one author row's views so they are looked up once per inflated row.
 */
class AuthorHolder {

    final DraftListAdapter owner;

    View root;
    TextView name;
    SimpleDraweeView avatar;

    AuthorHolder(DraftListAdapter owner) {
        this.owner = owner;
    }
}
