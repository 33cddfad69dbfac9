/*
 * Handles the server reply after an order is created: it parses the JSON and, when result is
 * positive and data holds a non-empty orderNum, opens PaymentActivity with that number as the
 * PAY_ORDER_NUM extra. Any other reply, a network failure or unparsable text leads to no screen
 * change.
 */
package com.zalnotra.ddz8.home.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.ddz8.pay.PaymentActivity;
import com.zalnotra.frame.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 生成订单后 - 进入生成的订单的 支付流程
 */
class OrderPaymentCallback implements HttpCallback<String> {
    final CommodityDetailActivity commodityActivity;

    OrderPaymentCallback(CommodityDetailActivity activity) {
        commodityActivity = activity;
    }

    @Override
    public void onNetSuccess(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // optInt gives 0 for a missing or non-numeric result, which counts as failure;
            // {"result":1,"data":{"orderNum":"A1"}} opens payment, {"result":0} does nothing.
            if (object.optInt("result") > 0) {
                JSONObject data = object.optJSONObject("data");
                if (data == null) {
                    return;
                }
                String orderNum = data.optString("orderNum");
                if (!TextUtils.isEmpty(orderNum)) {
                    Intent intent = new Intent(commodityActivity.getActivity(), PaymentActivity.class);
                    intent.putExtra("PAY_ORDER_NUM", orderNum);
                    commodityActivity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetFail() {

    }
}
