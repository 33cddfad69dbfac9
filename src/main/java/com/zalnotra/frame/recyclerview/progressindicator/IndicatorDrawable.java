package com.zalnotra.frame.recyclerview.progressindicator;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base for animated indicators. Subclasses draw with the shared paint and supply their animators,
 * which are created on the first start() and reused after that.
 */
public abstract class IndicatorDrawable extends Drawable implements Animatable {

    private Paint paint;
    private boolean initialized;
    private ArrayList<ValueAnimator> animators;
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * One empty Rect is shared by every instance until bounds are set. setIndicatorBounds replaces
     * the field rather than changing the Rect, so the shared one is never modified.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    private int alpha = 255;
    protected Rect bounds;

    public IndicatorDrawable() {
        paint = new Paint();
        bounds = EMPTY_BOUNDS;
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * createAnimators is called at most once. If it returns null, initialized is still set, so
     * start() does nothing from then on.
     */
    private void ensureAnimators() {
        if (!this.initialized) {
            this.animators = this.createAnimators();
            this.initialized = true;
        }

    }

    // only the first animator is checked
    private boolean hasStartedAnimator() {
        Iterator iterator = this.animators.iterator();
        if (iterator.hasNext()) {
            ValueAnimator animator = (ValueAnimator) iterator.next();
            return animator.isStarted();
        } else {
            return false;
        }
    }

    private void startAnimators() {
        for (int i = 0; i < this.animators.size(); ++i) {
            ValueAnimator animator = this.animators.get(i);
            // Listeners are added again on every start because stopAnimators removes all update
            // listeners from each started animator.
            ValueAnimator.AnimatorUpdateListener listener = this.updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }

            animator.start();
        }

    }

    private void stopAnimators() {
        if (this.animators != null) {
            Iterator iterator = this.animators.iterator();

            while (iterator.hasNext()) {
                ValueAnimator animator = (ValueAnimator) iterator.next();
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end() so they do not receive the final value
                    // that end() jumps to.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }

    }

    public void setIndicatorColor(int color) {
        this.paint.setColor(color);
    }

    public int getCenterX() {
        return this.bounds.centerX();
    }

    public int getCenterY() {
        return this.bounds.centerY();
    }

    public float getExactCenterX() {
        return this.bounds.exactCenterX();
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawIndicator(canvas, this.paint);
    }

    public float getExactCenterY() {
        return this.bounds.exactCenterY();
    }

    public int getIndicatorColor() {
        return this.paint.getColor();
    }

    public Rect getIndicatorBounds() {
        return this.bounds;
    }

    @Override
    @SuppressLint("Override")
    public int getAlpha() {
        return this.alpha;
    }

    public int getHeight() {
        return this.bounds.height();
    }

    public int getWidth() {
        return this.bounds.width();
    }

    @Override
    public int getOpacity() {
        // -1 is the value of PixelFormat.OPAQUE.
        return -1;
    }

    // only the first animator is checked
    @Override
    public boolean isRunning() {
        if (this.animators == null) return false;
        Iterator iterator = this.animators.iterator();
        if (iterator.hasNext()) {
            ValueAnimator animator = (ValueAnimator) iterator.next();
            return animator.isRunning();
        } else {
            return false;
        }
    }

    public void invalidateIndicator() {
        this.invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.setIndicatorBounds(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        // The value is only stored and returned by getAlpha. It is not applied to the paint here.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void start() {
        this.ensureAnimators();
        if (this.animators != null) {
            // While the first animator is started, a repeated start() returns early, so animators
            // are not restarted and listeners are not added twice.
            if (this.hasStartedAnimator()) {
                return;
            }

            this.startAnimators();
            this.invalidateSelf();
        }

    }

    @Override
    public void stop() {
        this.stopAnimators();
    }

    public void setUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListeners.put(animator, listener);
    }

    public void setIndicatorBounds(Rect rect) {
        this.setIndicatorBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setIndicatorBounds(int left, int top, int right, int bottom) {
        // A new Rect is made so later changes to the caller's Rect do not move the indicator.
        this.bounds = new Rect(left, top, right, bottom);
    }
}
