/*
 * Shows short toasts. When ToastHelper.isAvailable(context) is true they use the platform Toast;
 * otherwise they go through ToastHelper.showMessage. Plain messages use DefaultToastStyle, and the
 * "AtTop" variants use AltToastStyle. The top variants inflate R.layout.toast_layout, place it at
 * the top centre 150 px down, and set the text on its TextViewInfo. Overloads that take a string
 * resource id look it up first and show nothing when it is empty.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.crash.ToastHelper;
import com.zalnotra.frame.crash.DefaultToastStyle;
import com.zalnotra.frame.crash.AltToastStyle;

public class ToastUtil {
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ToastUtil() {
        throw new Error("Do not need instantiate!");
    }

    public static void showToast(Context context, int resId, String msg) {
        if (ToastHelper.isAvailable(context)) {
            // A resId of 0 means no icon, so the call falls through to the plain text overload.
            if (resId == 0) {
                ToastUtil.showToast(context, msg);
                return;
            }
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            // Casts the default toast view to LinearLayout and inserts the icon at index 0, so it
            // appears before the message text.
            LinearLayout toastView = (LinearLayout) toast.getView();
            ImageView iconView = new ImageView(context.getApplicationContext());
            iconView.setImageResource(resId);
            toastView.addView(iconView, 0);
            toast.show();
        } else {
            // The style is set right before each showMessage call, because the top variants set
            // AltToastStyle through the same static setter.
            ToastHelper.setToastStyle(new DefaultToastStyle());
            ToastHelper.showMessage(msg);
        }
    }

    public static void showToastAtTop(Context context, int resId) {
        // Resources.getString throws for an unknown id, and that happens before the emptiness
        // check.
        String str = context.getResources().getString(resId);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (ToastHelper.isAvailable(context)) {
            // A thread without a looper hands the toast to the main thread, which shows and hides
            // it, so the caller goes on.
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(() -> showToastAtTop(context, resId));
                return;
            }
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            // Gravity pins the toast to the top centre; the last argument shifts it 150 px down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            // setView replaces the default view, so the text must be set again on the inflated
            // TextView below.
            toast.setView(toastRoot);
            TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
            tv.setText(str);
            toast.show();
        } else {
            ToastHelper.setToastStyle(new AltToastStyle());
            ToastHelper.showMessage(str);
        }
    }

    public static void showToast(Context context, String msg) {
        if (ToastHelper.isAvailable(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.setToastStyle(new DefaultToastStyle());
            ToastHelper.showMessage(msg);
        }
    }

    public static void showToast(Context context, int msgId) {
        String message = context.getResources().getString(msgId);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (ToastHelper.isAvailable(context)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.setToastStyle(new DefaultToastStyle());
            ToastHelper.showMessage(message);
        }
    }


    public static void showToastAtTop(Context context, CharSequence text) {
        // A null context returns quietly without showing anything.
        if (context == null) {
            return;
        }
        if (ToastHelper.isAvailable(context)) {
            // A thread without a looper hands the toast to the main thread, which shows and hides
            // it, so the caller goes on.
            if (Looper.myLooper() == null) {
                new Handler(Looper.getMainLooper()).post(() -> showToastAtTop(context, text));
                return;
            }
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.setView(toastRoot);
            TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
            tv.setText(text);
            toast.show();
        } else {
            ToastHelper.setToastStyle(new AltToastStyle());
            ToastHelper.showMessage(text);
        }
    }
}
