/*
 * Runs repeatedly on a timer after a fling. Each run moves the WheelView's totalScrollY by a
 * shrinking velocity and posts message 1000 to its handler. Once the velocity is spent, it cancels
 * the task and posts message 2000.
 */
package com.zalnotra.view.regionpicker;

import java.util.TimerTask;

/**
 * 惯性滚动
 */
final class InertiaTimerTask extends TimerTask {
    /**
     * Integer.MAX_VALUE marks the first run, when the fling velocity is taken in.
     */
    float currentVelocityY = Integer.MAX_VALUE;
    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        if (currentVelocityY == Integer.MAX_VALUE) {
            // The velocity is capped at ±2000; for example, 3500 becomes 2000.
            if (Math.abs(velocityY) > 2000f) {
                if (velocityY > 0.0f) {
                    currentVelocityY = 2000f;
                } else {
                    currentVelocityY = -2000f;
                }
            } else {
                currentVelocityY = velocityY;
            }
        }
        if (Math.abs(currentVelocityY) >= 0.0F && Math.abs(currentVelocityY) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is a tenth of a second's share of the velocity: 2000 gives a step of 20. With
        // the decay of 20 per run below, a 2000 fling stops after about 100 runs.
        int step = (int) ((currentVelocityY * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - step;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Outside loop mode, within 0.3 of an item from an end, the limit moves to the
            // position before this step. Crossing it clamps there and sets the velocity to ±40,
            // which the decay turns into ±20, so the next run stops.
            if (loopView.totalScrollY - itemHeight * 0.3 < top) {
                top = loopView.totalScrollY + step;
            } else if (loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                bottom = loopView.totalScrollY + step;
            }
            if (loopView.totalScrollY <= top) {
                currentVelocityY = 40f;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocityY = -40f;
            }
        }
        if (currentVelocityY < 0.0F) {
            currentVelocityY = currentVelocityY + 20F;
        } else {
            currentVelocityY = currentVelocityY - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
