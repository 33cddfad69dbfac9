/*
 * Pays one order, named by PAY_ORDER_NUM, and sends every successful path to onPaid. On start it
 * loads the order through OrderDetailActivity.loadOrder with PAY_ORDER and loads the cards that
 * can pay it. Balance and card payments report success through their callbacks, Alipay through
 * payHandler, and a UnionPay result arriving in onActivityResult is handed to PayUtil. onPaid
 * posts EVENT_PAYMENT_SUCCESS with the order number, opens PayResultActivity and closes this
 * screen.
 */
package com.zalnotra.ddz8.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.my.activity.MyCouponActivity;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.utils.pay.PayUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays the order of extra PAY_ORDER_NUM: with the balance, with one of the user's cards, or
 * through Alipay, WeChat or UnionPay. A paid order posts EVENT_PAYMENT_SUCCESS and shows its result.
 */
public class PaymentActivity extends JYActivity {

    /**
     * Set once from the intent; every request and the success event use it.
     */
    private String orderNum;
    private LinearLayout llCards;

    /**
     * Bound to the main looper, so onPaid and the toast run on the UI thread whichever thread
     * sends the message.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what are ignored.
            if (msg.what == PayUtil.SDK_PAY_FLAG) {
                Map<?, ?> result = (Map<?, ?>) msg.obj;
                // Only a resultStatus of "9000" counts as paid; a null map or any other status
                // shows the failure toast and the user stays on this screen.
                if (result != null && "9000".equals(result.get("resultStatus"))) {
                    onPaid();
                } else {
                    ToastUtil.showToast(getActivity(), "支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitleText("支付订单");
        orderNum = getIntent().getStringExtra("PAY_ORDER_NUM");
        llCards = findViewById(R.id.ll_cards);
        findViewById(R.id.btn_pay_balance).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("orderNum", orderNum);
            // The reply passed to the callback is not inspected: reaching the callback is treated
            // as paid.
            PayUtil.payByCouponWithDian(params, json -> onPaid());
        });
        findViewById(R.id.btn_pay_ali).setOnClickListener(v -> PayUtil.payByAli(this, orderNum, payHandler));
        findViewById(R.id.btn_pay_wechat).setOnClickListener(v -> PayUtil.payByWechat(this, orderNum));
        findViewById(R.id.btn_pay_union).setOnClickListener(v -> PayUtil.payByUnion(this, orderNum));
        // Opens the coupon list flagged with isFromPay; the card list here reloads when
        // "com.ddz.refresh_coupon" is posted.
        findViewById(R.id.tv_add_coupon).setOnClickListener(v ->
                startActivity(new Intent(this, MyCouponActivity.class).putExtra("isFromPay", true)));
        // The subscription lives until JYActivity.onDestroy unsubscribes it.
        getRxManager().on("com.ddz.refresh_coupon", o -> loadCards());
        loadOrder();
        loadCards();
    }

    private void loadOrder() {
        OrderDetailActivity.loadOrder(getActivity(), ApiUrls.PAY_ORDER, "orderNum", orderNum, order -> {
            // Once the order loads, its number and orderType are saved through SPUtils.
            SPUtils.getInstance(getActivity()).setPayOrderNum(orderNum);
            SPUtils.getInstance(getActivity()).setPayOrderType(order.optInt("orderType"));
            ((TextView) findViewById(R.id.tv_order_name)).setText(order.optString("orderName"));
            ((TextView) findViewById(R.id.tv_order_no)).setText(orderNum);
            ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + MoneyUtils.format(order.optString("payMoney")));
            ((TextView) findViewById(R.id.tv_balance)).setText("余额：¥" + MoneyUtils.format(order.optString("balance")));
        });
    }

    /** The user's cards that can pay this order, each a button. */
    private void loadCards() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        HttpUtil.postSilently(ApiUrls.PAY_CARD_LIST, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                // Cleared before parsing, so a failed parse or missing rows leaves an empty list
                // rather than the previous cards.
                llCards.removeAllViews();
                JSONArray rows = null;
                try {
                    rows = new JSONObject(data).optJSONObject("data").optJSONArray("rows");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null rows end the loop at once.
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject card = rows.optJSONObject(i);
                    TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_pay_card, llCards, false);
                    item.setText(card.optString("cardName") + "  ¥" + MoneyUtils.format(card.optString("balance")));
                    // Each row holds its own card and pays with that card's cardNum together with
                    // orderNum.
                    item.setOnClickListener(v -> {
                        Map<String, String> cardMap = new HashMap<>();
                        cardMap.put("orderNum", orderNum);
                        cardMap.put("cardNum", card.optString("cardNum"));
                        PayUtil.payByCoupon(cardMap, json -> onPaid());
                    });
                    llCards.addView(item);
                }
            }

            @Override
            public void onNetFail() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying extras go to PayUtil.dealUnionPayResult; one without extras is
        // ignored.
        if (data != null && data.getExtras() != null) {
            PayUtil.dealUnionPayResult(this, data);
        }
    }

    private void onPaid() {
        // Finishing after starting the result page removes this screen from the back stack, so
        // Back does not return to the payment page of a paid order.
        getRxManager().post("EVENT_PAYMENT_SUCCESS", orderNum);
        startActivity(new Intent(this, PayResultActivity.class).putExtra("PAY_ORDER_NUM", orderNum));
        finish();
    }
}
