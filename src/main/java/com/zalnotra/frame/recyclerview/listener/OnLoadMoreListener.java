/*
 * LRecyclerView calls it when its footer row scrolls into view.
 */
package com.zalnotra.frame.recyclerview.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
