package com.zalnotra.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zalnotra.view.internal.Preconditions;

import j.d_2;
import j.j_2;
import j.l.b_2;

final class TextViewTextOnSubscribe implements d_2.a_2<CharSequence> {
	private final TextView view;

	public TextViewTextOnSubscribe(TextView view) {
		this.view = view;
	}

	@Override
	public void call(final j_2<? super CharSequence> subscriber) {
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

		// The watcher is detached when the subscription ends, so the view stops holding the
		// subscriber.
		subscriber.a(new b_2() {
			@Override protected void onUnsubscribe() {
				view.removeTextChangedListener(watcher);
			}
		});

		// The current text is sent right after the watcher is attached, so subscribers get a
		// starting value and miss no edit made in between.
		subscriber.onNext(view.getText());
	}
}
