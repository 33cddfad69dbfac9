/*
 * Draws a two-stroke tick whose drawn length follows progress from 0 to 1: the first half of
 * progress draws the short stroke, the second half the long one. progress starts at 1, so the tick
 * shows whole until startTickAnim resets it to 0 and drives it with an Animation that only sets
 * progress and redraws.
 */
package com.zalnotra.view.alertdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** The success dialog's tick, drawn stroke by stroke as its animation runs. */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 1f;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF5CB85C);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void startTickAnim(Animation.AnimationListener listener) {
        progress = 0f;
        Animation tick = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        tick.setDuration(750);
        // The tick waits 100 ms, then draws over 750 ms; the listener hears the animation start
        // and end.
        tick.setStartOffset(100);
        tick.setAnimationListener(listener);
        startAnimation(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The three points are fractions of the view's size, so the tick scales with the view.
        float[] a = {w * 0.25f, h * 0.52f}, b = {w * 0.43f, h * 0.7f}, c = {w * 0.77f, h * 0.32f};
        Path path = new Path();
        path.moveTo(a[0], a[1]);
        // Example: at progress 0.25 the short stroke is half drawn; at 0.75 it is complete and the
        // long stroke reaches half-way, (0.75 - 0.5) * 2 = 0.5.
        float first = Math.min(progress * 2, 1f);
        path.lineTo(a[0] + (b[0] - a[0]) * first, a[1] + (b[1] - a[1]) * first);
        if (progress > 0.5f) {
            float second = (progress - 0.5f) * 2;
            path.lineTo(b[0] + (c[0] - b[0]) * second, b[1] + (c[1] - b[1]) * second);
        }
        canvas.drawPath(path, paint);
    }
}
