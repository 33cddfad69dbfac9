/*
 * Scroll state is totalScrollY in pixels plus initPosition, and the item under the middle line is
 * derived from them through itemHeight. Dragging changes totalScrollY directly, while a fling and
 * the final settle run as timer tasks on one background thread, every 5 or 10 ms. Each start
 * cancels the previous future, so one task runs at a time. The package-visible fields and handler
 * are open to those tasks. With isLoop, indexes wrap around the item count; otherwise they are
 * clamped or skipped.
 */
package com.zalnotra.view.regionpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.view.regionpicker.adapter.WheelAdapter;
import com.zalnotra.view.regionpicker.model.IPickerViewData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of items, the selected one in the middle. Dragging scrolls it, a fling runs on through
 * InertiaTimerTask, and SmoothScrollTimerTask then settles an item on the middle line, which is
 * reported to the OnItemSelectedListener.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Messages sent from any thread are handled on the main thread: 1000 redraws, 2000 settles on
     * the nearest item, and 3000 reports the current item if a listener is set.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                smoothScroll();
            } else if (msg.what == 3000 && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
        }
    };

    int totalScrollY;
    float itemHeight;
    int initPosition;
    boolean isLoop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setTextSize(17 * density);
        paintCenter.setColor(0xFF333333);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextSize(15 * density);
        paintOuter.setColor(0xFFAAAAAA);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        itemHeight = 36 * density;
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts again at item 0 with no scroll.
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The item on the middle line. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: itemHeight 36, totalScrollY 100, initPosition 0 gives round(2.78) = 3. Looping
        // over 10 items, position -3 becomes ((-3 % 10) + 10) % 10 = 7; without looping it is
        // clamped to 0.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        return isLoop ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) also interrupts a task that is running; future is cleared only when it
            // was still live.
            future.cancel(true);
            future = null;
        }
    }

    void scrollBy(float velocityY) {
        cancelFuture();
        // The task starts at once and runs again 5 ms after each run ends.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    private void smoothScroll() {
        cancelFuture();
        // The scroll within the current item, made non-negative for a negative totalScrollY: with
        // itemHeight 36 and totalScrollY -10, (-10 % 36 + 36) % 36 = 26.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half an item it moves on to the next, otherwise back: 26 > 18 gives +10, while 8
        // gives -8.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is five item rows whatever the parent asks; the width takes the spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // shift is the part of an item already scrolled past, and every row is drawn that much
        // higher.
        float shift = totalScrollY % itemHeight;
        int first = initPosition + (int) (totalScrollY / itemHeight);
        // One extra row past each edge (i from -3 to 3) keeps rows sliding in already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = first + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            // Only the row within half an item of the middle uses the larger, darker paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            // Adding a third of the text size moves the baseline down so the text sits near the
            // row's centre.
            canvas.drawText(text(adapter.getItem(index)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    private static String text(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the gesture detector reports as handled skips the handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises totalScrollY, which brings later items to the middle.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, settles the wheel on the nearest item.
                smoothScroll();
                break;
        }
        return true;
    }
}
