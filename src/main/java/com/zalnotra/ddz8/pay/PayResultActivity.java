/*
 * Shows the status, number and paid amount of an order after payment, reading them from the
 * backend through OrderDetailActivity.loadOrder with the order number it was started with. Its two
 * buttons open that order's full detail or start MainActivity.
 */
package com.zalnotra.ddz8.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.utils.MoneyUtils;


/** The result of paying the order of extra PAY_ORDER_NUM, as the backend now holds it. */
public class PayResultActivity extends JYActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitleText("支付结果");
        String orderNum = getIntent().getStringExtra("PAY_ORDER_NUM");
        findViewById(R.id.btn_order_detail).setOnClickListener(v ->
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderNo", orderNum)));
        findViewById(R.id.btn_back_home).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        // The status text is orderStatusStr, so the page shows whatever state the backend reports
        // at load time.
        OrderDetailActivity.loadOrder(getActivity(), ApiUrls.ORDER_DETAIL, "orderNo", orderNum, order -> {
            ((TextView) findViewById(R.id.tv_result)).setText(order.optString("orderStatusStr"));
            ((TextView) findViewById(R.id.tv_order_no)).setText(orderNum);
            ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + MoneyUtils.format(order.optString("payMoney")));
        });
    }
}
