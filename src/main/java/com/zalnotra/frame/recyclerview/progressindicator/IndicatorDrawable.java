/*
 * Base for an animated drawable whose subclasses paint each frame in drawIndicator and supply the
 * ValueAnimators that drive it. The animator list is built lazily on the first start() and then
 * reused for the object's lifetime. Update listeners registered through setUpdateListener are
 * attached each time the animators start, and stop() removes them all again. Bounds are copied
 * into a fresh Rect on every bounds change, and the center and size getters read from that copy.
 */
package com.zalnotra.frame.recyclerview.progressindicator;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class IndicatorDrawable extends Drawable implements Animatable {

    /**
     * Shared paint handed to every drawIndicator call; setIndicatorColor changes its color, so the
     * next draw uses the new color.
     */
    private Paint paint;
    /**
     * Set once createAnimators has run, so it is called at most once even if it returns null.
     */
    private boolean initialized;
    private ArrayList<ValueAnimator> animators;
    /**
     * Listeners are keyed by animator instance, so registering the same animator again replaces
     * its listener. Entries stay in the map after stop, so a later start re-attaches them.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Shared zero-size placeholder so the center and size getters return zero rather than failing
     * before the first bounds change.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    private int alpha = 255;
    protected Rect bounds;

    /**
     * The default paint is white, filled and anti-aliased; subclasses can change the color through
     * setIndicatorColor.
     */
    public IndicatorDrawable() {
        paint = new Paint();
        bounds = EMPTY_BOUNDS;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    private void ensureAnimators() {
        if (!initialized) {
            // Subclass hook; a null result leaves animators null, and start() then does nothing.
            animators = createAnimators();
            initialized = true;
        }

    }

    // only the first animator is checked
    private boolean hasStartedAnimator() {
        Iterator<ValueAnimator> iterator = animators.iterator();
        if (iterator.hasNext()) {
            ValueAnimator animator = iterator.next();
            return animator.isStarted();
        } else {
            return false;
        }
    }

    private void startAnimators() {
        // Each animator gets its stored listener, if any, before it starts, so the first update
        // frame already reaches that listener.
        for (int i = 0; i < animators.size(); ++i) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }

            animator.start();
        }

    }

    private void stopAnimators() {
        if (animators != null) {
            Iterator<ValueAnimator> iterator = animators.iterator();

            while (iterator.hasNext()) {
                ValueAnimator animator = iterator.next();
                // Only started animators are touched. Listeners are removed before end(), which
                // jumps the animator to its final value, so that jump does not reach them.
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }

    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
    }

    public int getCenterX() {
        return bounds.centerX();
    }

    public int getCenterY() {
        return bounds.centerY();
    }

    public float getExactCenterX() {
        return bounds.exactCenterX();
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, paint);
    }

    public float getExactCenterY() {
        return bounds.exactCenterY();
    }

    public int getIndicatorColor() {
        return paint.getColor();
    }

    public Rect getIndicatorBounds() {
        return bounds;
    }

    @Override
    @SuppressLint("Override")
    public int getAlpha() {
        return alpha;
    }

    public int getHeight() {
        return bounds.height();
    }

    public int getWidth() {
        return bounds.width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    // only the first animator is checked
    @Override
    public boolean isRunning() {
        // Before the first start() there is no list yet, so the drawable reports that it is not
        // running.
        if (animators == null) return false;
        Iterator<ValueAnimator> iterator = animators.iterator();
        if (iterator.hasNext()) {
            ValueAnimator animator = iterator.next();
            return animator.isRunning();
        } else {
            return false;
        }
    }

    public void invalidateIndicator() {
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Called by Drawable.setBounds; the values are copied, so later changes to the caller's
        // Rect do not move the indicator.
        setIndicatorBounds(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators != null) {
            // Guards against a second start, which would restart the animation and attach the same
            // listener twice.
            if (hasStartedAnimator()) {
                return;
            }

            startAnimators();
            // Requests a redraw so the first frame appears without waiting for an animator update.
            invalidateSelf();
        }

    }

    @Override
    public void stop() {
        stopAnimators();
    }

    public void setUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    public void setIndicatorBounds(Rect rect) {
        setIndicatorBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Builds a new Rect instead of changing the current one, so the shared EMPTY_BOUNDS
     * placeholder is never altered.
     */
    public void setIndicatorBounds(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
    }
}
