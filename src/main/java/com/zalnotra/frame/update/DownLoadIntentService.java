/*
 * Downloads an update package from a URL sent in an ACTION_UPDATE intent, shows download progress
 * in a notification and, once the file arrives, opens the system installer for it. onCreate
 * prepares the main-thread handler and the notification. onHandleIntent shows a toast and the
 * notification, then calls downloadApk. The RxHttp download reports progress on the main thread
 * and hands the saved file to installApk. The downloading flag is set when a request is accepted
 * and makes onStart and onHandleIntent ignore further update requests for this service instance.
 * Before install, the package must carry this app's package name and the same signatures as the
 * installed app; otherwise it is deleted and a failure toast is shown.
 */
package com.zalnotra.frame.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.notifycation.NotifyUtil;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.Arrays;

import rxhttp.wrapper.param.RxHttp;

/**
 * 应用自更新服务
 */
public class DownLoadIntentService extends IntentService {


    /**
     * The IntentService name labels its worker thread.
     */
    public DownLoadIntentService() {
        super("DownLoadIntentService");
    }

    /**
     * Action string the dialog sends to start a download; the URL travels in EXTRA_URL.
     */
    public static final String ACTION_UPDATE = "com.zhanghu.service.DownLoadIntentService.UPDATE";
    public static final String EXTRA_URL = "URL";
    // 通知栏显示进度需要的变量
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * The same id is used to show, update and cancel the single progress notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Set on the first ACTION_UPDATE intent and never cleared here, so later update requests to
     * the same instance are dropped.
     */
    private boolean downloading = false;
    /**
     * Main-looper handler, so toasts can be posted from the worker thread and from the download
     * callbacks.
     */
    private Handler handler = null;

    private void installApk(File file) {
        // A null or vanished file, or no foreground activity, ends the install silently, because
        // the installer is launched from that activity.
        if (file == null || !file.exists()) {
            return;
        }
        if (JYApplication.getInstance().currentActivity == null) {
            return;
        }
        // A mismatching package is deleted so it does not stay on storage.
        if (!isSignedLikeInstalledApp(file)) {
            Logger.error("DownLoadIntentService", "downloaded package does not match installed app");
            file.delete();
            if (handler != null) {
                handler.post(new ToastRunnable(R.string.str_update_failed));
            }
            return;
        }

        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // Before Android N a plain file URI is passed. From N on, the file is exposed through the
        // FileProvider authority and read permission is granted on the URI, because sharing file
        // URIs with other apps fails there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(JYApplication.getInstance().currentActivity
                    , "com.zalnotra.ddz8.fileprovider", file);
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        JYApplication.getInstance().currentActivity.startActivity(installIntent);
    }

    private boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = getPackageManager();
        // Reads signatures from the archive without installing it; a null result, another package
        // name or no signatures all count as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures pairwise in order, so both sides must list the
            // same signatures in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if this app's own package cannot be found.
            return false;
        }
    }

    /**
     * 下载更新包到本地
     */
    private void downloadApk(String path) {

        if (!isNetworkAvailable(getApplicationContext())) {
            return;
        }
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandian/cache/app.apk";


        //保存文件路径，固有目录
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandian/cache/";
        // Removes an app.apk left from an earlier run, so the download writes a fresh file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(saveDir);
            File f = new File(dir, "app.apk");
            if (f.exists()) {
                f.delete();
            }
        }
        // These headers are sent as given; setAssemblyEnabled(false) skips RxHttp's shared
        // parameter assembly for this request.
        RxHttp.get(path)
                .add("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .add("Accept-Language", "zh-CN,zh;q=0.8")
                .add("Accept-Encoding", "gzip, deflate, sdch")
                .add("Charset", "UTF-8")
                .add("Referer", UpdateDialogFragment.SITE_URL)
                .setAssemblyEnabled(false)
                .asDownload(filePath, progress -> {
                    //下载进度回调,0-100
                    int currentProgress = progress.getProgress(); //当前进度 0-100
                    // Progress from 0 to 100 maps straight onto a bar with a maximum of 100, so 42
                    // fills 42 percent. The notification is re-posted under the same id to redraw
                    // it.
                    if (notification != null && notificationManager != null) {
                        notification.contentView.setProgressBar(R.id.download_pb, 100, currentProgress, false);
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(JYApplication.getInstance().currentActivity))//生命周期管理
                .subscribe(s -> {  //s为String类型，下载成功
                    // s is the saved file path; the notification is cancelled after the installer
                    // is launched or skipped.
                    installApk(new File(s));
                    notificationManager.cancel(NOTIFICATION_ID);
                }, throwable -> {
                    Logger.error("DownLoadIntentService", "HttpUtil downloadFile fail throwable=" + throwable);
                    notificationManager.cancel(NOTIFICATION_ID);
                    // The failure toast goes through the main handler because this callback does
                    // not build UI itself.
                    handler.post(new ToastRunnable(R.string.str_update_failed));
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so worker-thread code can post to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //创建通知
        NotifyUtil.initNotifyChannel(getApplicationContext(), NotifyUtil.NOTIFY_DOWNLOAD_CHANNEL_ID, getString(R.string.str_downing));
        notification = NotifyUtil.createNotify(getApplicationContext(), notificationManager, NotifyUtil.NOTIFY_DOWNLOAD_CHANNEL_ID);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (downloading) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_UPDATE.equals(action)) {
            // Set before the URL check, so even an intent with an empty URL blocks later updates.
            downloading = true;
            final String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                handler.post(new ToastRunnable(R.string.str_downing));
                Logger.error("DownLoadIntentService", url);
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
                downloadApk(url);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Drops a repeat update request before it is queued behind the running one; other intents
        // go to the normal queue.
        if (intent != null && intent.getAction().equals(ACTION_UPDATE) && downloading) {
            return;
        }
        super.onStart(intent, startId);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also accepts a network that is still connecting.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        Logger.error("DownLoadIntentService", "checkConnection - no connection found");
        return false;
    }


    /**
     * Inner class so it can use the service as the toast context.
     */
    private class ToastRunnable implements Runnable {
        private int messageResId = -1;

        public ToastRunnable(int messageId) {
            messageResId = messageId;
        }

        @Override
        public void run() {
            Toast.makeText(DownLoadIntentService.this, messageResId, Toast.LENGTH_SHORT).show();
        }
    }

}
