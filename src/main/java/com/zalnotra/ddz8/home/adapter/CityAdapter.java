/*
 * Backs a list whose first row shows the location state, whose second row is a grid of hot cities,
 * and whose later rows are one city each, so list position p maps to cities index p - 2.
 * setLocationState and setCityData replace the data and redraw; getLetterPosition turns a side-bar
 * letter into a list position; taps on any row reach the CityActionListener. A city row shows its
 * letter header only when its value differs from the row above, so cities is expected to be
 * grouped by letter.
 */
package com.zalnotra.ddz8.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.NamedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list: the located city first (111 locating, 666 failed with a retry, 888 located),
 * then the hot cities' grid, then every city under its initial letter.
 */
public class CityAdapter extends BaseAdapter {

    /**
     * Values for setLocationState; the first row treats any value other than SUCCESS or FAILED as
     * still locating.
     */
    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;

    /**
     * Row types. They equal positions 0 and 1, which getItemViewType relies on by returning the
     * position itself for those two rows.
     */
    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;

    public interface CityActionListener {
        void onCitySelected(NamedValue city);

        void onLocationRetry();
    }

    private final Context context;
    /**
     * Replaced by reference in setCityData, so later changes the caller makes to that list show on
     * the next redraw.
     */
    private List<NamedValue> cities;
    /**
     * Unlike cities, copied into on each setCityData.
     */
    private final List<NamedValue> hotCities = new ArrayList<>();
    private CityActionListener listener;
    /**
     * Starts at LOCATING, so the first row shows the locating text until setLocationState is
     * called.
     */
    private int locateState = LOCATING;
    private String locatedCity;

    public CityAdapter(Context context, List<NamedValue> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setListener(CityActionListener listener) {
        this.listener = listener;
    }

    public void setCityData(List<NamedValue> cities, List<NamedValue> hotCities) {
        this.cities = cities;
        this.hotCities.clear();
        this.hotCities.addAll(hotCities);
        notifyDataSetChanged();
    }

    public void setLocationState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /** The list position of a side-bar letter: 定 and 热 are the first two rows; -1 if none. */
    public int getLetterPosition(String letter) {
        if ("定".equals(letter)) {
            return 0;
        }
        if ("热".equals(letter)) {
            return 1;
        }
        // Returns the first city with that letter value plus 2 for the fixed rows; with values A,
        // A, B the letter B gives position 4.
        for (int i = 0; i < cities.size(); i++) {
            if (letter.equals(cities.get(i).getValue())) {
                return i + 2;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : TYPE_CITY;
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per city; an empty list still yields 2.
        return cities.size() + 2;
    }

    @Override
    public NamedValue getItem(int position) {
        // The fixed rows have no city, so they return null.
        return position < 2 ? null : cities.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (getItemViewType(position)) {
            case TYPE_LOCATE: {
                // Inflated fresh on every call, ignoring convertView, so each redraw sets the text
                // and listener for the current state.
                View view = inflater.inflate(R.layout.cp_view_locate_city, parent, false);
                TextView state = view.findViewById(R.id.tv_located_city);
                if (locateState == SUCCESS) {
                    state.setText(locatedCity);
                    state.setOnClickListener(v -> {
                        NamedValue city = findCity(locatedCity);
                        if (listener != null) {
                            // When the located name matches no city, a NamedValue is built from
                            // that name and an empty string, so the selection still goes through.
                            listener.onCitySelected(city != null ? city : new NamedValue(locatedCity, ""));
                        }
                    });
                } else if (locateState == FAILED) {
                    state.setText(R.string.cp_located_failed);
                    state.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onLocationRetry();
                        }
                    });
                } else {
                    // While locating no click listener is set, so taps on the row do nothing.
                    state.setText(R.string.cp_locating);
                }
                return view;
            }
            case TYPE_HOT: {
                View view = inflater.inflate(R.layout.cp_view_hot_city, parent, false);
                GridView grid = view.findViewById(R.id.gridview_hot_city);
                // A new grid adapter over hotCities is built each time the row is drawn, so it
                // reflects the latest setCityData.
                HotCityAdapter hotAdapter = new HotCityAdapter(context, hotCities);
                grid.setAdapter(hotAdapter);
                grid.setOnItemClickListener((p, v, i, id) -> {
                    if (listener != null) {
                        listener.onCitySelected(hotAdapter.getItem(i));
                    }
                });
                return view;
            }
            default: {
                // Only city rows reuse convertView; the text, header visibility and click listener
                // are all set again below.
                View view = convertView != null ? convertView : inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                NamedValue city = getItem(position);
                TextView letter = view.findViewById(R.id.tv_item_city_listview_letter);
                // The first city (position 2) has no previous row, so its header always shows;
                // with values A, A, B, rows 2, 3 and 4 show A, no header, then B.
                String previous = position > 2 ? getItem(position - 1).getValue() : null;
                letter.setText(city.getValue());
                letter.setVisibility(TextUtils.equals(previous, city.getValue()) ? View.GONE : View.VISIBLE);
                TextView name = view.findViewById(R.id.tv_item_city_listview_name);
                name.setText(city.getName());
                name.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCitySelected(city);
                    }
                });
                return view;
            }
        }
    }

    /**
     * Exact name match against cities; null when no city has that name.
     */
    private NamedValue findCity(String name) {
        for (NamedValue city : cities) {
            if (city.getName().equals(name)) {
                return city;
            }
        }
        return null;
    }
}
