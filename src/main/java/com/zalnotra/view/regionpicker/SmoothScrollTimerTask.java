/*
 * Timer task that scrolls the WheelView's totalScrollY by a fixed offset in shrinking steps. It
 * posts message 1000 to the handler after each step, and message 3000 once done, cancelling itself
 * through cancelFuture.
 */
package com.zalnotra.view.regionpicker;

import java.util.TimerTask;

/**
 * 滑动到指定位置
 */
final class SmoothScrollTimerTask extends TimerTask {
    int realTotalOffset;
    int realOffset;
    int offset;
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView loopView, int offset) {
        super();
        this.loopView = loopView;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the remaining offset has not yet been loaded from offset.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // 把要滚动的范围细分成10小份,按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // Remaining offsets under 10 would truncate to 0, so at least one unit is moved. For
        // example, an offset of 50 moves 5, then 4 of the remaining 45, and so on down to ±1.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        if (Math.abs(realTotalOffset) <= 1) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            // 非循环模式下越界需要回滚,不然就会出现选到0以下的-1或大于item总数的位置
            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                float top = (-loopView.initPosition) * itemHeight;
                float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                // A step that reaches either end is undone, and the scroll stops there instead of
                // continuing.
                if (loopView.totalScrollY <= top || loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY = loopView.totalScrollY - realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
