/*
 * Routes touches on a TextView to the TouchableSpan under the finger, presses and releases the
 * parent view by hand, and turns a hold past the long-press timeout into a long click on the
 * parent. A runnable posted on down performs the long click and sets a flag that stops the span
 * from getting the later up. Touches that hit no span, and every move, go to LinkMovementMethod.
 */
package com.zalnotra.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod{
    /**
     * Widget of the latest down; the long-press runnable reads its parent.
     */
    private TextView mTouchedWidget;

    /**
     * Set by the runnable and cleared on each down; while set, spans are skipped and the up falls
     * to super.
     */
    private boolean mHasLongClicked = false;
    /**
     * 长按时执行的回调。
     */
    private Runnable mLongClickCallBack = new Runnable() {
        @Override
        public void run() {
            mHasLongClicked = true;
            ((View) mTouchedWidget.getParent()).performLongClick();
        }
    };

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        // A touch taken over by a scroll ends with a cancel: no long press, no pressed parent.
        if (action == MotionEvent.ACTION_CANCEL) {
            widget.removeCallbacks(mLongClickCallBack);
            ((View) widget.getParent()).setPressed(false);
        }
        // Only down and up are matched to a span; other actions skip to super.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                mHasLongClicked = false;
                mTouchedWidget = widget;
                // 按下超过长按时间则执行长按回调，否则抬起时取消长按回调
                widget.postDelayed(mLongClickCallBack, ViewConfiguration.getLongPressTimeout());
                // widget自身不进行pressed处理
                // 这里作用是手动将父视图的android:state_pressed设为true，让点击事件的背景发生改变
                ((View) widget.getParent()).setPressed(true);
            } else {
                // The callback is removed only if it has not yet fired.
                if (!mHasLongClicked)
                    widget.getHandler().removeCallbacks(mLongClickCallBack);
                // widget自身不进行pressed处理
                // 这里作用是手动将父视图的android:state_pressed设为false，恢复点击背景
                ((View) widget.getParent()).setPressed(false);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the touch to layout coordinates, e.g. x 120 with 20 px left padding and no
            // scroll gives 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Spans covering the touched character; only the first one found is used.
            TouchableSpan[] link = buffer.getSpans(off, off,
                    TouchableSpan.class);
            if (link.length != 0 && !mHasLongClicked) {
                if (action == MotionEvent.ACTION_UP)
                    link[0].onTouch(widget, event);
                else if (action == MotionEvent.ACTION_DOWN) {
                    link[0].onTouch(widget, event);
                    // Selecting the span's range on down marks the touched link.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // A handled span consumes the event, so super never sees it.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
