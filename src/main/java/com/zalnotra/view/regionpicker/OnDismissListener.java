/*
 * Callback that receives an object when a dismiss event fires.
 */
package com.zalnotra.view.regionpicker;

/**
 * 消失事件
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
