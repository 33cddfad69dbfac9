/*
 * Shows a paged list of commodities: either a filtered catalogue search or, in collect mode, the
 * user's favourite commodities. The host sets filters and modes through the setters.
 * RecyclerViewHelper then drives paging: it calls loadData with a page number, the response rows
 * are parsed into GoodsSpec items and handed back through onDataLoaded, and convertItem fills each
 * row. The first page's response can also push its parent and sub type back to the host activity.
 * Setters only store values, so a new search takes effect only when refresh restarts paging.
 */
package com.zalnotra.ddz8.pay.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.GoodsSpec;
import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.pay.RecommendCommodityActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.activity.CommodityListActivity;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.utils.FavoriteUtils;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.StringUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.view.CommonLoadingDataPage;
import com.zalnotra.view.shinebutton.ShineButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListFragment extends JYFragment {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    List<GoodsSpec> commodities = new ArrayList<>();

    @BindView(R.id.no_data_llayout)
    CommonLoadingDataPage no_data_llayout;

    RecyclerViewHelper<GoodsSpec> adapter;

    /**
     * Set after the first page parses without error. Until then each onResume restarts paging, so
     * a first load that failed or never finished is retried when the fragment comes back.
     */
    private boolean dataLoaded = false;

    /**
     * Search filters that loadData reads on every request; changing them does not touch rows
     * already shown.
     */
    private String goodsName, parentType, subType, linkData;
    private String saleOrder;
    private String priceOrder;

    /**
     * loadData and convertItem read this live, but initAdapter reads it only once, so the
     * empty-view icon and hint follow the value set before initView.
     */
    private boolean collectMode = false;
    /**
     * When true, every request goes to goodsApi/goodsListAjax, even in collect mode, carrying
     * whatever parameters that mode built.
     */
    private boolean forceGoodsList = false;

    /**
     * Kept so initAdapter can attach a listener that was set before the adapter existed.
     */
    private RecyclerViewHelper.UserRefreshListener scrollListener;

    /**
     * Cleared once the first page is applied, so the host's category selection is filled from the
     * server at most once per setAutoFillCategory(true).
     */
    private boolean autoFillCategory = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commodity_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            adapter.restartPaging();
        }
    }

    private RecyclerViewHelper.RecyclerDataSource<GoodsSpec> createDataSource() {
        return new RecyclerViewHelper.RecyclerDataSource<GoodsSpec>() {
            @Override
            public int getLayoutId() {
                return R.layout.view_item_commodity;
            }

            @Override
            public void loadData(int pageNo, int pageSize) {
                Map<String, String> params = new HashMap<>();
                params.put("pageNo", "" + pageNo);
                params.put("pageSize", "" + pageSize);
                String url;
                // Collect mode ignores the name, type, order and link filters and asks for the
                // user's favourites of object type 1.
                if (collectMode) {
                    params.put("objectType", "1");
                    url = "myInfoApi/collectList";
                } else {
                    params.put("goodsName", StringUtils.parseString(goodsName));
                    params.put("parentType", StringUtils.parseString(parentType));
                    params.put("subType", StringUtils.parseString(subType));

                    // Both order values go in as stored, null included when never set, whereas
                    // linkData is added only when it is non-empty.
                    params.put("saleOrder", saleOrder);
                    params.put("priceOrder", priceOrder);
                    if (TextUtil.isNotEmpty(linkData)) {
                        params.put("linkData", linkData);
                    }
                    url = "goodsApi/goodsListAjax";
                }
                HttpUtil.postSilently(forceGoodsList ? "goodsApi/goodsListAjax" : url, params, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String json) {
                        try {
                            // A response without a data object throws JSONException and is shown
                            // as a network error, the same as a failed request.
                            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                            // optInt yields 0 when pageCount is missing.
                            int maxPageNo = jsonObject.optInt("pageCount");
                            // Categories are applied from the first page only, so later pages of
                            // the same search cannot change the host's selection.
                            if (pageNo == 1) {
                                applyCategories(jsonObject);
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("rows");
                            List<GoodsSpec> recList = new ArrayList<>();
                            // A missing or empty rows array still reaches onDataLoaded as an empty
                            // list and still marks the data as loaded.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    recList.add(GoodsSpec.fromJson(jsonArray.optJSONObject(i)));
                                }
                            }
                            adapter.onDataLoaded(maxPageNo, recList);
                            dataLoaded = true;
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

            //convertItem 控件赋值
            @Override
            public void convertItem(ViewHolder holder, GoodsSpec item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_labels = (TextView) holder.getView(R.id.tv_labels);
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                TextView tv_original_price = (TextView) holder.getView(R.id.tv_original_price);
                TextView tv_sold = (TextView) holder.getView(R.id.tv_sold);

                GlideImageUtils.loadBorderedImage(getActivity(), item.getImgUrl(), iv, 5);
                tv_name.setText(item.getName());
                tv_labels.setText(item.getSubTitle());
                tv_price.setText(MoneyUtils.format(item.getSalePrice()));
                // setFlags replaces the paint's flags rather than adding to them, leaving only
                // strike-through and anti-aliasing, and it runs on every bind because rows are
                // reused.
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Only the original price carries the ¥ sign; the sale price above is formatted
                // without it.
                tv_original_price.setText("¥" + MoneyUtils.format(item.getOrigiPrice()));

                ShineButton btn_like = (ShineButton) holder.getView(R.id.btn_like);
                // The like button appears only in collect mode, pre-checked because every row
                // there is a favourite. Toggling it calls setFavorStatus with the commodity type,
                // then reloads from page 1.
                btn_like.setVisibility(collectMode ? View.VISIBLE : View.GONE);
                btn_like.setChecked(collectMode);
                // The listener captures this bind's item, so toggling acts on the commodity the
                // row currently shows.
                if (collectMode) {
                    btn_like.setOnCheckStateChangeListener((view, checked) -> {
                        FavoriteUtils.setFavorStatus(FavoriteUtils.TYPE_FAVORITE_COMMODITY, item.getId(), status -> {
                            refresh();
                        });
                    });
                }
                tv_sold.setText("已售" + item.getSoldCount());
            }

            //item点击响应事件
            @Override
            public void onItemClick(View itemView, int position, GoodsSpec item) {
                // The detail screen receives the commodity id under the "id" extra.
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        };
    }

    /**
     * 初始化列表布局
     */
    private void initAdapter() {
        // Must run after the views are bound, since it hands recyclerView and no_data_llayout to
        // the helper; refresh and onResume rely on the adapter it creates.
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, createDataSource(), "linear");
        // Collect mode keeps the favourites icon and the shorter hint, while search mode switches
        // to the generic no-data icon.
        int imgRes = R.drawable.icon_no_favorites;
        String hint = "抱歉，没有符合条件的商品\n 您可以修改筛选项或关键词试试~";
        if (collectMode) {
            no_data_llayout.setNoDataIcon(R.drawable.icon_no_favorites);
            hint = "暂无收藏的商品";
        } else {
            imgRes = R.drawable.icon_no_data;
        }
        adapter.bindEmptyViewWithIcon(no_data_llayout, hint, imgRes);
        if (scrollListener != null) {
            adapter.setRefreshListener(scrollListener);
        }
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }

    public void setSaleOrder(String saleOrder) {
        this.saleOrder = saleOrder;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    /**
     * Can be called before or after initView: before, the listener waits in scrollListener; after,
     * it goes straight to the adapter.
     */
    public void setScrollListener(RecyclerViewHelper.UserRefreshListener scrollListener) {
        this.scrollListener = scrollListener;
        if (adapter != null) {
            adapter.setRefreshListener(scrollListener);
        }
    }

    public void setAutoFillCategory(boolean autoFillCategory) {
        this.autoFillCategory = autoFillCategory;
    }

    /**
     * Takes full effect only if called before initView, because initAdapter chooses the empty view
     * once.
     */
    public void setCollectMode(boolean collectMode) {
        this.collectMode = collectMode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setForceGoodsList(boolean forceGoodsList) {
        this.forceGoodsList = forceGoodsList;
    }

    /**
     * Needs the adapter, so call it only after initView; it is how changed filters or a toggled
     * favourite reach the list.
     */
    public void refresh() {
        adapter.restartPaging();
    }

    public void setPriceOrder(String priceOrder) {
        this.priceOrder = priceOrder;
    }

    /**
     * Passes the categories of the first page to the host activity, once.
     *
     * @param jsonObject
     */
    private void applyCategories(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (autoFillCategory) {
            // optString returns an empty string for a missing key, so the emptiness checks below
            // skip absent values.
            String parentType = jsonObject.optString("parentType");
            if (TextUtil.isNotEmpty(parentType)) {
                // Only these two host activities receive the selection; any other host gets
                // nothing.
                if (getActivity() instanceof CommodityListActivity) {
                    ((CommodityListActivity) getActivity()).selectParentType(parentType);
                } else if (getActivity() instanceof RecommendCommodityActivity) {
                    ((RecommendCommodityActivity) getActivity()).selectParentType(parentType);
                }
            }
            String subType = jsonObject.optString("subType");
            if (TextUtil.isNotEmpty(subType)) {
                if (getActivity() instanceof CommodityListActivity) {
                    ((CommodityListActivity) getActivity()).selectSubType(subType);
                } else if (getActivity() instanceof RecommendCommodityActivity) {
                    ((RecommendCommodityActivity) getActivity()).selectSubType(subType);
                }
            }
            // Cleared even when both values were empty, so a first page without categories also
            // ends auto-filling.
            autoFillCategory = false;
        }
    }
}
