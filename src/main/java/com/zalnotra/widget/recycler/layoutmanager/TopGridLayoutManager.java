/*
 * Makes smoothScrollToPosition scroll until the target item's top lines up with the list's top,
 * rather than stopping as soon as it is visible, and at a slower pace.
 */
package com.zalnotra.widget.recycler.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A grid whose smooth scroll brings the target row to the top of the list. */
public class TopGridLayoutManager extends GridLayoutManager {

    public TopGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top edge with the list's top even when the
                // item is already partly visible.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The return value is milliseconds per pixel, so one inch takes 50 ms. At 440 dpi
                // that is 50/440 ≈ 0.11 ms a pixel, double LinearSmoothScroller's own 25 ms an
                // inch.
                return 50f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
