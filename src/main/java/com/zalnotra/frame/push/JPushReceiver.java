/*
 * Receives JPush SDK callbacks, passes each to the base receiver first and logs it. Tapping a
 * notification is the only event with a further effect: it brings up MainActivity.
 */
package com.zalnotra.frame.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.frame.log.Logger;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onConnected(Context context, boolean connected) {
        // Each override calls the base implementation before its own code, so the SDK's default
        // handling still runs.
        super.onConnected(context, connected);
        Logger.print("JPushReceiver onConnected =" + connected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.print("JPushReceiver onMessage customMessage=" + customMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.print("JPushReceiver onNotifyMessageArrived notificationMessage=" + notificationMessage.toString());

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Logger.print("JPushReceiver onNotifyMessageOpened notificationMessage=" + notificationMessage.toString());
        // The intent carries nothing from the notification, so MainActivity opens the same way
        // whichever notification was tapped.
        Intent intent = new Intent(context, MainActivity.class);
        // 从非 Activity 的 Context 启动时需要新任务
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



}
