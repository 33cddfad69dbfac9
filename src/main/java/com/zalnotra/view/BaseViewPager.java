/*
 * A ViewPager whose paging can be switched off at runtime with setScrollable, and which is on by
 * default. While off, it neither intercepts touches meant for its children nor handles touches
 * itself.
 */
package com.zalnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while off lets every touch pass through to the children, so their taps
        // still work but a drag never turns the page.
        return (scrollable) ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch no child took does not page either while scrolling is off.
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean enabled){
        this.scrollable = enabled;
    }
}
