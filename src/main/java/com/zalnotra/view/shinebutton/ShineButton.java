/*
 * Draws a filled circle that is red when checked and grey when not. A tap flips the state and then
 * notifies the listener with the new value, while setChecked called directly only redraws and does
 * not notify.
 */
package com.zalnotra.view.shinebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A like button: a dot that is red when checked and grey when not; a tap toggles it. */
public class ShineButton extends View {

    public interface OnCheckStateChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckStateChangeListener listener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The state is changed before the listener runs, so onCheckedChanged receives the new
            // value.
            setChecked(!checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate schedules onDraw, so the colour follows the state on the next frame.
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? 0xFFE53935 : 0xFFBDBDBD);
        // The radius is half the shorter side, so the circle fits the view and touches its nearer
        // edges. For example, a 100×60 view gets radius 30, centred at (50, 30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
