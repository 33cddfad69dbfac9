/*
 * Makes a BadTokenException raised while the platform toast handles its internal messages stop
 * short of the main looper. The constructor uses reflection to reach Toast's private mTN object
 * and swaps its mHandler for a SafeHandler that forwards each message to the original.
 */
package com.zalnotra.frame.crash;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CompatToast extends CustomToast {

	CompatToast(Application application) {
		super(application);

		// Any reflection failure, such as a missing field, is ignored, and the toast keeps its
		// original handler.
		try {
			Field mField = Toast.class.getDeclaredField("mTN");
			mField.setAccessible(true);
			Object mTN = mField.get(this);
			Field mHandlerField = mField.getType().getDeclaredField("mHandler");
			mHandlerField.setAccessible(true);
			Handler handler = (Handler) mHandlerField.get(mTN);
			mHandlerField.set(mTN, new SafeHandler(handler));
		} catch (Exception ignored) {
		}
	}

	static final class SafeHandler extends Handler {

		/**
		 * The toast's original handler, which receives every forwarded message.
		 */
		private Handler target;

		SafeHandler(Handler target) {
			this.target = target;
		}

		/**
		 * A BadTokenException thrown while dispatching or handling a message is swallowed here
		 * instead of reaching the looper.
		 */
		@Override
		public void dispatchMessage(Message msg) {
			try {
				target.dispatchMessage(msg);
			} catch (WindowManager.BadTokenException ignored) {
			}
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				target.handleMessage(msg);
			} catch (WindowManager.BadTokenException ignored) {
			}
		}
	}

}
