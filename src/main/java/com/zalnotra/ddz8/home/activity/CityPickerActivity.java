/*
 * Lets the user pick a city from a lettered list, a hot-city list, a substring search or a
 * one-shot device location, and stores the choice in SPUtils. onCreate builds the adapters and
 * starts the city download, then wires the views, then sets up the location client and starts it
 * or asks for permissions first. The downloaded list and the located city name meet in the shared
 * cities and locationCity fields, and whichever arrives second stores the location city's code.
 * Picking a city saves it, then either opens MainActivity or posts it under PICKED_CITY_KEY, and
 * closes the screen.
 */
package com.zalnotra.ddz8.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.NamedValue;
import com.zalnotra.ddz8.home.adapter.CityAdapter;
import com.zalnotra.ddz8.home.adapter.SearchResultAdapter;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.db.RxHelper;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.PermissionUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.StringUtils;
import com.zalnotra.view.SideLetterBar;
import com.tbruyelle.rxpermissions.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerActivity extends JYActivity implements View.OnClickListener
{
    /**
     * When true, initView hides both the search bar and the side letter bar.
     */
    public static final Boolean HIDE_SEARCH = false;
    /**
     * Key under which selectCity posts the picked city when the screen was not opened at startup.
     */
    public static final String PICKED_CITY_KEY = "picked_city";
    private CityAdapter adapter;
    /**
     * Single list instance shared with CityAdapter; loadCityList clears and refills it rather than
     * replacing it, so the adapter's reference stays current.
     */
    private List<NamedValue> cities;
    @BindView(R.id.tv_search_cancel)
    TextView cancelBtn;
    @BindView(R.id.iv_search_clear)
    ImageView clearBtn;
    @BindView(R.id.empty_view)
    ViewGroup emptyView;
    /**
     * Read from the "fromStartUp" intent extra; decides whether selectCity launches MainActivity
     * or posts the result.
     */
    private boolean fromStartUp;
    private AMapLocationClient locationClient;
    /**
     * Name from the last successful location fix, or null until one arrives; looked up in cities
     * both by the location listener and after the download.
     */
    private String locationCity;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.listview_all_city)
    ListView mListView;
    @BindView(R.id.listview_search_result)
    ListView mResultListView;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.tv_letter_overlay)
    TextView overlay;
    @BindView(R.id.et_search)
    EditText searchBox;
    private SearchResultAdapter searchAdapter;
    /**
     * Latest filterCities result shown in the search list; set to null by the clear button.
     */
    private List<NamedValue> searchResults;
    private RxHelper helper;
    /**
     * Needs adapter and searchAdapter already built by loadCityList, because both are attached to
     * their list views here.
     */
    private void initView()
    {
        setTitleText(getResources().getString(R.string.str_city_picker));
        mListView.setAdapter(adapter);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener()
        {
            @Override
            public void onLetterChanged(String letter)
            {
                // Jumps the full list to the first row under the touched letter, as reported by
                // the adapter.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty text hides the clear button, the empty view and the result list; any other
                // text reruns filterCities over the whole city list.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword))
                {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                }
                else
                {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    if (searchResults != null && searchResults.size() > 0)
                    {
                        searchResults.clear();
                    }
                    searchResults = filterCities(keyword);
                    // With no match only the empty view is shown and the search adapter is not
                    // given new items.
                    if (searchResults == null || searchResults.size() == 0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    else
                    {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.updateItems(searchResults);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3)
            {
            }
        });
        mResultListView.setAdapter(searchAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                selectCity(searchAdapter.getItem(position));
            }
        });
        clearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if (HIDE_SEARCH)
        {
            mSearchLayout.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the text fires afterTextChanged with an empty string, which hides the result list;
     * the explicit hides here repeat part of that.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResults = null;
                return;
            case R.id.tv_search_cancel:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters: loadCityList creates the adapters that initView attaches, and initLocation
     * creates locationClient before it is started or used by the permission callback.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        fromStartUp = getIntent().getBooleanExtra("fromStartUp", false);
        loadCityList();
        initView();
        initLocation();
        // Below API 23 permissions are granted at install time, so locating starts at once;
        // otherwise it waits for the permission result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            locationClient.startLocation();
        }
        else
        {
            requestLocationPermission();
        }
    }

    /**
     * Stops and destroys the location client and nulls it so a second pass skips the block.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (locationClient != null)
        {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Case-sensitive substring match in list order; for key "an", a city named "Xian" matches but
     * "AN" does not. Always returns a new list, empty for an empty key or empty city list.
     */
    private List<NamedValue> filterCities(String key)
    {
        List<NamedValue> results = new ArrayList<>();
        if (TextUtils.isEmpty(key))
        {
            return results;
        }
        if (cities != null && cities.size() > 0)
        {
            for (int i = 0; i < cities.size(); i++)
            {
                NamedValue city = cities.get(i);
                if (city.getName().contains(key))
                {
                    results.add(city);
                }
            }
        }
        return results;
    }

    /**
     * Configures a single high-accuracy fix; the listener writes locationCity and the stored
     * location, and only tells the adapter about success or failure.
     */
    private void initLocation()
    {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        locationClient.setLocationOption(mLocationOption);
        locationClient.setLocationListener(new AMapLocationListener()
        {
            // A null location changes nothing; a non-zero error code marks the adapter FAILED;
            // error code 0 is handled as success.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation)
            {
                if (aMapLocation != null)
                {
                    if (aMapLocation.getErrorCode() == 0)
                    {
                        String cityName = aMapLocation.getCity();
                        // The stored and displayed name is the result of combining the city and
                        // district through StringUtils.extractLocation.
                        cityName = StringUtils.extractLocation(cityName, aMapLocation.getDistrict());
                        locationCity = cityName;
                        adapter.setLocationState(CityAdapter.SUCCESS, cityName);
                        Logger.print(String.format("onLocationChanged city=%s location=%s", locationCity, cityName));
                        NamedValue locationCityNamedValue = findCityByName(locationCity);
                        SPUtils instance = SPUtils.getInstance(getActivity());
                        // The location name and code are stored only when the name is in the
                        // loaded list; if the download has not finished yet, loadCityList repeats
                        // this lookup afterwards. Coordinates are stored on every successful fix.
                        if (locationCityNamedValue != null)
                        {
                            instance.setLocationCityName(locationCity);
                            instance.setLocationCityCode("" + locationCityNamedValue.getCount());
                        }
                        instance.setCurrentLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        return;
                    }
                    adapter.setLocationState(CityAdapter.FAILED, null);
                }
            }
        });
    }

    /**
     * Exact, case-sensitive name match returning the first hit, or null for an empty name, an
     * empty list or no match.
     */
    private NamedValue findCityByName(String cityName)
    {
        if (TextUtils.isEmpty(cityName) || cities == null || cities.size() <= 0)
        {
            return null;
        }
        for (int i = 0; i < cities.size(); i++)
        {
            NamedValue locationCityNamedValue = cities.get(i);
            if (locationCityNamedValue.getName().equals(cityName))
            {
                return locationCityNamedValue;
            }
        }
        return null;
    }

    /**
     * Also called from the adapter's retry action, so it can run more than once while the screen
     * is open.
     */
    private void requestLocationPermission()
    {
        PermissionUtil.requestPermissionsAccurate(getActivity(), permissions ->
        {
            boolean granted = true;
            for (Permission permission : permissions)
            {
                // Any denial among fine location, coarse location, write storage or read storage
                // counts as failure; READ_PHONE_STATE is requested, but its result is not checked
                // here.
                if ((Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name) && !permission.granted) || ((Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name) && !permission.granted) || ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name) && !permission.granted) || (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission.name) && !permission.granted))))
                {
                    granted = false;
                    break;
                }
            }
            if (granted)
            {
                locationClient.startLocation();
                return;
            }
            adapter.setLocationState(CityAdapter.FAILED, null);
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The city list starts empty and is filled only by the HTTP success callback; on network
     * failure the list and hot cities stay empty.
     */
    private void loadCityList()
    {
        if (cities == null)
        {
            cities = new ArrayList<>();
        }
        this.adapter = new CityAdapter(this, cities);
        this.adapter.setListener(new CityAdapter.CityActionListener()
        {
            @Override
            public void onCitySelected(NamedValue city)
            {
                selectCity(city);
            }

            @Override
            public void onLocationRetry()
            {
                adapter.setLocationState(CityAdapter.LOCATING, null);
                requestLocationPermission();
            }
        });
        // The search adapter starts with no items; afterTextChanged fills it.
        this.searchAdapter = new SearchResultAdapter(this, null);
        HttpUtil.postWithLoading(
                "indexApi/cityAjax", new HashMap<>(), new HttpCallback<String>()
                {
                    @Override
                    public void onNetSuccess(String data)
                    {
                        Logger.print(data);
                        if (!TextUtils.isEmpty(data))
                        {
                            try
                            {
                                JSONObject jsonObj = new JSONObject(data);
                                // Expected shape: data.hotCityMap.hot holds objects with cityName
                                // and cityCode; cityCode is stored through setCount.
                                JSONObject hotCityJson = jsonObj.optJSONObject("data").optJSONObject("hotCityMap");
                                JSONArray hotCityArray = hotCityJson.optJSONArray("hot");
                                List<NamedValue> hotCities = new ArrayList<>();
                                JSONObject item;
                                NamedValue namedValue;
                                if (hotCityArray != null && hotCityArray.length() > 0)
                                {
                                    for (int i = 0; i < hotCityArray.length(); i++)
                                    {
                                        namedValue = new NamedValue();
                                        item = hotCityArray.optJSONObject(i);
                                        namedValue.setName(item.optString("cityName"));
                                        namedValue.setCount(item.optInt("cityCode"));
                                        hotCities.add(namedValue);
                                    }
                                }
                                // The variable is reused for data.allCityMap, whose keys are the
                                // letters A to Z, each holding an array of objects with cityName,
                                // cityCode and initial.
                                hotCityJson = jsonObj.optJSONObject("data").optJSONObject("allCityMap");
                                // The raw allCityMap JSON is saved before the list is rebuilt; a
                                // missing "data" or "allCityMap" throws a NullPointerException
                                // that the catch below only prints.
                                SPUtils.getInstance(getActivity()).saveCityJsonData(hotCityJson.toString());
                                if (hotCityJson != null)
                                {
                                    cities.clear();
                                    // cities are grouped under the letters A to Z
                                    for (int i = 1; i <= 26; i++)
                                    {
                                        // Turns the loop index into its uppercase key: i = 1 gives
                                        // (char) 97 = 'a', then "A"; i = 26 gives "Z".
                                        JSONArray cityArray = hotCityJson.optJSONArray(String.valueOf((char) (i + 96)).toUpperCase());
                                        if (cityArray != null && cityArray.length() > 0)
                                        {
                                            for (int k = 0; k < cityArray.length(); k++)
                                            {
                                                NamedValue cityItem = new NamedValue();
                                                JSONObject temp = cityArray.optJSONObject(k);
                                                cityItem.setName(temp.optString("cityName"));
                                                cityItem.setCount(temp.optInt("cityCode"));
                                                // The initial goes into the value field, while the
                                                // code goes into count.
                                                cityItem.setValue(temp.optString("initial"));
                                                cities.add(cityItem);
                                            }
                                        }
                                    }
                                }
                                adapter.setCityData(cities, hotCities);
                                // Covers a location fix that arrived before the list existed, when
                                // the listener's lookup had returned null.
                                NamedValue locationCityNamedValue = findCityByName(locationCity);
                                if (locationCityNamedValue != null)
                                {
                                    SPUtils.getInstance(getActivity()).setLocationCityName(locationCity);
                                    SPUtils.getInstance(getActivity()).setLocationCityCode("" + locationCityNamedValue.getCount());
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            catch (NullPointerException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNetFail()
                    {
                    }
                }
        );
    }

    /**
     * A null cityInfo skips all storage, but it still triggers navigation or the post, and the
     * screen still closes.
     */
    private void selectCity(NamedValue cityInfo)
    {
        if (cityInfo != null)
        {
            SPUtils instance = SPUtils.getInstance(getActivity());
            instance.setCurrentCityName(cityInfo.getName());
            instance.setCurrentCityCode("" + cityInfo.getCount());
            // The first picked city also becomes the location city when none has been stored yet,
            // e.g. when locating failed.
            if (TextUtils.isEmpty(instance.getLocationCityName()))
            {
                instance.setLocationCityName(cityInfo.getName());
                instance.setLocationCityCode("" + cityInfo.getCount());
            }
        }
        if (fromStartUp)
        {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        else
        {
            // Hands cityInfo to the activity's Rx manager under PICKED_CITY_KEY instead of opening
            // a new screen.
            getRxManager().post(PICKED_CITY_KEY, cityInfo);
        }
        finish();
    }
}
