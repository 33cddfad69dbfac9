package com.zalnotra.view;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler that CycleFilterViewPager's auto-play sends its turns to. */
public class CycleViewPagerHandler extends Handler {

    public CycleViewPagerHandler() {
        super(Looper.getMainLooper());
    }
}
