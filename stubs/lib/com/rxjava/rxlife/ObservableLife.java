/*
 * Subscribes first, then on the main thread disposes at once if the owner is already destroyed, or
 * else on its ON_DESTROY; with a null owner nothing disposes it.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** Stand-in for RxLife's ObservableLife (not served). */
public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Disposable disposable = upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
        if (owner != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposable.dispose();
                    return;
                }
                owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                    }
                });
            });
        }
        return disposable;
    }

    public static class Converter<T> implements ObservableConverter<T, ObservableLife<T>> {
        private final LifecycleOwner owner;

        Converter(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public ObservableLife<T> apply(Observable<T> upstream) {
            return new ObservableLife<>(upstream, owner);
        }
    }
}
