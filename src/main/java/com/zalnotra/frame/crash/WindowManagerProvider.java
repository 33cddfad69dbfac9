package com.zalnotra.frame.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.WindowManager;

import com.zalnotra.frame.JYApplication;

/** Hands WindowToastHandler the window manager of the activity in front, or null when there is none. */
final class WindowManagerProvider {

    private WindowManagerProvider() {
    }

    static WindowManagerProvider create(Handler handler, Application application) {
        return new WindowManagerProvider();
    }

    WindowManager get() {
        Activity activity = JYApplication.getInstance().currentActivity;
        return activity == null || activity.isFinishing() ? null : activity.getWindowManager();
    }
}
