/*
 * Turns a TextView's text changes into an Observable stream. On subscribe it attaches a
 * TextWatcher that forwards each new text, removes that watcher when the subscriber unsubscribes,
 * and then emits the current text. Subscribing must happen on the UI thread.
 */
package com.zalnotra.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zalnotra.view.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class TextViewTextOnSubscribe implements Observable.OnSubscribe<CharSequence> {
	private final TextView view;

	public TextViewTextOnSubscribe(TextView view) {
		this.view = view;
	}

	@Override
	public void call(final Subscriber<? super CharSequence> subscriber) {
		Preconditions.checkUiThread();
		final TextWatcher watcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(s);
				}
			}
		};
		view.addTextChangedListener(watcher);

		subscriber.add(new MainThreadSubscription() {
			@Override protected void onUnsubscribe() {
				view.removeTextChangedListener(watcher);
			}
		});

		// Emits the present text at once, so a subscriber gets a value before any edit happens.
		subscriber.onNext(view.getText());
	}
}
