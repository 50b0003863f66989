package com.sellatec.view;

/**
 * Told which tab of an item's editor was selected.
 */
public interface OnItemEditListener {
    void onTabSelected(int index);
}
