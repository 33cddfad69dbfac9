/*
 * Robolectric tests for CommodityDetailActivity. They cover its loaded data, the quantity stepper
 * and subtotal, and picking an address with its freight for a card item. They also cover
 * favouriting, and submitting an order that lands in the backend's orders map with the payment
 * intent. openGoods, text and submit are static, so other test classes can reuse them. Tests that
 * need a user call loginAs before opening the detail. The last test opens it without logging in
 * and expects to be sent to login.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.pay.PaymentActivity;
import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.comm.address.AddressListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail: its data, quantity and subtotal, a card's address and freight, favourite and the order. */
public class GoodsTest extends AppTest {

    /**
     * Starts MainActivity first so the app is up, then builds the detail for the given goods id.
     * It returns only once tv_name has text, which is the sign that the detail request has
     * answered.
     */
    static CommodityDetailActivity openGoods(String id) {
        MainActivity main = start(MainActivity.class);
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent(main, CommodityDetailActivity.class).putExtra("id", id)).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits the order as the user would, confirming the dialog; returns the payment intent. */
    static Intent submit(CommodityDetailActivity detail) {
        // The commit button shows a confirm dialog. Only its positive button sends the order. The
        // test then waits, because the next activity starts only after the network answer arrives.
        detail.findViewById(R.id.btn_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aRecommendedItemOpensWithItsDataAndItsOrderGoesToPayment() throws Exception {
        loginAs("13900000002");
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.recycler);
        waitFor(() -> home.getAdapter().getItemCount() > 7 && home.getAdapter().getItemViewType(0) == 1);
        home.scrollToPosition(4);
        waitFor(() -> home.findViewHolderForAdapterPosition(4) != null);
        // The home feed's position 4 holds the recommend strip. Its first item is goods g1, which
        // the captured intent carries as the "id" extra.
        RecyclerView recommend = home.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rv_recommend);
        waitFor(() -> recommend.findViewHolderForAdapterPosition(0) != null);
        recommend.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("g1", open.getStringExtra("id"));

        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, open).setup().get();
        waitFor(() -> "大杯鲜果奶盖茶兑换券".equals(text(detail, R.id.tv_name)));
        assertEquals("15.00", text(detail, R.id.tv_price));
        assertEquals("15.00", text(detail, R.id.tv_subtotal));
        // Checks that the comment WebView refuses mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) detail.findViewById(R.id.wv_comment)).getSettings().getMixedContentMode());
        // Starting from a quantity of 1, two taps on add give 3, and 3 × 15.00 = 45.00 in the
        // subtotal.
        detail.findViewById(R.id.tv_add).performClick();
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("45.00", text(detail, R.id.tv_subtotal));

        // Liking keeps the count picked before it.
        com.zalnotra.view.shinebutton.ShineButton like = detail.findViewById(R.id.btn_title_like);
        like.performClick();
        waitFor(() -> backend.favourites.getOrDefault("13900000002", java.util.Collections.emptySet()).contains("1:g1"));
        waitFor(like::isChecked);
        // Polls for 500 ms after the like has landed, so any late refresh of the detail would
        // already have run. Only then are the count of 3 and the 45.00 subtotal checked again.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("3", text(detail, R.id.et_count));
        assertEquals("45.00", text(detail, R.id.tv_subtotal));

        Intent pay = submit(detail);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment intent's PAY_ORDER_NUM is the key the backend stored the order under. The
        // order must carry the picked quantity and the same total.
        JSONObject order = backend.orders.get(pay.getStringExtra("PAY_ORDER_NUM"));
        assertEquals(3, order.getInt("orderCount"));
        assertEquals("45.00", order.getString("payMoney"));
    }

    @Test
    public void quantityStaysBetweenOneAndTheMostAllowed() {
        CommodityDetailActivity detail = openGoods("g1");
        // Subtracting at 1 keeps the count at 1. The floor holds without any message being
        // checked.
        detail.findViewById(R.id.tv_sub).performClick();
        assertEquals("1", text(detail, R.id.et_count));
        ((EditText) detail.findViewById(R.id.et_count)).setText("5");
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("5", text(detail, R.id.et_count));
        assertEquals("已到最大购买数量哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_count)).setText("9");
        assertEquals("5", text(detail, R.id.et_count));
        assertEquals("75.00", text(detail, R.id.tv_subtotal));
    }

    @Test
    public void aCardTakesANewAddressAndShowsItsFreight() throws Exception {
        loginAs("13900000003");
        // Goods g5 is a card item, so its detail shows the address row. Tapping the row starts
        // AddressListActivity for a result.
        CommodityDetailActivity detail = openGoods("g5");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_address).getVisibility());
        detail.findViewById(R.id.ll_address).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());

        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        waitFor(() -> addresses.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // Polls for a further 500 ms after the empty view shows, so the list's first load has
        // settled before the add form is used.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        addresses.findViewById(R.id.btn_add_address).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_link_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900000003");
        ((EditText) form.findViewById(R.id.et_address)).setText("福华路1号");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the new address finishes the list with a result intent. Robolectric does not
        // route that result on its own, so the test hands it to the detail through receiveResult.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(addresses.isFinishing());

        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(detail, R.id.tv_address_name));
        assertTrue(text(detail, R.id.tv_address).startsWith("广东省深圳市福田区"));
        // The freight label appears only after the address arrives. It is checked together with
        // the subtotal that includes it.
        waitFor(() -> detail.findViewById(R.id.tv_freight).getVisibility() == View.VISIBLE);
        assertEquals("含运费:¥10.00", text(detail, R.id.tv_freight));
        assertEquals("110.00", text(detail, R.id.tv_subtotal));
    }

    @Test
    public void submittingWithoutLoginOpensLogin() {
        CommodityDetailActivity detail = openGoods("g2");
        Intent next = submit(detail);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Passes when no order exists, or when no order carries goodsId g2.
        assertTrue(backend.orders.isEmpty() || backend.orders.values().stream().noneMatch(o -> o.optString("goodsId").equals("g2")));
    }
}
