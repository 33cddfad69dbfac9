package com.zalnotra.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

/** Runtime permissions through RxPermissions. */
public class PermissionUtil {

    /** granted is true only when every permission is held; otherwise failMsg is toasted. */
    public static void requestPermissions(Activity activity, String failMsg, Action1<Boolean> callback, String[] permissions) {
        new RxPermissions(activity).request(permissions).subscribe(granted -> {
            if (!granted) {
                ToastUtil.showToast(activity, failMsg);
            }
            callback.call(granted);
        });
    }

    /** Hands on each permission's own answer. */
    public static void requestPermissionsAccurate(Activity activity, Action1<List<Permission>> callback, String... permissions) {
        new RxPermissions(activity).requestEach(permissions).toList().subscribe(callback);
    }
}
