/*
 * Measures every child against the full width spec, then runs one walk, rows, twice: while
 * measuring to add up the rows' height, and while laying out to place each child. Both runs must
 * see the same measured sizes and width, or children land away from where their height was
 * counted. The layout-param overrides make every child carry MarginLayoutParams, which rows casts
 * to.
 */
package com.zalnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, starting a new row where the next child would not fit. */
public class WarpViewLayout extends ViewGroup {

    public WarpViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // With zero used width and height each child is measured as if it had the whole space,
            // so a child wider than a row still gets its full width.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // resolveSize keeps the summed height within an AT_MOST or EXACTLY limit.
        int height = rows(MeasureSpec.getSize(widthMeasureSpec), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows(r - l, true);
    }

    /** Walks the children row by row within the width, placing them if asked; returns the rows' height. */
    private int rows(int width, boolean place) {
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 puts a child wider than the row on a row of its own instead of wrapping before
            // anything was placed. Example: maxWidth 300 and three children 120 wide with margins:
            // the third starts at x 240, 360 > 300, so it opens a second row at y equal to the
            // first row's tallest height.
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here because the loop adds a row's height only when it
        // wraps; with no visible children the result is 0.
        return y + rowHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are converted by the generateLayoutParams(LayoutParams)
        // override.
        return p instanceof MarginLayoutParams;
    }
}
