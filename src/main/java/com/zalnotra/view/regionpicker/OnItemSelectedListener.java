/*
 * Callback that receives the index of the selected wheel item.
 */
package com.zalnotra.view.regionpicker;

/**
 * 滑动事件
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
