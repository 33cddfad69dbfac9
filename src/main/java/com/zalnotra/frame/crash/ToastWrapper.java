/*
 * Routes show and cancel to a WindowToastHandler instead of Toast's own versions, so the view is
 * shown as a window.
 */
package com.zalnotra.frame.crash;

import android.app.Application;

final class ToastWrapper extends CustomToast {

	private final WindowToastHandler helper;

	ToastWrapper(Application application) {
		super(application);

		helper = new WindowToastHandler(this, application);
	}

	@Override
	public void cancel() {
		helper.hide();
	}

	@Override
	public void show() {
		helper.show();
	}
}
