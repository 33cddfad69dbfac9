/*
 * Lists search results by name from a list of NamedValue entries, reusing each row's text view
 * through a holder kept in the view tag. updateItems refills the list and refreshes the view.
 */
package com.zalnotra.ddz8.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.NamedValue;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<NamedValue> items;

    public SearchResultAdapter(Context context, List<NamedValue> items) {
        // The given list itself is stored, not copied, so updateItems clearing it also clears the
        // caller's list.
        this.items = items;
        this.context = context;
    }

    public void updateItems(List<NamedValue> items) {
        // With no list yet, the new list is adopted as is; otherwise the current list is emptied
        // and refilled from it.
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public NamedValue getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed; otherwise the holder tagged on
        // it is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
    }
}
