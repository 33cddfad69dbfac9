/*
 * Application object for the whole process: onCreate stores the instance for getInstance, keeps
 * the application context (also the first currentContext), saves the screen width in GlobalUtil
 * and sets up RxHttp through HttpUtil. It holds at most one loading dialog, shown on
 * currentActivity, and reports the network state read from NetworkMonitor.
 */
package com.zalnotra.frame;

import android.app.Application;
import android.content.Context;

import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.network.NetworkMonitor;
import com.zalnotra.frame.network.NetworkState;
import com.zalnotra.utils.GlobalUtil;
import com.zalnotra.view.loading.LoadingDialog;

/**
 * The manifest's Application. Keeps the activity in front (set by JYActivity), the context that
 * dialogs are built on, and the one loading dialog.
 */
public class JYApplication extends Application {

    /**
     * getInstance returns null until onCreate has run.
     */
    private static JYApplication instance;

    public JYActivity currentActivity;

    public Context currentContext;

    public Context appContext;

    private LoadingDialog loadingDialog;

    public static JYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        currentContext = appContext;
        GlobalUtil.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        HttpUtil.initRxHttp();
    }

    public void showDefaultLoading() {
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        // Any dialog still showing is closed first, so loadingDialog only ever refers to one
        // dialog.
        dismissLoading();
        loadingDialog = LoadingDialog.showLoadingDialog(currentActivity, null, null, false, false, null);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Cleared even when dismiss threw or the dialog was already hidden.
        loadingDialog = null;
    }

    public NetworkState getNetworkState() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if (!monitor.isNetworkConnected()) {
            return NetworkState.NONE;
        }
        // A connection with no value from the monitor yet is reported as plain CONNECTED.
        return monitor.getValue() != null ? monitor.getValue() : NetworkState.CONNECTED;
    }
}
