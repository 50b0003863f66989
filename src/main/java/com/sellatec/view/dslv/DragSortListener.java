package com.sellatec.view.dslv;

/**
 * Told when a dragged list item is dropped, with its old and new positions.
 */
public interface DragSortListener {
    void drop(int from, int to);
}
