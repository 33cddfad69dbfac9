package com.common.recycler.adapter.loadmore;

/** Stand-in for the load-more library (not served): the two listener types of LoadMoreWrapper. */
public final class LoadMoreHelper {

    private LoadMoreHelper() {
    }

    /** Handed to the loader: whether a further page may be asked for. */
    public interface LoadMoreListener {
        void setLoadMoreEnabled(boolean enabled);
    }

    /** Called when the footer comes into view while loading more is enabled. */
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreListener enabled);
    }
}
