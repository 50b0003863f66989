package com.sellatec.view.photodraweeview;

import android.view.View;

/**
 * Told when the photo is tapped; x and y are the tap position as fractions (0 to 1) of the view's
 * width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
