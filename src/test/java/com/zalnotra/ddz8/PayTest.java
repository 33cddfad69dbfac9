/*
 * Pays orders placed from the goods detail screen. placeOrder logs in, opens the goods, sets the
 * count, submits, and builds PaymentActivity from the returned intent, waiting until it shows an
 * order number. The tests then press the pay buttons and check the payment event on RxBus, the
 * started PayResultActivity, the toasts and the dialog, and the backend's stored users and orders.
 * The UnionPay test skips ordering and passes PayUtil.dealUnionPayResult each of the three
 * pay_result answers directly.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.GoodsTest.openGoods;
import static com.zalnotra.ddz8.GoodsTest.submit;
import static com.zalnotra.ddz8.GoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.pay.PayResultActivity;
import com.zalnotra.ddz8.pay.PaymentActivity;
import com.zalnotra.frame.rx.RxBus;
import com.zalnotra.utils.pay.PayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order placed from goods detail: balance, the outside services, and UnionPay's answers. */
public class PayTest extends AppTest {

    private PaymentActivity placeOrder(String mobile, String goods, int count) throws Exception {
        loginAs(mobile);
        CommodityDetailActivity detail = openGoods(goods);
        ((EditText) detail.findViewById(R.id.et_count)).setText(String.valueOf(count));
        Intent pay = submit(detail);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The order number shows once the payment screen knows its order, and the tests read it
        // back from tv_order_no.
        waitFor(() -> text(payment, R.id.tv_order_no).length() > 0);
        return payment;
    }

    @Test
    public void anOrderPaidWithBalanceShowsItsPaidResult() throws Exception {
        PaymentActivity payment = placeOrder("13700000001", "g1", 2);
        String orderNum = text(payment, R.id.tv_order_no);
        assertEquals("¥30.00", text(payment, R.id.tv_pay_money));
        Object[] paid = new Object[1];
        // Subscribed before the click so the success event is not missed. paid[0] keeps whatever
        // object the event carries.
        RxBus.getInstance().register("EVENT_PAYMENT_SUCCESS").subscribe(o -> paid[0] = o);
        payment.findViewById(R.id.btn_pay_balance).performClick();
        waitFor(() -> paid[0] != null);
        Intent result = shadowOf(payment).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        waitFor(() -> "已支付".equals(text(shown, R.id.tv_result)));
        // Backend.login gives a new user the balance of the seed's newUser. Since 170.0 remains
        // after paying ¥30.00, the starting balance must be 200.
        assertEquals(170.0, backend.users.get("13700000001").getDouble("balance"), 0.001);
        // A count of 2 yields two tickets on the stored order.
        assertEquals(2, backend.orders.get(orderNum).getJSONArray("tickets").length());
    }

    @Test
    public void outsidePaymentServicesEndUnpaid() throws Exception {
        PaymentActivity payment = placeOrder("13700000003", "g1", 1);
        String orderNum = text(payment, R.id.tv_order_no);
        payment.findViewById(R.id.btn_pay_ali).performClick();
        // No Alipay or WeChat app is present, so each of these buttons ends in its not-installed
        // toast without reaching a payment.
        assertEquals(payment.getString(R.string.str_uninstall_ali), ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.btn_pay_wechat).performClick();
        assertEquals(payment.getString(R.string.str_uninstall_wechat), ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.btn_pay_union).performClick();
        // UnionPay shows an AlertDialog instead. It is polled until it is showing, and its message
        // must name the UnionPay plugin.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("银联支付控件"));
        // orderStatus is still 1 after all three attempts, because none of the services paid the
        // order.
        assertEquals(1, backend.orders.get(orderNum).getInt("orderStatus"));
    }

    @Test
    public void unionPayAnswersSuccessFailAndCancel() throws Exception {
        loginAs("13700000004");
        // A payment screen for an order number that does not exist is enough, since only the
        // handling of UnionPay's answers is tested.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("PAY_ORDER_NUM", "O-none")).setup().get();
        PayUtil.dealUnionPayResult(payment, new Intent().putExtra("pay_result", "fail"));
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        PayUtil.dealUnionPayResult(payment, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        boolean[] paid = new boolean[1];
        // Registered before the success answer so the event it posts is caught. The fail and
        // cancel answers above only show toasts.
        RxBus.getInstance().register("EVENT_PAYMENT_SUCCESS").subscribe(o -> paid[0] = true);
        PayUtil.dealUnionPayResult(payment, new Intent().putExtra("pay_result", "success"));
        waitFor(() -> paid[0]);
        assertEquals(PayResultActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }
}
