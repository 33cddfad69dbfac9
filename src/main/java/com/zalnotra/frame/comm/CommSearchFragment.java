/*
 * Search results list driven by RecyclerViewHelper: the helper calls loadData with a page number
 * and size, the answer's rows and pageCount go back through onDataLoaded, and any parse or network
 * failure shows the helper's error state. updateSearch stores the keyword that loadData reads at
 * request time and restarts paging. convertItem fills name, description and thumbnail, and a tap
 * starts a detail screen with the item's id.
 */
package com.zalnotra.frame.comm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.adapter.recyclerview.base.ViewHolder;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.home.activity.MerchantDetailActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.view.CommonLoadingDataPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The general search's results: goods (type 1) and merchants (type 2) matching the keyword, paged;
 * a result opens its detail. An empty keyword clears the list without asking.
 */
public class CommSearchFragment extends JYFragment {

    private RecyclerViewHelper<JSONObject> adapter;
    /**
     * Empty until updateSearch sets it; a page loaded before then sends an empty keyword.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comm_search;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        LRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, new RecyclerViewHelper.RecyclerDataSource<JSONObject>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_search_result;
            }

            @Override
            public void loadData(int pageNo, int pageSize) {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", keyword);
                params.put("pageNo", "" + pageNo);
                params.put("pageSize", "" + pageSize);
                HttpUtil.request(ApiUrls.SEARCH, params, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String data) {
                        try {
                            // getJSONObject throws when data is missing, which lands in the catch
                            // and shows the error state.
                            JSONObject page = new JSONObject(data).getJSONObject("data");
                            JSONArray rows = page.optJSONArray("rows");
                            List<JSONObject> items = new ArrayList<>();
                            // A missing rows array yields an empty page rather than an error.
                            for (int i = 0; rows != null && i < rows.length(); i++) {
                                items.add(rows.optJSONObject(i));
                            }
                            // pageCount is 0 when the answer lacks it.
                            adapter.onDataLoaded(page.optInt("pageCount"), items);
                        } catch (JSONException e) {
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
            public void convertItem(ViewHolder holder, JSONObject item, int position) {
                holder.setText(R.id.tv_name, item.optString("name"));
                holder.setText(R.id.tv_desc, item.optString("desc"));
                GlideImageUtils.loadThumbnail(item.optString("imgUrl"), (ImageView) holder.getView(R.id.iv_pic));
            }

            @Override
            public void onItemClick(View view, int position, JSONObject item) {
                // Only type 2 opens the merchant; type 1 and any other or missing type open the
                // goods detail.
                Class<?> target = item.optInt("type") == 2 ? MerchantDetailActivity.class : CommodityDetailActivity.class;
                startActivity(new Intent(getActivity(), target).putExtra("id", item.optString("id")));
            }
        }, RecyclerViewHelper.LINEAR_LAYOUT);
        adapter.bindEmptyView((CommonLoadingDataPage) rootView.findViewById(R.id.no_data_llayout), "没有找到相关的商品和商家");
    }

    /**
     * Needs initView to have run, since adapter is created there.
     */
    public void updateSearch(String keyword) {
        // Stored before restartPaging so the reload's loadData sends the new keyword.
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            // The shown rows are emptied with no request sent.
            adapter.getDataList().clear();
            adapter.notifyDataChanged();
            return;
        }
        adapter.restartPaging();
    }
}
