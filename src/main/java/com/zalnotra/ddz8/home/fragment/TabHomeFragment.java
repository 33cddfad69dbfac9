/*
 * Runs the home tab as one RecyclerView feed built in two stages. loadHomeData clears dataList and
 * refills it in a fixed order of sections, ending with a merchant filter row. It stores that row's
 * index in filterViewPosition and makes every row up to it a header of the load-more wrapper.
 * loadStoreList then appends merchant rows, paging with pageNo and pageCount and reading the
 * filter choices from the SlotHolder kept on that filter row. A floating copy of the filter shows
 * while the in-list row is scrolled under the title bar. A city chosen in the picker, a confirmed
 * location prompt and each location result all end in reloadHome.
 */
package com.zalnotra.ddz8.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener;
import com.common.recycler.adapter.loadmore.LoadMoreHelper;
import com.common.recycler.adapter.loadmore.LoadMoreWrapper;

import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ActiveBanner;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.ddz8.bean.Category;
import com.zalnotra.ddz8.bean.CategoryGroup;
import com.zalnotra.ddz8.bean.CategoryItem;
import com.zalnotra.ddz8.bean.GoodsSpec;
import com.zalnotra.ddz8.bean.HomeFeed;
import com.zalnotra.ddz8.bean.NamedValue;
import com.zalnotra.ddz8.bean.SlotHolder;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.ddz8.bean.TextTriple;
import com.zalnotra.ddz8.home.activity.CityPickerActivity;
import com.zalnotra.ddz8.home.activity.MerchantDetailActivity;
import com.zalnotra.ddz8.home.adapter.HomeTypeAdapter;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.SearchActivity;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.frame.network.NetworkState;
import com.zalnotra.utils.DialogUtil;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.StringUtils;
import com.zalnotra.utils.device.ScreenUtil;
import com.zalnotra.utils.map.AMapLocationHelper;
import com.zalnotra.view.CommonLoadingDataPage;
import com.zalnotra.view.FilterView;
import com.zalnotra.widget.recycler.layoutmanager.TopGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the filter listener for both the in-list and the floating FilterView, and as the
 * callback target of AMapLocationHelper.
 */
public class TabHomeFragment extends JYFragment implements FilterView.OnFilterClickListener, AMapLocationHelper.AMapLocationListener {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_layout)
    CommonLoadingDataPage noDataLayout;
    @BindView(R.id.filterView)
    FilterView floatFilterView;

    /**
     * The adapter is built over this list and notified after each change, so rows are only ever
     * added or removed here. Order is section rows, then the filter row, then merchant rows.
     */
    private List<HomeFeed> dataList = new ArrayList<>();
    private int initialPosition = 0;
    /**
     * After a page that returned rows, this holds the next page to request; loadStoreList stops
     * asking once it passes pageCount.
     */
    private int pageNo = 1;
    private int pageCount = 1;
    private String currentCityName = "";
    private AMapLocationHelper locationHelper;
    private double latitude, longitude;
    private String[] filterTitles;
    /**
     * Index of the filter row in dataList, set after each home load. While it is 0 the scroll
     * listener does nothing.
     */
    private int filterViewPosition;
    /**
     * Captured the first time the wrapper asks for more; both loaders use it to switch load-more
     * on or off from the server's page numbers.
     */
    private LoadMoreHelper.LoadMoreListener loadMoreListener;
    private LoadMoreWrapper loadMoreWrapper;
    private GridLayoutManager layoutManager;
    private HomeTypeAdapter adapter;
    /**
     * Filter options from the last home response as a JSON object whose keys are "all", "near" and
     * "sort", each present only if the server sent it.
     */
    private String merchantFilterJson;
    /**
     * One-shot flag that lets updateNoMoreView run once; set just before the calls that should
     * resize the footer and cleared at the end of updateNoMoreView.
     */
    private boolean needsRefresh = false;

    /**
     * Tapping the search row opens SearchActivity. The listener is attached only when the title
     * layout was bound.
     */
    private void initTitle() {
        if (ll_title != null) {
            ll_search.setOnClickListener(view -> startActivity(new Intent(getActivity(),
                    SearchActivity.class)));
        }
    }

    /**
     * The type picks which category slot of the current filter changes. Goods and business-circle
     * slots store the parent id in parentId and the sub id in the imgUrl field, which
     * loadStoreList sends as subType and nearId. The third slot keeps only a parent id. Merchant
     * rows are then dropped and page 1 is fetched with isLoadMore false, so the no-more footer is
     * resized afterwards.
     */
    @Override
    public void filter(int type, String parentId, String subId) {
        Logger.print("TabHomeFragment executeFilter filterType=" + type
                + " filterId=" + parentId + " subFilterId=" + subId);
        SlotHolder filter = getCurrentFilter();
        switch (type) {
            case Category.TYPE_GOODS:
                filter.getFirst().setParentId(parentId);
                filter.getFirst().setImgUrl(subId);
                break;
            case Category.TYPE_BUSINESS_CIRCLE:
                filter.getSecond().setParentId(parentId);
                filter.getSecond().setImgUrl(subId);
                break;
            case Category.TYPE_OTHER:
                filter.getThird().setParentId(parentId);
                break;
            default:
                break;
        }
        Logger.print("filterViewPosition=" + filterViewPosition + " dataList.size=" + dataList.size());
        // Resetting to 1 makes loadStoreList skip its page-limit check, so a new filter always
        // triggers a request.
        pageNo = 1;
        removeMerchantItems();
        loadStoreList(false);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // initRecyclerView must run before anything that can load data, because the load callbacks
        // use adapter, layoutManager and loadMoreWrapper.
        initTitle();
        initRecyclerView();
        MainActivity activity = (MainActivity) getActivity();
        // The picked city arrives as a NamedValue on the activity's RxManager; any other payload
        // is ignored. The title and the field are updated, the feed is reloaded and the activity
        // is told the city changed.
        activity.getRxManager().subscribe(CityPickerActivity.PICKED_CITY_KEY, (result) -> {
            if (result == null || !(result instanceof NamedValue)) {
                return;
            }
            NamedValue city = (NamedValue) result;
            Logger.print("TabHomeFragment KEY_PICKED_CITY cityName=" + city.getName()
                    + " cityCode=" + city.getCount());
            tvCity.setText(city.getName());
            currentCityName = city.getName();
            reloadHome();
            ((MainActivity) getActivity()).onCityChanged();
        });
        SPUtils spUtils = SPUtils.getInstance(getActivity());
        // Shows the saved city at start-up. Otherwise the layout's own text stays until a city is
        // picked.
        if (!TextUtils.isEmpty(spUtils.getCurrentCityName())) {
            tvCity.setText(spUtils.getCurrentCityName());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_1)
                    , ContextCompat.getColor(getActivity(), R.color.color_19));
        }
        // After 200 ms a pull-to-refresh clears both filter views and the slot categories, then
        // replaces the location helper. The home reload itself happens in onLocation. The footer
        // is first set to its empty-state form.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            new Handler().postDelayed(() -> {
                adapter.resetFilter();
                floatFilterView.reset();
                clearFilters();
                if (locationHelper != null) {
                    // The old helper is released before a new one is made, so only one helper
                    // holds this fragment as listener.
                    locationHelper.release();
                }
                locationHelper = new AMapLocationHelper(getActivity(),
                        TabHomeFragment.this);
                // needsRefresh must be true first, or updateNoMoreView returns without doing
                // anything.
                needsRefresh = true;
                updateNoMoreView(true);
            }, 200);
        });
        floatFilterView.setOnFilterClickListener(this);
        // Created after the refresh listener is wired; checkLocationCity may then offer to switch
        // to the located city.
        locationHelper = new AMapLocationHelper(getActivity(),
                TabHomeFragment.this);
        checkLocationCity();
    }

    @Override
    public void onDestroy() {
        // Releases the location helper with the fragment so it no longer reports to it.
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.release();
        }
    }

    @Override
    public void onFilterDismiss() {

    }

    /**
     * Scrolls the list to the in-list filter row when that filter opens, but only while the
     * floating filter is hidden, since the floating one is already on screen.
     */
    @Override
    public void onFilterShow() {
        if (recyclerView == null || floatFilterView == null
                || floatFilterView.getVisibility() == View.VISIBLE) {
            return;
        }
        recyclerView.smoothScrollToPosition(filterViewPosition);
    }

    /**
     * On success the coordinates and city name are saved for later requests. The feed reloads
     * either way; after a failure loadHomeData uses whatever coordinates were saved before.
     */
    @Override
    public void onLocation(boolean success, double[] latAndLng,
                           String cityName, String errorInfo) {
        Logger.print("TabHomeFragment onCreate onLocation lat=" + latAndLng[0]
                + " lon=" + latAndLng[1] + " cityName=" + cityName
                + " errorMsg=" + errorInfo);
        if (success) {
            latitude = latAndLng[0];
            longitude = latAndLng[1];
            SPUtils.getInstance(getActivity()).setCurrentLocation(latitude, longitude);
            SPUtils.getInstance(getActivity()).setLocationCityName(cityName);
        }
        reloadHome();
    }

    /**
     * Opens the picker. Its result comes back through the PICKED_CITY_KEY subscription set up in
     * initView.
     */
    @OnClick(R.id.tv_city)
    public void pickerCity(View v) {
        startActivity(new Intent(getActivity(), CityPickerActivity.class));
    }

    /**
     * Removes only merchant rows, so the sections and the filter row stay and filterViewPosition
     * is still valid. The Iterator's remove avoids a ConcurrentModificationException while
     * looping.
     */
    private void removeMerchantItems() {
        Iterator<HomeFeed> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            HomeFeed item = iterator.next();
            if (item.getType() == HomeTypeAdapter.TYPE_MERCHANT) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the slot holder of the filter row, or null when dataList is empty, for example
     * before the first home load.
     */
    private SlotHolder getCurrentFilter() {
        SlotHolder filter = null;
        if (dataList != null && dataList.size() > 0) {
            HomeFeed floatItem = dataList.get(filterViewPosition);
            filter = floatItem.getSlots();
        }
        return filter;
    }

    private void reloadHome() {
        loadHomeData(false);
    }

    private void resetFilterView() {
        floatFilterView.reset();
    }

    /**
     * Grid of 30 spans where every item takes 30, so each row fills the full width and the list
     * acts as a single column.
     */
    private void initRecyclerView() {
        layoutManager = new TopGridLayoutManager(getActivity(),
                30);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 30;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeTypeAdapter(getActivity(), dataList, this, this);
        adapter.setOnItemClickListener((OnItemClickListener<HomeFeed>) (view, holder, item, position) -> {
            // Only merchant rows react to taps; the store id is passed to MerchantDetailActivity
            // under the "id" extra.
            if (item.getType() == HomeTypeAdapter.TYPE_MERCHANT) {
                Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                intent.putExtra("id", item.getStore().getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Wraps the adapter with a loading footer and a no-more footer that is always shown at the
        // end.
        loadMoreWrapper = LoadMoreWrapper.with(adapter)
                .setLoadingView(R.layout.default_loading)
                .setNoMoreView(R.layout.default_loading_end)
                .setShowNoMore(true)
                .setListener((loadMoreListener) -> {
                    // Keeps the listener so the loaders can later enable or disable load-more,
                    // then fetches the next merchant page.
                    this.loadMoreListener = loadMoreListener;
                    loadStoreList(true);
                });
        loadMoreWrapper.into(recyclerView);
    }

    /**
     * Replaces all three slot categories with empty ones, resets the floating filter and redraws
     * the in-list filter row so both show no choice.
     */
    private void clearFilters() {
        SlotHolder filter = getCurrentFilter();
        if (filter != null) {
            filter.setFirst(new Category());
            filter.setSecond(new Category());
            filter.setThird(new Category());
        }
        resetFilterView();
        // Guards against a stale index after the list shrank.
        if (filterViewPosition < dataList.size()) {
            adapter.notifyItemChanged(filterViewPosition);
        }
    }

    /**
     * Shows the floating filter once the in-list filter row reaches the bottom of the title area
     * and hides it again when the row moves back down.
     */
    private void setupScrollListener() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (filterViewPosition > 0) {
                    // findViewByPosition returns null when the row is off screen; the floating
                    // filter then keeps its current visibility.
                    View child = layoutManager.findViewByPosition(filterViewPosition);
                    if (child != null) {
                        View v = child.findViewById(R.id.filterView);
                        if (v != null) {
                            int[] locations = new int[2];
                            v.getLocationOnScreen(locations);
                            int top = locations[1];
                            // Threshold is the 44 dp search bar plus the status bar. For example,
                            // at density 3 with a 72 px status bar it is 132 + 72 = 204 px, so a
                            // filter top at 200 px shows the floating copy.
                            int searchH = DisplayUtil.dip2px(getActivity(), 44.0F);
                            int statusH = ScreenUtil.getStatusHeight(getActivity());
                            Logger.print("onScrolled searchH=" + searchH + " statusH=" + statusH);
                            Logger.print("recyclerView onScrolled dx=" + dx + " dy=" + dy + " top=" + locations[1]);
                            if (top <= searchH + statusH) {
                                if (floatFilterView.getVisibility() == View.GONE) {
                                    floatFilterView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (floatFilterView.getVisibility() == View.VISIBLE) {
                                    floatFilterView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Rebuilds the whole feed from the home endpoint. isCache is passed straight to HttpUtil.post.
     * The response also carries the first merchant page and the filter options.
     */
    private void loadHomeData(boolean isCache) {
        // Paging is reset because the response below supplies page 1 of the merchants.
        pageNo = 1;
        pageCount = 1;
        SPUtils spUtils = SPUtils.getInstance(getActivity());
        double[] curLocation = spUtils.getCurrentLocation();
        Map<String, String> reqParams = new HashMap<>();
        // This local value from preferences shadows the field of the same name; the field is not
        // touched here.
        String currentCityName = spUtils.getCurrentCityName();
        String locationCityName = spUtils.getLocationCityName();
        Logger.print("TabHomeFragment getNetData currentCityName=" + currentCityName + " locationCityName=" + locationCityName);
        // Coordinates are sent only when the chosen city is the located city, so a manually picked
        // other city gets no position.
        if (currentCityName.equals(locationCityName)) {
            if (curLocation != null && curLocation.length == 2) {
                reqParams.put("lat", "" + curLocation[0]);
                reqParams.put("lng", "" + curLocation[1]);
            }
        }

        HttpUtil.post((JYActivity) getActivity(), "indexApi/indexAjax", reqParams, new HttpCallback<String>(){
            @Override
            public void onNetSuccess(String data) {
                // An empty body is ignored and the current list stays as it is.
                if (!TextUtils.isEmpty(data)) {
                    noDataLayout.setVisibility(View.GONE);
                    try {
                        if (dataList.size() > 0) {
                            dataList.clear();
                        }
                        JSONObject jsonObj = new JSONObject(data);
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        // banner
                        JSONArray bannerList = dataObj.optJSONArray("bannerList");
                        // Each banner object goes through BannerItem.fromJson, and the whole list
                        // becomes one carousel row.
                        if (bannerList != null && bannerList.length() > 0) {
                            List<BannerItem> banners = new ArrayList<>();
                            for (int i = 0; i < bannerList.length(); i++) {
                                JSONObject jsonObject = bannerList.optJSONObject(i);
                                banners.add(BannerItem.fromJson(jsonObject));
                            }
                            HomeFeed bannerItem = HomeFeed.ofCards(banners);
                            dataList.add(bannerItem);
                        }

                        // 商家分类
                        JSONArray merTypeList = dataObj.optJSONArray("merTypeList");
                        // merTypeList is an array of arrays that is flattened into one list. Two
                        // inner arrays of 4 give 8 entries in a single row. Each entry stores id,
                        // name and imgUrl as first, second and third text.
                        if (merTypeList != null && merTypeList.length() > 0) {
                            List<TextTriple> shopList = new ArrayList<>();
                            for (int i = 0; i < merTypeList.length(); i++) {
                                JSONArray array = merTypeList.optJSONArray(i);
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject jsonObject = array.optJSONObject(j);
                                    TextTriple shop = new TextTriple();
                                    shop.setFirstText(jsonObject.optString("id"));
                                    shop.setSecondText(jsonObject.optString("name"));
                                    shop.setThirdText(jsonObject.optString("imgUrl"));
                                    shopList.add(shop);
                                }
                            }
                            HomeFeed homeShopItem = HomeFeed.ofShops(shopList);
                            dataList.add(homeShopItem);
                        }

                        // 点点快报
                        JSONArray ddNewsList = dataObj.optJSONArray("ddNewsList");
                        if (ddNewsList != null && ddNewsList.length() > 0) {
                            // News entries keep their link type, link data and title, and the
                            // group's code is set from "ddLetterImg".
                            CategoryGroup categoryGroup = new CategoryGroup();
                            categoryGroup.setCoverUrl("#dc143c");
                            categoryGroup.setCode(dataObj.optString("ddLetterImg"));
                            categoryGroup.setName("点点快报");
                            List<CategoryItem> items = new ArrayList<>();
                            for (int i = 0; i < ddNewsList.length(); i++) {
                                JSONObject jsonObject = ddNewsList.optJSONObject(i);
                                CategoryItem item = new CategoryItem();
                                item.setLinkType(jsonObject.optString("linkType"));
                                item.setLinkData(jsonObject.optString("linkData"));
                                item.setTitle(jsonObject.optString("title"));
                                items.add(item);
                            }
                            categoryGroup.setItems(items);
                            HomeFeed homePlatformCategoryItem = HomeFeed.ofPlatform(categoryGroup);
                            dataList.add(homePlatformCategoryItem);
                        }

                        // 活动
                        JSONArray hotActiveList = dataObj.optJSONArray("hotActiveList");
                        // The activity "type" is read as an int link type, unlike the string link
                        // types of the news items.
                        if (hotActiveList != null
                                && hotActiveList.length() > 0) {
                            List<ActiveBanner> banners = new ArrayList<>();
                            for (int i = 0; i < hotActiveList.length(); i++) {
                                JSONObject jsonObject = hotActiveList.optJSONObject(i);
                                ActiveBanner activeBanner = new ActiveBanner();
                                activeBanner.setId(jsonObject.optString("id"));
                                activeBanner.setActiveImgUrl(jsonObject.optString("imgUrl"));
                                activeBanner.setLink(jsonObject.optString("link"));
                                activeBanner.setLinkType(jsonObject.optInt("type"));
                                banners.add(activeBanner);
                            }
                            HomeFeed activeItem = HomeFeed.ofHeaders(banners);
                            dataList.add(activeItem);
                        }

                        // 推荐商品
                        JSONArray goodsListItem = dataObj.optJSONArray("recommendGoods");
                        // Each recommended goods object goes through GoodsSpec.fromJson, and all
                        // of them become one row.
                        if (goodsListItem != null && goodsListItem.length() > 0) {
                            List<GoodsSpec> goodsList = new ArrayList<>();
                            for (int i = 0; i < goodsListItem.length(); i++) {
                                JSONObject jsonObject = goodsListItem.optJSONObject(i);
                                GoodsSpec goods = GoodsSpec.fromJson(jsonObject);
                                goodsList.add(goods);
                            }
                            HomeFeed badgeItem = HomeFeed.ofGoods(goodsList);
                            dataList.add(badgeItem);
                        }

                        // 商家筛选
                        JSONObject filterObj = new JSONObject();
                        JSONArray merTypeFilterList = dataObj.optJSONArray("merTypeFilterList");
                        // The filter row is added even when none of the three lists came back;
                        // then it holds an empty JSON object.
                        if (merTypeFilterList != null) {
                            filterObj.put("all", merTypeFilterList);
                        }
                        JSONArray areaList = dataObj.optJSONArray("areaList");
                        if (areaList != null) {
                            filterObj.put("near", areaList);
                        }
                        JSONArray sortList = dataObj.optJSONArray("sortList");
                        if (sortList != null) {
                            filterObj.put("sort", sortList);
                        }
                        merchantFilterJson = filterObj.toString();
                        // Also saved to preferences, so the options outlive this fragment.
                        SPUtils.getInstance(getActivity()).setMerchantFilterJsonData(merchantFilterJson);
                        HomeFeed merchantFilterItem = HomeFeed.ofSearchWord(merchantFilterJson);
                        dataList.add(merchantFilterItem);
                        // The floating filter gets the filter row's slot holder, so both filter
                        // views read the same slots.
                        floatFilterView.setFilterData(merchantFilterItem.getSlots());
                        resetFilterView();

                        // Runs after each successful parse, and each call adds another scroll
                        // listener to the RecyclerView.
                        setupScrollListener();
                        // The filter row is the last row added so far. With all five sections
                        // present it sits at index 5, after banners, categories, news, activities
                        // and goods.
                        filterViewPosition = dataList.size() - 1;
                        if (loadMoreWrapper != null) {
                            // Every row up to and including the filter row counts as a header of
                            // the wrapper, ahead of the merchant rows.
                            loadMoreWrapper.setHeaderCount(dataList.size());
                        }
                        JSONObject storeDataObj = dataObj.optJSONObject("storeData");
                        if (storeDataObj != null) {
                            // Same paging rule as loadStoreList: server pageNo 1 with pageCount 3
                            // enables load-more, and a page with rows moves pageNo to 2.
                            pageCount = storeDataObj.optInt("pageCount", 1);
                            pageNo = storeDataObj.optInt("pageNo", 1);
                            loadMoreListener.setLoadMoreEnabled(pageCount > pageNo);
                            JSONArray storeArray = storeDataObj.optJSONArray("rows");
                            if (storeArray != null && storeArray.length() > 0) {
                                for (int j = 0; j < storeArray.length(); j++) {
                                    JSONObject jsonObject = storeArray.optJSONObject(j);
                                    StoreInfo store = StoreInfo.fromJson(jsonObject);
                                    HomeFeed storeItem = HomeFeed.ofStore(store);
                                    dataList.add(storeItem);
                                }
                                pageNo += 1;
                            }
                        }

                        // The refresh spinner is stopped only after the list is rebuilt.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The list was cleared above, so the adapter is told of what is left.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNetFail() {
                // Stops the spinner first. The no-data page is shown only when there is no
                // network, and tapping it retries with isCache true.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                noDataLayout.setVisibility(JYApplication.getInstance().getNetworkState()
                        != NetworkState.NONE ? View.GONE : View.VISIBLE);
                if (JYApplication.getInstance().getNetworkState() == NetworkState.NONE) {
                    noDataLayout.setLayoutClickLoadData(v -> loadHomeData(true));
                    noDataLayout.setNetError();
                }
            }
        }, isCache);
    }

    /**
     * Fetches one page of 20 merchants for the current city, position and filter, appends the rows
     * and updates the paging state.
     */
    private void loadStoreList(boolean isLoadMore) {
        // Once every page is loaded (for example pageNo 4 with pageCount 3) no request is sent.
        // The position just past the last feed row is redrawn instead.
        if (pageNo != 1) {
            if (pageNo > pageCount) {
                adapter.notifyItemChanged(dataList.size());
                return;
            }
        }
        Map<String, String> reqParams = new HashMap<>();
        SPUtils spUtils = SPUtils.getInstance(getActivity());
        // Unlike loadHomeData, coordinates are sent whenever any are saved, whether or not the
        // chosen city matches.
        reqParams.put("cityCode", spUtils.getLocationCityCode());
        if (spUtils.getCurrentLocation() != null) {
            reqParams.put("lat", "" + spUtils.getCurrentLocation()[0]);
            reqParams.put("lng", "" + spUtils.getCurrentLocation()[1]);
        }
        SlotHolder filter = getCurrentFilter();
        // Parent and sub ids from each slot go through StringUtils.getFilterId before sending.
        // With no filter row, no filter keys are sent.
        if (filter != null) {
            reqParams.put("parentType", StringUtils.getFilterId(filter.getFirst().getParentId()));
            reqParams.put("subType", StringUtils.getFilterId(filter.getFirst().getImgUrl()));
            reqParams.put("areaId", StringUtils.getFilterId(filter.getSecond().getParentId()));
            reqParams.put("nearId", StringUtils.getFilterId(filter.getSecond().getImgUrl()));
            reqParams.put("intelId", StringUtils.getFilterId(filter.getThird().getParentId()));
        }
        reqParams.put("pageNo", String.valueOf(pageNo));
        reqParams.put("pageSize", "20");
        HttpUtil.postSilently("storeApi/listAjax", reqParams, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    // The server's page numbers replace the local ones. Load-more stays on only
                    // while pages remain, for example pageNo 2 of pageCount 3.
                    pageNo = dataObj.optInt("pageNo", 1);
                    pageCount = dataObj.optInt("pageCount", 1);
                    loadMoreListener.setLoadMoreEnabled(pageCount > pageNo);
                    JSONArray storeArray = dataObj.optJSONArray("rows");
                    if (storeArray != null && storeArray.length() > 0) {
                        for (int j = 0; j < storeArray.length(); j++) {
                            JSONObject jsonObject = storeArray.optJSONObject(j);
                            StoreInfo store = StoreInfo.fromJson(jsonObject);
                            HomeFeed storeItem = HomeFeed.ofStore(store);
                            dataList.add(storeItem);
                        }
                        // Advanced only when rows arrived, so a page with no rows is asked for
                        // again the next time.
                        pageNo += 1;
                    }
                    adapter.notifyDataSetChanged();
                    // Only a filter-triggered load resizes the footer and scrolls to the filter
                    // row; load-more pages leave it alone.
                    if (!isLoadMore) {
                        needsRefresh = true;
                        updateNoMoreView(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed page leaves the list and the paging state unchanged.
            @Override
            public void onNetFail() {
            }
        });
    }

    /**
     * Prompts only when a chosen city and a located city are both saved and differ. From Android M
     * on, it also needs both location permissions granted.
     */
    public void checkLocationCity() {
        SPUtils spUtils = SPUtils.getInstance(getActivity());
        if (!TextUtils.isEmpty(spUtils.getCurrentCityName()) && !TextUtils.isEmpty(spUtils.getLocationCityName())) {
            if (!spUtils.getCurrentCityName().equals(spUtils.getLocationCityName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int perm1 = getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    int perm2 = getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    Logger.print("ACCESS_COARSE_LOCATION=" + perm1 + " ACCESS_FINE_LOCATION=" + perm2);
                    // Without both permissions it returns silently and shows no prompt.
                    if (perm1 != PackageManager.PERMISSION_GRANTED || perm2 != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                String locationCityName = spUtils.getLocationCityName();
                // Asks whether to switch to the located city, with confirm and cancel buttons.
                final String messageText = String.format("您当前的城市为：%s，是否切换城市？", locationCityName);
                DialogUtil.showAlertDialog(getActivity(), messageText, "确认", (dialog, which) -> {
                            // Confirming saves the located city as the current one, updates the
                            // title, reloads the feed and notifies MainActivity when the host is
                            // one.
                            spUtils.setCurrentCityName(locationCityName);
                            currentCityName = locationCityName;
                            tvCity.setText(currentCityName);
                            reloadHome();
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).onCityChanged();
                            }
                        },
                        "取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
            }
        }
    }

    /**
     * Sets the no-more footer's text and height, then scrolls to the filter row. It runs only
     * while needsRefresh is set and clears that flag at the end.
     */
    private void updateNoMoreView(boolean isEmpty) {
        if (!needsRefresh) {
            return;
        }
        // Both child counts are read only for the log line.
        int count = layoutManager.getChildCount();
        Logger.print("calcNoMoreViewHeight count=" + recyclerView.getChildCount()
                + " count2=" + count + " filterViewPosition=" + filterViewPosition);
        View childView = loadMoreWrapper.getNoMoreView();
        // Filter results get a footer nearly as tall as the list, for example 1800 px minus 48 dp,
        // which is 144 px at density 3, giving 1656 px. This lets the filter row scroll to the top
        // even when few merchants match.
        int height = recyclerView.getHeight() - DisplayUtil.dip2px(48.0F);
        if (isEmpty) {
            // The refresh case shows a content-sized footer with a no-data message instead.
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadMoreWrapper.setNoMoreText("暂无数据");
        } else {
            loadMoreWrapper.setNoMoreText("抱歉，没有符合条件的商家\n 您可以修改筛选项试试~");
        }
        // An existing footer view is resized in place; otherwise the wrapper is given the height
        // to use when it builds the footer.
        if (childView != null) {
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            if (params.height != height) {
                params.height = height;
            }
        } else {
            loadMoreWrapper.setNoMoreViewHeight(height);
        }
        adapter.notifyDataSetChanged();
        if (!isEmpty) {
            // The 150 ms delay lets the notified list lay out before it scrolls to the filter row.
            recyclerView.postDelayed(() -> {
                recyclerView.smoothScrollToPosition(filterViewPosition);
            }, 150);
        }
        needsRefresh = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

}
