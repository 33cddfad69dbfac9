/*
 * Builds the ongoing download-progress notification and registers its channel, taking one path on
 * Android 8.0 and later and another below it. On 8.0 and later, initNotifyChannel must have
 * created the channel under the same id before createNotify runs, because createNotify reads that
 * channel's importance. That path posts the notification itself, and only when notifications are
 * enabled for the app and the channel is not muted. The legacy path only assembles the
 * notification and returns it. The enabled checks call hidden system methods through reflection
 * and fall back to true when reflection fails.
 */
package com.zalnotra.utils.notifycation;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DialogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotifyUtil {

    public static final String NOTIFY_DOWNLOAD_CHANNEL_ID = "downloadNotify";


    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns null on 8.0 and later when notifyID is empty, when notifications or the channel are
     * off, or when the package lookup fails, so callers must handle null. The channel for notifyID
     * must already exist, or getImportance is called on null.
     */
    public static Notification createNotify(Context context, NotificationManager notifyMgr, String notifyID) {
        Notification notify = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 以上
            if (TextUtils.isEmpty(notifyID)) {
                return null;
            }
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notification);
            remoteView.setTextViewText(R.id.download_txt, context.getResources().getString(R.string.str_downing));
            // Sets a determinate bar with max 100 at position 0. Callers update progress against
            // that 0–100 scale.
            remoteView.setProgressBar(R.id.download_pb, 100, 0, false);
            NotificationChannel notificationChannel = notifyMgr.getNotificationChannel(notifyID);
            try {
                // The app's uid is needed because the reflected enabled-check takes both package
                // and uid.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                int uid = appInfo.uid;
                boolean isEnable = isEnableV26(context, context.getPackageName(), uid);
                Logger.print("有无通知权限 isEnable=" + isEnable);
                // IMPORTANCE_NONE means the user switched this channel off. Posting to it would
                // show nothing.
                if (isEnable && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    // setOnlyAlertOnce keeps repeated progress updates from re-alerting, and
                    // setOngoing stops the user from swiping it away.
                    notify = new Notification.Builder(context, notifyID)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setCustomContentView(remoteView)
                            .setOnlyAlertOnce(true)
                            .setOngoing(true)
                            .setTicker(context.getString(R.string.str_downing))
                            .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                            .build();
                    // Posts under the fixed id 1, so a later notify with id 1 replaces this one in
                    // place.
                    notifyMgr.notify(1, notify);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Legacy path: the notification is returned unposted, so the caller must call notify
            // itself.
            notify = new Notification();
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notification);
            notify.icon = R.mipmap.ic_launcher;
            // DEFAULT_ALL turns on the default sound, vibration and lights for the first alert.
            notify.defaults = Notification.DEFAULT_ALL;
            remoteView.setTextViewText(R.id.download_txt, context.getResources().getString(R.string.str_downing));
            remoteView.setProgressBar(R.id.download_pb, 100, 0, false);
            notify.contentView = remoteView;
            notify.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            // These flags match setOngoing and setOnlyAlertOnce on the builder path.
            notify.flags |= Notification.FLAG_ONGOING_EVENT;
            notify.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        }
        return notify;
    }

    /**
     * Does nothing below 8.0, where channels do not exist. Above that, the channel is created with
     * IMPORTANCE_HIGH.
     */
    public static void initNotifyChannel(Context context, String notifyId, String notifyName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 以上
            createNotificationChannel(context, notifyId, notifyName, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    //判断有无通知权限
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isEnableV19(Context context, String pkg, int uid) {
        // Looks up the hidden checkOpNoThrow method and the OP_POST_NOTIFICATION constant by
        // reflection. Notifications count as enabled only when the op mode equals MODE_ALLOWED.
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
        }
        // Any exception in the reflection is swallowed, and the method reports notifications as
        // enabled.
        return true;
    }


    /**
     * 判断有无通知权限
     */
    public static boolean isEnableV26(Context context, String pkg, int uid) {
        // getService returns the system notification service object, whose
        // areNotificationsEnabledForPackage takes the package name and uid from the caller.
        try {
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method method = notificationMgr.getClass().getDeclaredMethod("getService");
            method.setAccessible(true);
            Object iNotiManager = method.invoke(notificationMgr);
            method = iNotiManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            return (Boolean) method.invoke(iNotiManager, pkg, uid);
        } catch (Exception e) {
        }
        // As in isEnableV19, any reflection failure ends in true, so createNotify goes on to post.
        return true;
    }

    /**
     * Shows a short toast. Packaging it as a Runnable lets it be posted to a thread that has a
     * Looper.
     */
    private static class ToastRunnable implements Runnable {
        private String tips = "";
        private Context context = null;

        public ToastRunnable(Context context, String tips) {
            this.tips = tips;
            this.context = context;
        }

        @Override
        public void run() {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }


    //提示通知权限的Dialog
    private static class DialogRunnable implements Runnable {
        private Context context = null;
        NotificationChannel channel;

        /**
         * The channel is dereferenced only when the user taps the confirm button, and it must be
         * non-null then.
         */
        public DialogRunnable(Context context, NotificationChannel channel) {
            this.channel = channel;
            this.context = context;
        }

        @Override
        public void run() {
            // The message says notification permission is missing and download progress will not
            // be visible. Confirm opens settings and cancel has no listener, so it only closes the
            // dialog.
            DialogUtil.showAlertDialog(context, "没有通知权限，您将无法查看到下载进度，请去设置->应用与通知->应用信息->通知 打开",
                    "好的", (dialog, which) -> {
                        // ACTION_APP_NOTIFICATION_SETTINGS with package and channel extras opens
                        // the notification settings for this app, and needs API 26.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                        context.startActivity(intent);
                    }, "取消", null);
        }
    }
}
