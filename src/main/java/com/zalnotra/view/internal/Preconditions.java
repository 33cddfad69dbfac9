package com.zalnotra.view.internal;

import android.os.Looper;

public final class Preconditions {

    private Preconditions() {
    }

    /** Views are touched on the main thread only. */
    public static void checkUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread. Was: " + Thread.currentThread());
        }
    }
}
