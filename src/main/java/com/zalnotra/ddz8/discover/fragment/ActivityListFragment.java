/*
 * Shows a paged list of activities fetched from activeApi/activeListAjax, with a banner header
 * above the list. initView builds a RecyclerViewHelper over the bound list and the data source
 * from createAdapterCallback, then calls restartPaging; refresh makes the same call later.
 * loadData requests one page, turns its rows into ActiveBanner items and hands them with the page
 * count to the helper, or reports a network error. Only a first-page reply with a non-empty
 * bannerList replaces the banners field and calls updateBanner. updateBanner adds the header once
 * and pushes the banners to the child BannerFragment under fl_activity_list_banner.
 */
package com.zalnotra.ddz8.discover.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ActiveBanner;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.fragment.BannerFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.view.CommonLoadingDataPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 有banner的上啦加载更多列表页
public class ActivityListFragment extends JYFragment {

    /**
     * Both views are assigned by ActivityListFragment_ViewBinding from the inflated layout, so
     * they are null before binding and again after unbind.
     */
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.no_data_llayout)
    CommonLoadingDataPage no_data_llayout;

    /**
     * Created in initView; refresh checks it for null because it can be called before initView has
     * run.
     */
    RecyclerViewHelper<ActiveBanner> adapter;

    List<ActiveBanner> activityItems = new ArrayList<>();
    /**
     * Only replaced, never cleared: a first-page reply without banners leaves the previous list
     * here and on screen.
     */
    List<BannerItem> banners = new ArrayList<>();

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // 加载数据
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, createAdapterCallback(), "linear");
        adapter.bindEmptyView(no_data_llayout, "还没有任何活动哦~");
        // 预先加载第一屏数据
        adapter.restartPaging();
    }

    /**
     * Supplies the helper with the row layout, page loading, row binding and click handling for
     * ActiveBanner rows.
     */
    private RecyclerViewHelper.RecyclerDataSource<ActiveBanner> createAdapterCallback() {
        return new RecyclerViewHelper.RecyclerDataSource<ActiveBanner>() {
            @Override
            public int getLayoutId() {
                return R.layout.view_item_activity;
            }

            @Override
            public void loadData(int pageNo, int pageSize) {
                // Only pageNo is sent; pageSize is not passed on, so a page holds as many rows as
                // the reply returns.
                Map<String, String> params = new HashMap<>();
                params.put("pageNo", "" + pageNo);
                HttpUtil.request( "activeApi/activeListAjax", params, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject dataJson = json.getJSONObject("data");
                            // 修改header的内容
                            if(pageNo == 1){
                                // optJSONArray returns null when bannerList is missing or not an
                                // array, and the check below treats that like an empty list.
                                JSONArray banners = dataJson.optJSONArray("bannerList");
                                JSONObject item;
                                if(banners != null && banners.length() > 0){
                                    // A new list is assigned, so banners from an earlier first
                                    // page are dropped; entries are appended in reply order.
                                    ActivityListFragment.this.banners = new ArrayList<>();
                                    for (int i = 0; i < banners.length(); i++) {
                                        item = banners.optJSONObject(i);
                                        ActivityListFragment.this.banners.add(BannerItem.fromJson(item));
                                    }
                                    updateBanner();
                                }
                            }

                            // optInt yields 0 when pageCount is absent or not a number, and that 0
                            // goes to onDataLoaded unchanged.
                            int pageCount = dataJson.optInt("pageCount");
                            // 修改列表信息
                            JSONArray array = dataJson.optJSONArray("rows");
                            List<ActiveBanner> items = new ArrayList<>();
                            JSONObject item;
                            // A missing or empty rows array still produces an empty page for the
                            // helper rather than an error.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // optJSONObject returns null for an element that is not an
                                    // object, and that null goes straight to
                                    // ActiveBanner.fromJson.
                                    item = array.optJSONObject(i);
                                    items.add(ActiveBanner.fromJson(item));
                                }
                            }

                            // The parsed rows leave the callback only here; the fragment keeps no
                            // copy of them.
                            adapter.onDataLoaded(pageCount, items);
                        } catch (JSONException e) {
                            // Malformed JSON or a reply without data ends in the same error state as a failed request.
                            e.printStackTrace();
                            // 返回数据解析失败
                            adapter.showNetError();
                        }
                    }

                    @Override
                    public void onNetFail() {
                        // 请求数据错误页
                        adapter.showNetError();
                    }
                });
            }

            @Override
            public void convertItem(ViewHolder helper, final ActiveBanner item, int position) {
                // A row with no item is not rebound, so a reused view keeps whatever it showed
                // before.
                if (item == null) {
                    return;
                }

                ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);

                GlideImageUtils.loadBorderedImage(getActivity(), item.getActiveImgUrl(), iv_pic, 5);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_date, item.getTime());
                helper.setText(R.id.tv_labels, item.getCityName());
            }

            @Override
            public void onItemClick(View view, int position, ActiveBanner item){
                // Activities open as LINK_TYPE_H5 with an id. Articles in the information list use
                // LINK_TYPE_HOME.
                BannerFragment.openBanner(getActivity(), BannerItem.LINK_TYPE_H5, item.getId());
            }
        };
    }


    /**
     * Creates the list header on first use and reuses it on later calls, then refills the banner
     * fragment from the banners field.
     */
    private void updateBanner(){
        // 设置头部
        boolean hasHeaderView = false;
        View headerView = adapter.getAdapter().getHeaderView();
        if (headerView == null) {
            hasHeaderView = false;

            // Inflated with no parent, so the root's layout attributes are not applied at
            // inflation time.
            headerView = getLayoutInflater().inflate(R.layout.view_activity_list_banner,null);
        } else {
            hasHeaderView = true;
        }

        // Adding only when none existed keeps repeated first-page loads, such as after refresh,
        // from stacking a second header.
        if (!hasHeaderView) {
            adapter.addHeaderView(headerView);
        }

        // 更新banner内容
        BannerFragment bannerFragment = (BannerFragment) getChildFragmentManager().findFragmentById(R.id.fl_activity_list_banner);

        if (bannerFragment != null) {
            // Height, banner list and auto-play interval are all set again on every call, not only
            // when the header is new.
            bannerFragment.updateHeightFromScreen();
            bannerFragment.setBanners(banners);
            bannerFragment.setAutoPlayInterval(3000);
        }
    }

    /**
     * Does nothing until initView has created the helper; after that, the next page-1 reply can
     * rebuild the banners again.
     */
    public void refresh() {
        if(adapter != null) {
            adapter.restartPaging();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_list;
    }
}
