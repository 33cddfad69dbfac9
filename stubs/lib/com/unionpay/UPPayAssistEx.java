package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for UnionPay's payment plugin (not served; a payment service that can't be had here):
 * the plugin is never installed, so a payment can't start and answers unpaid.
 */
public final class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Activity activity) {
        return false;
    }
}
