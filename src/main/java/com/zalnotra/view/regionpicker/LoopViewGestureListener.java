/*
 * Forwards each fling's vertical velocity to the WheelView's scrollBy and returns true to consume
 * the event; the horizontal velocity is ignored.
 */
package com.zalnotra.view.regionpicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚动监听
 */
final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
