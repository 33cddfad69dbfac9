/*
 * Supplies every value ToastHelper reads to build and place its toast; padding and corner radius
 * are in dp, text size in sp.
 */
package com.zalnotra.frame.crash;

/** The look of the toasts that ToastHelper shows. */
public interface ToastStyle {
    int getGravity();

    int getXOffset();

    int getYOffset();

    int getElevation();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();

    int getCornerRadius();
}
