package com.zalnotra.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;

/**
 * A span that reacts to touch events. Subclasses handle the touch in
 * {@link #onTouch(View, MotionEvent)} and style the text in
 * {@link #updateDrawState(TextPaint)}.
 */
public abstract class TouchableSpan extends CharacterStyle implements
		UpdateAppearance {

	/**
	 * Called when the span is touched.
	 * 
	 * @param widget the view holding the span
	 * @param event the touch event
	 */
	public abstract boolean onTouch(View widget, MotionEvent event);

	/**
	 * As an UpdateAppearance span, this may change only paint, such as colour, and never text size
	 * or layout.
	 */
	@Override
	public abstract void updateDrawState(TextPaint ds);

}
