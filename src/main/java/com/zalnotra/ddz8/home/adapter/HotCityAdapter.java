/*
 * Shows a grid of hot-city names from its own list of NamedValue entries, reusing each row's text
 * view through a holder stored in the view tag. updateCities replaces that list's contents and
 * refreshes the grid.
 */
package com.zalnotra.ddz8.home.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.NamedValue;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private List<NamedValue> cities;

    /**
     * Copies the given cities into a new list, so later changes to the caller's list do not affect
     * the grid.
     */
    public HotCityAdapter(Context context, List<NamedValue> cities) {
        this.context = context;
        this.cities = new ArrayList<>();
        if (cities != null && cities.size() > 0) {
            this.cities.addAll(cities);
        }
    }

    public void updateCities(List<NamedValue> cities) {
        // A null update is ignored and keeps the current cities; an empty list clears them.
        if (cities == null) {
            return;
        }

        if (this.cities.size() > 0) {
            this.cities.clear();
        }
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public NamedValue getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise its tagged holder
        // is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
            holder = new ViewHolder();
            holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cityNameView.setText(cities.get(position).getName());

        return convertView;
    }

    public static class ViewHolder {
        TextView cityNameView;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用版本号
     */
    private int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
