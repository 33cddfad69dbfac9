package com.zalnotra.ddz8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's location (there is no GPS, Wi-Fi or cell here): the AMap client
 * answers each start, a second later as a device would, with the failure AMap reports on such a
 * device, 12 without the location permission and 13 with it. Robolectric, the app's host here, applies it (robolectric.properties).
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    private Context context;
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void startLocation() {
        boolean permitted = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        AMapLocation failure = new AMapLocation("");
        failure.setErrorCode(permitted ? 13 : 12);
        failure.setErrorInfo(permitted ? "no wifi, cell or gps" : "no location permission");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onLocationChanged(failure);
            }
        }, 1000);
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void onDestroy() {
    }
}
