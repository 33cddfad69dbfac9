/*
 * Shows a paged list of stores from the server: either the user's collected stores or a store list
 * narrowed by filters. RecyclerViewHelper asks the data source for each page. loadData builds the
 * request from the ids given through the setters, the current location and the three filter slots,
 * then passes the parsed rows back through onDataLoaded. FilterView callbacks write into those
 * slots and restart paging from page one. initFilter creates the slots, and the first page-one
 * response after it may copy server-chosen filter values into them once.
 */
package com.zalnotra.frame.comm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Category;
import com.zalnotra.ddz8.bean.InfoItem;
import com.zalnotra.ddz8.bean.SlotHolder;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.ddz8.home.activity.MerchantDetailActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.FavoriteUtils;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.StringUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.view.CommonLoadingDataPage;
import com.zalnotra.view.FilterView;
import com.zalnotra.view.shinebutton.ShineButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListFragment extends JYFragment implements FilterView.OnFilterClickListener {
    public static final String ITEM_CLICK_TYPE = "TYPE_ITEM_CLICK";
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.no_data_llayout)
    CommonLoadingDataPage no_data_llayout;
    @BindView(R.id.filterView)
    FilterView viewFilter;
    List<StoreInfo> dataList;
    /**
     * Holds three Category slots: goods main and sub type, area and nearby id, and one further id.
     * Each slot carries its two ids in parentId and imgUrl. It stays null until initFilter, and
     * while it is null loadData sends no filter keys.
     */
    private SlotHolder filterConfig;
    RecyclerViewHelper<StoreInfo> adapter;
    private String goodsId;
    private String ticketNum;
    private String presetFilter;
    /**
     * 是否选择一个店铺
     */
    private boolean selectMode = false;
    /**
     * 是否查看收藏的店铺
     */
    private boolean favoriteMode = false;
    private String linkData;
    /**
     * Set to true only after a page parses successfully; until then onResume keeps retrying the
     * load.
     */
    private boolean loaded = false;
    /**
     * Set by initFilter and never cleared in this class. It enables the filter reset on
     * pull-to-refresh and the 1dp divider in each row.
     */
    private boolean filterReady = false;
    /**
     * While true, the next page-one response may overwrite the filter slots with values from the
     * server. applyServerFilters clears it, and a pull-to-refresh with filters in use sets it
     * again.
     */
    private boolean pendingServerFilter = true;
    private String storeId;
    /**
     * A value above 1 allows that many title lines; 1 or less forces a single line.
     */
    private int maxTitleLines = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_list;
    }

    @Override
    public void filter(int filterType, String filterId, String subFilterId) {
        Logger.print("StoreListFragment executeFilter filterType=" + filterType + " filterId=" + filterId + " subFilterId=" + subFilterId );
        // TYPE_GOODS, TYPE_BUSINESS_CIRCLE and TYPE_OTHER write into the first, second and third
        // slot; the third slot keeps only filterId. Any other value changes nothing but still reloads.
        switch (filterType) {
            case Category.TYPE_GOODS:
                filterConfig.getFirst().setParentId(filterId);
                // imgUrl holds the sub filter id here, not an image. loadData sends it as subType,
                // or as nearId for the second slot.
                filterConfig.getFirst().setImgUrl(subFilterId);
                break;
            case Category.TYPE_BUSINESS_CIRCLE:
                filterConfig.getSecond().setParentId(filterId);
                filterConfig.getSecond().setImgUrl(subFilterId);
                break;
            case Category.TYPE_OTHER:
                filterConfig.getThird().setParentId(filterId);
        }
        // Reloads from page one so the new slot values are sent. Once a first page has cleared
        // pendingServerFilter, that reload cannot overwrite the user's choice with server values.
        adapter.restartPaging();
    }

    @Override
    public void onFilterShow() {

    }

    @Override
    public void onFilterDismiss() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewFilter.setOnFilterClickListener(this);
        //初始化列表
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume until one page has loaded, so a first visit or a failed
        // request is retried. After that, returning to the screen keeps the list as it is.
        if(!loaded){
            adapter.restartPaging();
        }
    }

    private void refreshAdapter() {
        // The null check is needed because adapter only exists after setupList.
        if (adapter != null) {
            adapter.restartPaging();
        }
    }

    private void setupList() {
        dataList = new ArrayList<>();
        // The helper drives paging: it calls the data source's loadData for each page and
        // convertItem for each row.
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, createDataSource(), "linear");
        String txt = "抱歉，没有符合条件的商家\n 您可以修改筛选项试试~";
        int icon = R.drawable.icon_no_data;
        // favoriteMode is read only once here, so setFavoriteMode must be called before initView
        // to get the favourites empty state.
        if (favoriteMode) {
            no_data_llayout.setNoDataIcon(R.drawable.icon_no_favorites);
            icon = R.drawable.icon_no_favorites;
            txt = "暂无收藏的商家";
        }

        adapter.bindEmptyViewWithIcon(no_data_llayout, txt, icon);

        adapter.setRefreshListener(() -> {
            // With filters in use, a pull-to-refresh resets FilterView, rebuilds the slots from
            // stored data and lets the next page-one response apply server filters again. The
            // reload itself happens in refresh().
            if (filterReady) {
                pendingServerFilter = true;
                Logger.print("用户手动下拉刷新啦~~~~~~~~~~~~");
                viewFilter.reset();
                //重置下拉列表数据
                initFilter();
            }
            refresh();
        });
    }

    /**
     * 刷新table
     */
    public void refresh() {
        if (adapter != null) {
            adapter.restartPaging();
        }
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }


    /**
     * 创建数据监听实体类
     */
    private RecyclerViewHelper.RecyclerDataSource<StoreInfo> createDataSource() {

        return new RecyclerViewHelper.RecyclerDataSource<StoreInfo>() {
            @Override
            public void loadData(final int pageNo, int pageSize) {
                Map<String, String> data = new HashMap<>();
                SPUtils spUtils = SPUtils.getInstance(getActivity());
                data.put("cityCode", spUtils.getLocationCityCode());
                data.put("pageNo", pageNo + "");
                data.put("pageSize", pageSize + "");
                String url;
                // Favourites use their own endpoint and send only city, paging and objectType. The
                // ids, location, filters and linkData are left out.
                if (favoriteMode) {
                    data.put("objectType", "2");
                    url = "myInfoApi/collectList";
                } else {
                    // Each optional value is sent only when it is non-empty, so the key is left
                    // out rather than sent empty.
                    if (!TextUtils.isEmpty(goodsId)) {
                        data.put("goodsId", goodsId);
                    }
                    if (!TextUtils.isEmpty(ticketNum)) {
                        data.put("ticketNum", ticketNum);
                    }
                    if (!TextUtils.isEmpty(storeId)) {
                        data.put("storeId", storeId);
                    }
                    // The first element of the location array is sent as lat and the second as
                    // lng.
                    if (spUtils.getCurrentLocation() != null) {
                        data.put("lat", spUtils.getCurrentLocation()[0] + "");
                        data.put("lng", spUtils.getCurrentLocation()[1] + "");
                    }
                    // Each slot id goes through StringUtils.getFilterId before it is sent.
                    if (filterConfig != null) {
                        data.put("parentType", StringUtils.getFilterId(filterConfig.getFirst().getParentId()));
                        data.put("subType", StringUtils.getFilterId(filterConfig.getFirst().getImgUrl()));
                        data.put("areaId", StringUtils.getFilterId(filterConfig.getSecond().getParentId()));
                        data.put("nearId", StringUtils.getFilterId(filterConfig.getSecond().getImgUrl()));
                        data.put("intelId", StringUtils.getFilterId(filterConfig.getThird().getParentId()));
                    }
                    if (TextUtil.isNotEmpty(linkData)) {
                        data.put("linkData", linkData);
                    }
                    url = "storeApi/listAjax";
                }

                HttpUtil.postSilently(url, data, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONObject throws if data is missing. That lands in the catch
                            // below, which shows the network error view.
                            JSONObject data = jsonObject.getJSONObject("data");
                            //分页返回
                            data.optInt("pageNo");
                            // optInt returns 0 when pageCount is absent.
                            int pageCount = data.optInt("pageCount");
                            JSONArray rows = data.optJSONArray("rows");
                            // 首页请求时同步服务端返回的筛选项
                            if (pageNo == 1) {
                                applyServerFilters(data);
                            }
                            // A missing or empty rows array still reports the page to the helper,
                            // with an empty list.
                            List<StoreInfo> list = new ArrayList<>();
                            if (rows != null && rows.length() > 0) {
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject obj = rows.optJSONObject(i);
                                    StoreInfo storeInfo = StoreInfo.fromJson(obj);
                                    list.add(storeInfo);
                                }
                            }
                            adapter.onDataLoaded(pageCount, list);
                            // This is set after onDataLoaded, so a parse failure leaves onResume
                            // retrying.
                            loaded = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.showNetError();
                        }
                    }

                    @Override
                    public void onNetFail() {
                        adapter.showNetError();
                    }
                });
            }

            @Override
            public void convertItem(com.common.adapter.recyclerview.base.ViewHolder holder, StoreInfo merchant, int position) {
                TextView textView = holder.getView(R.id.tv_name);
                if (maxTitleLines > 1) {
                    textView.setMaxLines(maxTitleLines);
                } else {
                    textView.setSingleLine();
                }
                holder.setText(R.id.tv_name, merchant.getName());
                StringBuffer sb = new StringBuffer();
                String[] areas = merchant.getAreas();
                // Null areas give an empty label; otherwise each area is followed by a space.
                if (areas != null) {
                    for (int i = 0; i < areas.length; i++) {
                        sb.append(areas[i] + " ");
                    }
                }

                holder.setText(R.id.tv_labels, sb.toString());
                holder.setText(R.id.tv_distance, merchant.getDistance());

                LinearLayout ll_discount = holder.getView(R.id.ll_discount);
                ImageView imageView = holder.getView(R.id.iv_pic);
                TextView discountCountTV = holder.getView(R.id.tv_discount_count);
                GlideImageUtils.loadBorderedImage(getActivity(), merchant.getImgUrl(), imageView, 5);

                // Rows are reused for other stores, so discount rows from an earlier store are
                // removed first.
                ll_discount.removeAllViews();
                holder.setVisible(R.id.ll_discount, merchant.getGoods() != null && merchant.getGoods().size() > 0);

                //默认只展示两项，其余通过点击展示全部
                holder.setVisible(R.id.tv_discount_count, (merchant.getGoods() != null && merchant.getGoods().size() > 2));

                if (merchant.getGoods() != null && merchant.getGoods().size() > 0) {
                    holder.setText(R.id.tv_discount_count, merchant.getGoods().size() + "个优惠");
                    // With 5 goods the label reads 5个优惠 and only the first two rows are added.
                    // Tapping the label shows all five.
                    int goodsItemLength = merchant.getGoods().size() > 2 ? 2 : merchant.getGoods().size();
                    for (int j = 0; j < goodsItemLength; j++) {
                        InfoItem discount = merchant.getGoods().get(j);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discount_item,
                                null);
                        ((TextView) view.findViewById(R.id.tv_name)).setText(discount.getName());
                        ImageView iv_discount_icon = view.findViewById(R.id.iv_icon);
                        GlideImageUtils.loadImageWithPlaceholder(discount.getLabel(), iv_discount_icon);
                        ll_discount.addView(view);
                    }
                    //点击查看更多优惠
                    discountCountTV.setOnClickListener(v -> addDiscountViews(ll_discount, merchant.getGoods()));
                }
                ShineButton shineButton = holder.getView(R.id.btn_like);
                // The like button appears only in favourites mode, where every row starts checked.
                shineButton.setChecked(favoriteMode);

                if (!favoriteMode) {
                    shineButton.setVisibility(View.GONE);
                } else {
                    shineButton.setVisibility(View.VISIBLE);
                    // A toggle sends this store's new favourite state. When FavoriteUtils calls
                    // back, the list reloads from page one.
                    shineButton.setOnCheckStateChangeListener((view, checked) -> {
                        //更新收藏状态
                        FavoriteUtils.setFavorStatus(FavoriteUtils.TYPE_FAVORITE_MERCHANT, merchant.getId(), status -> {
                            //刷新本页
                            refreshAdapter();
                        });
                    });
                }

                View view = holder.getView(R.id.v_line);
                // The divider is set to 1dp, converted to pixels, only when filters are in use;
                // otherwise the layout's own height stays.
                if(filterReady){
                    view.getLayoutParams().height = DisplayUtil.dip2px(1);
                }
            }

            @Override
            public void onItemClick(View view, int position, StoreInfo storeInfo) {
                // In select mode the choice is sent back as two RxManager events, the id first and
                // then the full StoreInfo. The activity is finished either way, but nothing is
                // posted if it is not a JYActivity.
                if (selectMode) {
                    if (getActivity() instanceof JYActivity) {
                        ((JYActivity) getActivity()).getRxManager().post("ACTION_REFRESH_MERCHANT_DETAIL", storeInfo.getId());
                        ((JYActivity) getActivity()).getRxManager().post("ACTION_SELECTED_STORE_DATA", storeInfo);
                    }
                    getActivity().finish();
                } else {
                    //跳转到商家详情
                    Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                    intent.putExtra("id", storeInfo.getId());
                    startActivity(intent);
                }

            }

            @Override
            public int getLayoutId() {
                // This row layout is used for every item, and convertItem fills it.
                return R.layout.view_item_store;
            }
        };

    }

    /**
     * 初始化筛选项
     */

    public void initFilter() {
        // This replaces any earlier slots, so all previous filter choices are dropped. filter()
        // and applyServerFilters write into these objects and rely on them existing.
        filterConfig = new SlotHolder();
        filterConfig.setFirst(new Category());
        filterConfig.setSecond(new Category());
        filterConfig.setThird(new Category());
        filterReady = true;
        viewFilter.setVisibility(View.VISIBLE);
        SPUtils util = SPUtils.getInstance(getActivity());
        String json = util.getMerchantFilterJsonData();
        // The stored merchant filter JSON is passed to FilterView in the holder's name field.
        filterConfig.setName(json);
        // A preset sets only the first slot's main id; the sub, area and other ids stay empty.
        if (!TextUtils.isEmpty(presetFilter)) {
            filterConfig.getFirst().setParentId(presetFilter);
        }
        viewFilter.setFilterData(filterConfig);
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }


    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }


    /**
     * 添加优惠项
     */
    private void addDiscountViews(LinearLayout ll_discount, List<InfoItem> goods) {
        //点击更多添加后，再次点击更多不再执行添加操作
        if (ll_discount.getChildCount() == goods.size()) {
            return;
        }
        ll_discount.removeAllViews();
        for (int i = 0; i < goods.size(); i++) {
            InfoItem discount = goods.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discount_item, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(discount.getName());
            ImageView iv_discount_icon = view.findViewById(R.id.iv_icon);
            GlideImageUtils.loadImageWithPlaceholder(discount.getLabel(), iv_discount_icon);
            ll_discount.addView(view);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setPresetFilter(String presetFilter) {
        this.presetFilter = presetFilter;
        // Before the view is bound, only the value is kept. It reaches the slots on the next
        // initFilter.
        if (viewFilter != null) {
            viewFilter.setSelected(0);
        }
    }

    public String getPresetFilter() {
        return presetFilter;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    /**
     * 更新筛选器的数据
     */
    private void applyServerFilters(JSONObject data) {
        if (data == null) return;
        // Needs the slots from initFilter whenever the response carries a non-empty value. Only
        // non-empty values override a slot, and FilterView tabs 0 and 1 are selected for main type
        // and area. For example, parentType 5 with an empty areaId sets the first slot to 5,
        // selects tab 0 and leaves the second slot alone.
        if (pendingServerFilter) {
            String mainType = data.optString("parentType");
            if (TextUtil.isNotEmpty(mainType)) {
                viewFilter.setSelected(0);
                filterConfig.getFirst().setParentId(mainType);
            }
            String subType = data.optString("subType");
            if (TextUtil.isNotEmpty(subType)) {
                filterConfig.getFirst().setImgUrl(subType);
            }
            String areaId = data.optString("areaId");
            if (TextUtil.isNotEmpty(areaId)) {
                viewFilter.setSelected(1);
                filterConfig.getSecond().setParentId(areaId);
            }
            String nearId = data.optString("nearId");
            if (TextUtil.isNotEmpty(nearId)) {
                filterConfig.getSecond().setImgUrl(nearId);
            }
            // The flag is cleared even when nothing was applied, so later page-one loads, such as
            // those after filter(), keep the user's choices.
            pendingServerFilter = false;
        }

    }

    public void setMaxTitleLines(int maxTitleLines) {
        this.maxTitleLines = maxTitleLines;
    }
}
