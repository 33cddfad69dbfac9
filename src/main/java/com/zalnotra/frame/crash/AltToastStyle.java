/*
 * Supplies fixed ToastStyle values for a top-anchored toast: placed 60 below the top edge, square
 * corners, and the same padding, text and colours as DefaultToastStyle.
 */
package com.zalnotra.frame.crash;

import android.view.Gravity;

/**
 * Provides style values for toasts shown at the top.
 *
 */
public class AltToastStyle implements ToastStyle {

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getPaddingEnd() {
        // Follows getPaddingStart, so changing the start padding also changes the end padding.
        return getPaddingStart();
    }

    @Override
    public int getElevation() {
        return 30;
    }

    @Override
    public int getPaddingBottom() {
        // Follows getPaddingTop, keeping the vertical padding symmetric.
        return getPaddingTop();
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public float getTextSize() {
        return 14.0F;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public int getCornerRadius() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 12;
    }

    @Override
    public int getPaddingStart() {
        return 20;
    }

    @Override
    public int getYOffset() {
        return 60;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB with alpha 0x88, so the black background is partly see-through.
        return 0x88000000;
    }
}
