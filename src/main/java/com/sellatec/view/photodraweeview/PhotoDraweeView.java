package com.sellatec.view.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view for a single full-screen photo. The image is fitted inside the view, and a tap is
 * reported to an OnPhotoTapListener with its position as fractions of the view's size.
 */
public class PhotoDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private OnPhotoTapListener photoTapListener;

    /**
     * Pixel size of the loaded image, 0 until setImageSize is called.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Where the last touch went down or up, in view pixels; NaN until the view is touched, and a
     * click without a touch then counts as a tap at the centre.
     */
    private float lastTouchX = Float.NaN;
    private float lastTouchY = Float.NaN;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!hasHierarchy()) {
            setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build());
        }
        init();
    }

    private void init() {
        // Clickable, so the framework's own tap detection ends in performClick.
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Keeps the decoded image's pixel size and lays the view out again to fit it.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A click, from a tap or from code, is passed to the photo tap listener.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener == null) {
            return handled;
        }
        int width = getWidth();
        int height = getHeight();
        float x = Float.isNaN(lastTouchX) ? width / 2f : lastTouchX;
        float y = Float.isNaN(lastTouchY) ? height / 2f : lastTouchY;
        photoTapListener.onPhotoTap(this, width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
        return true;
    }
}
