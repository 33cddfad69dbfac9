package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for RxLife (not served): asOnMain delivers on the main thread and ends the
 * subscription when the owner is destroyed.
 */
public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableLife.Converter<T> asOnMain(LifecycleOwner owner) {
        return new ObservableLife.Converter<>(owner);
    }
}
