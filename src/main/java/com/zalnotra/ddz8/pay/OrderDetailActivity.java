/*
 * Loads one order from the backend and fills the page with it. loadOrder is static and shared with
 * the payment screens: it posts a number under a given key to a given URL and hands the response's
 * "data" object to an OnOrder callback, which here is show. show writes the labels, then rebuilds
 * the coupon rows, each opening CouponDetailActivity with its ticket number.
 */
package com.zalnotra.ddz8.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.coupon.activity.CouponDetailActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.MoneyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An order (extra "orderNo"): its goods, amounts, dates and status, and the coupons it bought,
 * each opening its detail.
 */
public class OrderDetailActivity extends JYActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitleText("订单详情");
        // Here the number goes to ORDER_DETAIL under the key "orderNo".
        loadOrder(getActivity(), ApiUrls.ORDER_DETAIL, "orderNo", getIntent().getStringExtra("orderNo"), this::show);
    }

    /** Receives an order the backend sent. */
    interface OnOrder {
        void onOrder(JSONObject order);
    }

    /** Asks url for the order of the number (sent as key) and hands its data on. */
    static void loadOrder(JYActivity activity, String url, String key, String number, OnOrder onOrder) {
        Map<String, String> params = new HashMap<>();
        params.put(key, number);
        HttpUtil.postWithActivity(activity, url, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                // The try also covers the callback, so an exception thrown while filling views is
                // printed and otherwise ignored, the same as a parse failure.
                try {
                    onOrder.onOrder(new JSONObject(data).optJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {
            }
        }, true);
    }

    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    private void show(JSONObject order) {
        GlideImageUtils.loadThumbnail(order.optString("imageJson"), (ImageView) findViewById(R.id.iv_pic));
        text(R.id.tv_name, order.optString("orderName"));
        text(R.id.tv_order_status, order.optString("orderStatusStr"));
        text(R.id.tv_order_no, "订单号：" + order.optString("orderNum"));
        text(R.id.tv_order_count, "x " + order.optString("orderCount"));
        // Price, freight and paid amount come as strings and each passes through MoneyUtils.format
        // before display.
        text(R.id.tv_price, "单价：¥" + MoneyUtils.format(order.optString("price")));
        text(R.id.tv_freight, "运费：¥" + MoneyUtils.format(order.optString("freight")));
        text(R.id.tv_pay_money, "实付：¥" + MoneyUtils.format(order.optString("payMoney")));
        text(R.id.tv_create_time, "下单时间：" + order.optString("createTime"));
        text(R.id.tv_pay_time, "支付时间：" + order.optString("payTime"));
        LinearLayout coupons = findViewById(R.id.ll_coupons);
        // Cleared first so a repeated show call does not keep the earlier coupon rows.
        coupons.removeAllViews();
        JSONArray tickets = order.optJSONArray("tickets");
        // A missing "tickets" array ends the loop at once, leaving no coupon rows.
        for (int i = 0; tickets != null && i < tickets.length(); i++) {
            JSONObject ticket = tickets.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_order_coupon, coupons, false);
            row.setText(ticket.optString("ticketNum") + "  " + ticket.optString("statusStr"));
            // Each listener holds its own ticket, so a tap opens the coupon of that row.
            row.setOnClickListener(v -> startActivity(new Intent(this, CouponDetailActivity.class)
                    .putExtra("ticketNum", ticket.optString("ticketNum"))));
            coupons.addView(row);
        }
    }
}
