/*
 * Registers one delegate that accepts every item, so each row uses layoutId and is filled by
 * convert.
 */
package com.common.adapter.recyclerview;

import android.content.Context;

import com.common.adapter.recyclerview.base.ItemViewDelegate;
import com.common.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** Stand-in for the list-adapter library (not served): rows of one layout. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
