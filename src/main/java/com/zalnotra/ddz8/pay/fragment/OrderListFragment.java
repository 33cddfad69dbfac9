/*
 * Shows the user's orders page by page, filtered by an order status taken from the fragment
 * arguments and by an optional keyword. RecyclerViewHelper calls loadData with a page number, the
 * response rows become OrderBean items returned through onDataLoaded, and convertItem fills each
 * row and its action buttons. The first load starts in onResume unless autoLoad is off, and
 * onOrderChanged sets the keyword and reloads. Tapping a row opens the order detail, except for
 * orders of type 1.
 */
package com.zalnotra.ddz8.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.OrderBean;
import com.zalnotra.ddz8.bean.OrderButtonBinder;
import com.zalnotra.ddz8.pay.OrderDetailActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.view.CommonLoadingDataPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends JYFragment {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    List<OrderBean> orders;

    @BindView(R.id.no_data_llayout)
    CommonLoadingDataPage no_data_llayout;

    RecyclerViewHelper<OrderBean> adapter;

    /**
     * Set after the first successful parse; until then each onResume with autoLoad on restarts
     * paging.
     */
    private boolean dataLoaded = false;

    /**
     * Sent with every request; it stays 0 unless the arguments carry an orderStatus int.
     */
    private int orderStatus = 0;

    /**
     * When false, onResume never loads, so the list stays unloaded until onOrderChanged restarts
     * paging.
     */
    private boolean autoLoad = true;

    /** Narrows the list to the orders matching it; empty lists them all. */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    /**
     * 初始化列表布局
     */
    private void initAdapter() {
        // Needs the bound recyclerView and no_data_llayout, which is why it runs from initView
        // once the views exist.
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, createDataSource(), "linear");
        adapter.bindEmptyViewWithIcon(no_data_llayout, "还没有相关订单哦~", R.drawable.icon_no_order);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A missing bundle or a missing key leaves orderStatus at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("orderStatus", 0);
            Logger.print("OrderListFragment " + "orderStatus=" + orderStatus);
        }
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoLoad && !dataLoaded) {
            adapter.restartPaging();
        }
    }

    private RecyclerViewHelper.RecyclerDataSource<OrderBean> createDataSource() {
        return new RecyclerViewHelper.RecyclerDataSource<OrderBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.view_item_order;
            }

            @Override
            public void loadData(int pageNo, int pageSize) {
                Map<String, String> params = new HashMap<>();
                params.put("orderStatus", "" + orderStatus);
                // keyword is always sent, even when empty.
                params.put("keyword", keyword);
                params.put("pageNo", "" + pageNo);
                params.put("pageSize", "" + pageSize);
                String url = "orderApi/myOrderAjax";
                HttpUtil.postSilently(url, params, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String json) {
                        try {
                            // A response without a data object throws JSONException and shows the
                            // network error view, like a failed request.
                            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                            // optInt gives 0 when pageCount is absent.
                            int maxPageNo = jsonObject.optInt("pageCount");
                            JSONArray jsonArray = jsonObject.optJSONArray("rows");
                            List<OrderBean> recList = new ArrayList<>();
                            // A missing or empty rows array is still passed on as an empty list
                            // and still counts as loaded.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    recList.add(OrderBean.fromJson(jsonArray.optJSONObject(i)));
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
            public void convertItem(ViewHolder holder, OrderBean item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
                GlideImageUtils.loadBorderedImage(getActivity(), item.getImageJson(), iv, 5);
                Button btn_comment = (Button) holder.getView(R.id.btn_comment);
                Button btn_buy = (Button) holder.getView(R.id.btn_buy);
                TextView tv_order_status = (TextView) holder.getView(R.id.tv_order_status);
                TextView tv_card_entity = (TextView) holder.getView(R.id.tv_card_entity);
                // bindOrderButtons runs before the setText calls below, so the status text set
                // afterwards on tv_order_status is the one shown.
                OrderButtonBinder.bindOrderButtons(getActivity(), item, btn_buy, btn_comment, tv_order_status, item.getChannelForm());
                holder.setText(R.id.tv_order_no, item.getOrderNum());
                holder.setText(R.id.tv_name, item.getOrderName());
                holder.setText(R.id.tv_order_status, item.getOrderStatusStr());
                // An order count of 3 shows as "x 3".
                holder.setText(R.id.tv_order_count, String.format("x %s", item.getOrderCount()));
                // The validity range is shown only when a start date exists; otherwise a recycled
                // row is cleared.
                if (TextUtil.isNotEmpty(item.getStartDate())) {
                    holder.setText(R.id.tv_date, String.format("有效期：%s-%s", item.getStartDate(), item.getEndDate()));
                } else {
                    holder.setText(R.id.tv_date, "");
                }
                holder.setText(R.id.tv_price, MoneyUtils.format(item.getPayMoney()));
                // Hidden for non-virtual orders so that a reused row does not keep it visible.
                tv_card_entity.setVisibility(item.isVirtual() ? View.VISIBLE : View.GONE);
            }

            //item点击响应事件
            @Override
            public void onItemClick(View itemView, int position, OrderBean item) {
                // Orders of type 1 skip OrderDetailActivity; every other type opens it, keyed by
                // the order number.
                if (item.getOrderType() == 1) {
                    c.c.a.a_2.a("" + item.getId(), "", 1, item.getOtherOrderNum());
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderNo", item.getOrderNum());
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Call before onResume to stop the automatic first load.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * 监听订单状态
     */
    public void onOrderChanged(String orderNo) {
        // The list reloads from page 1 with this keyword. Needs the adapter, so call only after
        // initView.
        keyword = orderNo;
        adapter.restartPaging();
    }
}
