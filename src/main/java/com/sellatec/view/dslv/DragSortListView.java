package com.sellatec.view.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that sits in a scroll view, so it lays out all its rows. With a DragSortListener set, a
 * long-pressed row follows the finger and is dropped on the row under it: drop(from, to).
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

    private DragSortListener dragSortListener;
    private View dragView;
    private int dragFrom;
    private float downY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setDragSortListener(DragSortListener listener) {
        dragSortListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (dragSortListener == null) {
            return false;
        }
        dragView = view;
        dragFrom = position;
        dragView.setAlpha(0.6f);
        // The scroll view must not take the drag's moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragView.setTranslationY(ev.getY() - downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView = null;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != INVALID_POSITION) {
                dragSortListener.drop(dragFrom, to);
            }
        }
        return true;
    }
}
