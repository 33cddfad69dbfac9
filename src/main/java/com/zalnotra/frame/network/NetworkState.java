/*
 * Values that NetworkMonitor posts for loss, availability and the Wi-Fi or cellular transport.
 */
package com.zalnotra.frame.network;

public enum NetworkState {
    /**
     * 网络类型
     */
    NONE, CONNECTED, WIFI, CELLULAR
}
