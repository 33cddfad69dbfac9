package com.zalnotra.view;

import android.widget.TextView;

import rx.Observable;

public final class RxTextView {

    private RxTextView() {
    }

    /** The view's text now and after each change. */
    public static Observable<CharSequence> textChanges(TextView view) {
        return Observable.create(new TextViewTextOnSubscribe(view));
    }
}
