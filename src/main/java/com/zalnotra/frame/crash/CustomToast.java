/*
 * Builds a Toast whose text goes to a TextView found inside the view passed to setView, so custom
 * layouts still work with setText.
 */
package com.zalnotra.frame.crash;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

	/**
	 * Null until setView runs, so calling setText before setView throws NullPointerException.
	 */
	private TextView messageView;

	CustomToast(Application application) {
		super(application);
	}

	@Override
	public void setText(CharSequence text) {
		messageView.setText(text);
	}

	@Override
	public void setView(View view) {
		super.setView(view);

		messageView = findTextView(view);
	}

	/**
	 * Checks the view itself first, then a descendant with the platform message id, then searches
	 * depth-first. A layout with no TextView is rejected with IllegalArgumentException.
	 */
	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		} else if (view.findViewById(android.R.id.message) instanceof TextView) {
			return (TextView) view.findViewById(android.R.id.message);
		} else if (view instanceof ViewGroup) {
			TextView tv = findTextView((ViewGroup) view);

			if (tv != null) {
				return tv;
			}
		}

		throw new IllegalArgumentException("The layout must contain a TextView");
	}

	/**
	 * Searches depth-first in child order, returns the first TextView found, or null if the
	 * subtree has none.
	 */
	private static TextView findTextView(ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);

			if (child instanceof TextView) {
				return (TextView) child;
			} else if (child instanceof ViewGroup) {
				TextView tv = findTextView((ViewGroup) child);

				if (tv != null) {
					return tv;
				}
			}
		}

		return null;
	}
}
