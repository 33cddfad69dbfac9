/*
 * A single static method binds one order to its status label and two buttons, choosing each
 * button's text, visibility and target page from the order's status and comment flag.
 */
package com.zalnotra.ddz8.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.pay.PaymentActivity;
import com.zalnotra.frame.comm.CommentActivity;

/**
 * An order row's buttons: an unpaid order (status 1) pays, any other buys again; a paid or used
 * order (status 2 or 3) not yet commented on can be commented on. A channel's order has neither.
 */
public class OrderButtonBinder {

    /**
     * These values must match the orderStatus numbers the server sends.
     */
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_PAID = 2;
    public static final int STATUS_USED = 3;

    /**
     * channelForm comes from the caller, not from the order. Example: status 1 with no channel
     * shows the pay button, which opens the payment page with the order number, and hides comment;
     * status 3 with isComment 0 shows buy-again, which opens the goods detail, and shows comment.
     */
    public static void bindOrderButtons(Activity activity, OrderBean order, Button btnBuy, Button btnComment,
                                        TextView tvStatus, String channelForm) {
        tvStatus.setText(order.getOrderStatusStr());
        // Null or empty text means an ordinary order; any other text hides both buttons and
        // returns before any click listener is set.
        if (!TextUtils.isEmpty(channelForm)) {
            btnBuy.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            return;
        }
        // Made visible again on this path, so the result does not depend on what the button showed
        // before.
        btnBuy.setVisibility(View.VISIBLE);
        if (order.getOrderStatus() == STATUS_UNPAID) {
            btnBuy.setText("去支付");
            btnBuy.setOnClickListener(v -> activity.startActivity(
                    new Intent(activity, PaymentActivity.class).putExtra("PAY_ORDER_NUM", order.getOrderNum())));
        } else {
            btnBuy.setText("再次购买");
            btnBuy.setOnClickListener(v -> activity.startActivity(
                    new Intent(activity, CommodityDetailActivity.class).putExtra("id", order.getGoodsId())));
        }
        // Example: status 2 with isComment 1 gives false, so the comment button is hidden.
        boolean canComment = (order.getOrderStatus() == STATUS_PAID || order.getOrderStatus() == STATUS_USED)
                && order.getIsComment() == 0;
        btnComment.setVisibility(canComment ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden; it passes order number, goods id,
        // the order name as goods name and the image JSON as image url.
        btnComment.setOnClickListener(v -> activity.startActivity(new Intent(activity, CommentActivity.class)
                .putExtra("orderNo", order.getOrderNum()).putExtra("goodsId", order.getGoodsId())
                .putExtra("goodsName", order.getOrderName()).putExtra("imgUrl", order.getImageJson())));
    }
}
