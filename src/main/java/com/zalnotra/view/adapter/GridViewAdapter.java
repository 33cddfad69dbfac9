/*
 * Each instance shows one slice of a shared list, so adapters with page 0, 1, 2 and so on over the
 * same list and pageSize make up a paged grid. A position within the page becomes a list index by
 * adding page * pageSize, and getItem, getItemId and getView all use that offset.
 */
package com.zalnotra.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.TextTriple;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.comm.StoreListActivity;

import java.util.List;

/**
 * One page of the merchant-category grid: items page * pageSize to the page's end, each its
 * picture (third text) and name (second text); a tap lists that category's merchants.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<TextTriple> list;
    private final int page;
    private final int pageSize;

    public GridViewAdapter(Context context, List<TextTriple> list, int page, int pageSize) {
        this.context = context;
        this.list = list;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The last page may be short: with 10 items and pageSize 8, page 1 holds min(8, 10 - 8) =
        // 2.
        return Math.min(pageSize, list.size() - page * pageSize);
    }

    @Override
    public TextTriple getItem(int position) {
        return list.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it stays unique across pages.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; its text, picture and click listener are all set
        // again below, so nothing from the previous item stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_gridview_filter, parent, false);
        TextTriple item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getSecondText());
        GlideImageUtils.loadSmallThumbnail(item.getThirdText(), (ImageView) view.findViewById(R.id.iv_pic));
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, StoreListActivity.class);
            intent.putExtra(StoreListActivity.NEED_FILTER_KEY, true);
            // The first text goes along as the filter id, and the flag above tells
            // StoreListActivity to filter by it.
            intent.putExtra("filterId", item.getFirstText());
            context.startActivity(intent);
        });
        return view;
    }
}
