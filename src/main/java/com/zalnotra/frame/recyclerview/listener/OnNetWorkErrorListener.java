/*
 * Called when the user taps LRecyclerView's network-error footer to retry.
 */
package com.zalnotra.frame.recyclerview.listener;

public interface OnNetWorkErrorListener {
    void reload();
}
