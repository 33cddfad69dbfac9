/*
 * Shows a Toast's view as a window added directly to the window manager, using the toast's gravity
 * and offsets. show adds the view and posts message 0, delayed by the toast's duration.
 * handleMessage then calls hide, which drops any pending message and removes the view. The showing
 * flag stops the view from being added twice or removed when absent.
 */
package com.zalnotra.frame.crash;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

public class WindowToastHandler extends Handler {

	private static final String TAG = "Toast";

	private final Toast toast;

	private final String packageName;

	private final WindowManagerProvider windowManager;

	WindowToastHandler(Toast toast, Application application) {
		super(Looper.getMainLooper());

		this.toast = toast;
        packageName = application.getPackageName();
		windowManager = WindowManagerProvider.create(this, application);
	}

	private boolean showing;

	void hide() {
		// Clearing the pending timeout first stops an old timeout from hiding a toast that is
		// shown again later.
		removeMessages(0);

		if (showing) {
			try {
				// Removal errors are ignored, and showing is still reset, so a later show can add
				// the view again.
				windowManager.get()
                        .removeView(toast.getView());
			} catch (NullPointerException | IllegalArgumentException ignored) {
			}

			showing = false;
		}
	}


	void show() {
        // A show call while the toast is visible is ignored and does not extend its timeout.
        if (showing) {
			return;
		}

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		params.setTitle(TAG);
        // The window takes no focus or touches, so input reaches whatever lies beneath it, and it
        // keeps the screen on while shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.packageName = packageName;
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();

		// If adding the view fails, showing stays false and no timeout is posted.
		try {
			windowManager.get()
                    .addView(
                            toast.getView(),
                            params
                    );

			showing = true;

			// LENGTH_LONG shows for ToastQueueHandler's long delay and any other duration for its
			// short one.
			final long delay = toast.getDuration() == Toast.LENGTH_LONG ? ToastQueueHandler.LONG_DELAY : ToastQueueHandler.SHORT_DELAY;
			sendEmptyMessageDelayed(0, delay);
		} catch (NullPointerException | IllegalStateException | WindowManager.BadTokenException ignored) {
		}
	}



    @Override
    public void handleMessage(Message msg) {
		hide();
    }
}
