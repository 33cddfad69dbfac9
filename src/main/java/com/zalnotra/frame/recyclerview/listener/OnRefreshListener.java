/*
 * LRecyclerView calls it to reload the list from the top.
 */
package com.zalnotra.frame.recyclerview.listener;

public interface OnRefreshListener {
    void onRefresh();
}
