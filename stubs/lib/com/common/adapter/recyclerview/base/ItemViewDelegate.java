package com.common.adapter.recyclerview.base;

/** Stand-in for the list-adapter library (not served): one row type of a MultiItemTypeAdapter. */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
