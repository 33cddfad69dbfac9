package com.zalnotra.frame.crash;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.zalnotra.frame.JYApplication;

/**
 * Shows toasts where the system's may not: with notifications allowed the system toast is used
 * (CompatToast), otherwise the toast's view is put into the window directly (ToastWrapper). Texts
 * queue in ToastQueueHandler.
 */
public final class ToastHelper {

    private static ToastStyle style = new DefaultToastStyle();
    private static ToastQueueHandler queueHandler;

    private ToastHelper() {
    }

    /** Whether the system toast can show, which needs the app's notifications allowed. */
    public static boolean isAvailable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A new style takes effect for the next message. */
    public static void setToastStyle(ToastStyle toastStyle) {
        style = toastStyle;
        queueHandler = null;
    }

    public static void showMessage(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (queueHandler == null) {
            Application application = JYApplication.getInstance();
            CustomToast toast = isAvailable(application) ? new CompatToast(application) : new ToastWrapper(application);
            toast.setView(createView(application));
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setDuration(Toast.LENGTH_SHORT);
            queueHandler = new ToastQueueHandler(toast);
        }
        queueHandler.enqueue(text);
        queueHandler.scheduleShow();
    }

    private static TextView createView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setTextColor(style.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        textView.setMaxLines(style.getMaxLines());
        float density = context.getResources().getDisplayMetrics().density;
        textView.setPaddingRelative((int) (style.getPaddingStart() * density), (int) (style.getPaddingTop() * density),
                (int) (style.getPaddingEnd() * density), (int) (style.getPaddingBottom() * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius() * density);
        textView.setBackground(background);
        textView.setElevation(style.getElevation());
        return textView;
    }
}
