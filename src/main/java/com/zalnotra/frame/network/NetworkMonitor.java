/*
 * Publishes the device's network state as a singleton LiveData. A ConnectivityManager callback is
 * registered only while the LiveData has active observers, and it posts NONE, CONNECTED, WIFI or
 * CELLULAR as networks come, change and go. isNetworkConnected is a separate one-off check that
 * does not depend on the callback or on observers.
 */
package com.zalnotra.frame.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.zalnotra.frame.JYApplication;

/**
 * 网络监听器
 */
public class NetworkMonitor extends LiveData<NetworkState> {

    /**
     * Created during class initialisation, so JYApplication.getInstance() must already return the
     * application the first time this class is touched.
     */
    private static final NetworkMonitor instance = new NetworkMonitor();
    private ConnectivityManager.NetworkCallback callback = new NetworkStateCallback();
    /**
     * Built from the builder's defaults with no transport added, so callbacks are not limited to
     * Wi-Fi or cellular.
     */
    private NetworkRequest request = new NetworkRequest.Builder().build();
    private ConnectivityManager connectivityManager;


    private NetworkMonitor() {
        connectivityManager = (ConnectivityManager) JYApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    @Override
    protected void onActive() {
        super.onActive();
        connectivityManager.registerNetworkCallback(request, this.callback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        connectivityManager.unregisterNetworkCallback(this.callback);
    }

    /**
     * Queries the active network directly rather than reading the LiveData value. It returns false
     * when there is no service, no active network, or any exception.
     */
    public boolean isNetworkConnected() {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) JYApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null
                        && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A static nested class, so it reports through the singleton. postValue hands values to the
     * main thread, so these callbacks can run on any thread.
     */
    private static class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            NetworkMonitor.getInstance().postValue(NetworkState.CONNECTED);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                NetworkMonitor.getInstance().postValue(NetworkState.WIFI);
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                NetworkMonitor.getInstance().postValue(NetworkState.CELLULAR);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            NetworkMonitor.getInstance().postValue(NetworkState.NONE);
        }
    }
}
