/*
 * Runs with native graphics so the QR picture can be decoded from real pixels. myCoupons logs a
 * user in, opens My coupons from the My tab and waits until the backend has a user. boughtCoupon
 * orders, pays and reads the ticket number through direct backend calls, using the token that
 * myCoupons stored, so it must run after myCoupons. The tests add coupons by number and by a
 * scanned picture, check a bought coupon at a chosen store, and follow the QR page's polling until
 * a store verifies it.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.HomeTest.findText;
import static com.zalnotra.ddz8.MerchantTest.listRow;
import static com.zalnotra.ddz8.MerchantTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.activity.CaptureActivity;
import com.zalnotra.ddz8.coupon.CouponListAdapter;
import com.zalnotra.ddz8.coupon.activity.CouponDetailActivity;
import com.zalnotra.ddz8.my.activity.MyCouponActivity;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** My coupons (by number and by a scanned QR picture) and a bought coupon's detail and check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest extends AppTest {

    /**
     * Set by myCoupons and read by boughtCoupon.
     */
    private String token;

    private MyCouponActivity myCoupons(String mobile) throws Exception {
        token = loginAs(mobile);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.tv_my_coupon).performClick();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the activity's requests have reached the backend.
        waitFor(() -> !backend.users.isEmpty());
        return coupons;
    }

    private static void addByNumber(MyCouponActivity coupons, String number) {
        TabLayout tabs = coupons.findViewById(R.id.tabLayout);
        // The number field belongs to tab 1, so that tab is selected before typing.
        tabs.getTabAt(1).select();
        ((EditText) coupons.findViewById(R.id.et_coupon_no)).setText(number);
        coupons.findViewById(R.id.btn_add).performClick();
    }

    /**
     * Returns the group's voucher count when the group is selected, -1 when it exists but is not
     * selected, and -2 when it is absent. A wait for == 1 therefore needs the group both selected
     * and holding exactly one voucher.
     */
    private static int groupSize(MyCouponActivity coupons, int type) {
        CouponListAdapter adapter = (CouponListAdapter) ((ExpandableListView) coupons.findViewById(R.id.expandable_list)).getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            com.zalnotra.ddz8.bean.VoucherGroup group = (com.zalnotra.ddz8.bean.VoucherGroup) adapter.getGroup(i);
            if (group.getGroupId() == type) {
                return group.isSelected() ? group.getVouchers().size() : -1;
            }
        }
        return -2;
    }

    private String boughtCoupon(String goods) throws Exception {
        // saveOrder returns data.orderNum. Paying that order with buyNum 1 yields tickets, and the
        // first ticket's number is returned.
        String orderNum = new JSONObject(call(token, "orderApi/saveOrder", "goodsId", goods, "buyNum", "1"))
                .getJSONObject("data").getString("orderNum");
        call(token, "payApi/payGoodsCard", "orderNum", orderNum);
        JSONArray tickets = new JSONObject(call(token, "orderApi/orderDetailAjax", "orderNo", orderNum)).getJSONObject("data").getJSONArray("tickets");
        return tickets.getJSONObject(0).getString("ticketNum");
    }

    @Test
    public void couponsAreAddedByNumberAndByAScannedPicture() throws Exception {
        MyCouponActivity coupons = myCoupons("13400000001");
        ExpandableListView groups = coupons.findViewById(R.id.expandable_list);
        // Clicks the list row at position 2, after which the record and use-store links are
        // expected to appear and be shown.
        groups.performItemClick(groups.getChildAt(2), 2, 2);
        waitFor(() -> coupons.findViewById(R.id.tv_record) != null);
        assertTrue(coupons.findViewById(R.id.tv_record).isShown() && coupons.findViewById(R.id.tv_use_dian).isShown());
        coupons.findViewById(R.id.tv_record).performClick();
        // The record link opens the FAQ info page, built on ApiUrls.baseUrl.
        assertEquals(ApiUrls.baseUrl + "info?k=DDZFAQ", shadowOf(coupons).getNextStartedActivity().getStringExtra("url"));
        addByNumber(coupons, "DDZ100001");
        // Adding DDZ100001 by number should leave exactly one entry in the exchange group.
        waitFor(() -> groupSize(coupons, MyCouponActivity.TICKET_TYPE_EXCHANGE) == 1);

        // The camera permission is granted first, and the test expects the scanner tap to start
        // CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ((TabLayout) coupons.findViewById(R.id.tabLayout)).getTabAt(0).select();
        coupons.findViewById(R.id.rl_scanner).performClick();
        Intent scan = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        // Downloads the backend's QR picture for DDZ100002 into the cache directory. The copy loop
        // stops when read returns -1 at the end of the stream.
        try (InputStream in = new URL(backend.baseUrl() + "platformTicketApi/qr?ticketNum=DDZ100002").openStream();
             FileOutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The picture's file Uri is set as the scan intent's data. The test expects
        // CaptureActivity to decode it and finish with RESULT_OK.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).setData(Uri.fromFile(picture))).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The capture result is delivered back as the result of the scan intent, as the real flow
        // would deliver it.
        shadowOf(coupons).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        waitFor(() -> groupSize(coupons, MyCouponActivity.TICKET_TYPE_VOUCHER) == 1);
        // The scanned ticket is now recorded by the backend against the logged-in user's mobile.
        assertEquals("13400000001", backend.tickets.get("DDZ100002").getString("mobile"));
    }

    private CouponDetailActivity openDetail(String ticketNum) {
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("ticketNum", ticketNum)).setup().get();
        // Waits until a fragment is attached, because the page content is inside it.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        return detail;
    }

    @Test
    public void aBoughtCouponIsCheckedAtAChosenStoreAndThenReadsUsed() throws Exception {
        myCoupons("13400000003");
        String ticketNum = boughtCoupon("g2");
        CouponDetailActivity detail = openDetail(ticketNum);
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        // The detail page first shows the store 有茶·华强北店.
        waitFor(() -> "有茶·华强北店".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_store_name)).getText()));

        page.findViewById(R.id.ll_select_store).performClick();
        Intent select = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), select.getComponent().getClassName());
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, select).setup().get();
        RecyclerView list = stores.findViewById(R.id.recyclerView);
        // The store list has two stores. Choosing the second one changes the store name on the
        // detail page.
        waitFor(() -> rows(list) == 2);
        listRow(list, 1).performClick();
        waitFor(() -> "有茶·车公庙店".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_store_name)).getText()));

        page.findViewById(R.id.btn_check).performClick();
        // The check dialog is detected either by its tag or by a second fragment appearing.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("CheckDialogFragment") != null
                || detail.getSupportFragmentManager().getFragments().size() > 1);
        DialogFragment check = null;
        // Keeps the last DialogFragment found among the attached fragments.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                check = (DialogFragment) f;
            }
        }
        check.getView().findViewById(R.id.tv_check).performClick();
        // The check is done once the backend marks the ticket with status 1.
        waitFor(() -> backend.tickets.get(ticketNum).optInt("status") == 1);
        // After the check, the first fragment becomes CheckSuccessFragment.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().get(0) instanceof com.zalnotra.ddz8.coupon.fragment.CheckSuccessFragment);
        View success = detail.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> findText(success, "有茶·车公庙店") != null);
        assertEquals("有茶·车公庙店", backend.tickets.get(ticketNum).getString("storesName"));
        // Opening the detail again for a checked ticket starts directly on the success fragment.
        assertTrue(openDetail(ticketNum).getSupportFragmentManager().getFragments().get(0) instanceof com.zalnotra.ddz8.coupon.fragment.CheckSuccessFragment);
    }

    @Test
    public void theQrPagePollsUntilTheStoreHasScannedIt() throws Exception {
        myCoupons("13400000005");
        String ticketNum = boughtCoupon("g3");
        CouponDetailActivity detail = openDetail(ticketNum);
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        String tips = detail.getString(R.string.str_qr_coupon_tips);
        // The page first shows the tips asking for the QR code to be scanned.
        waitFor(() -> tips.contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_check_tips)).getText()));
        // Stands in for the store's scan by calling verification directly, with no token, for
        // store s3.
        call(null, "platformTicketApi/verification", "ticketNum", ticketNum, "storeId", "s3");
        String checked = detail.getString(R.string.str_qr_coupon_checked_tips);
        // The page learns of the scan only by polling, so the wait is 25 s instead of the default
        // 10 s.
        waitFor(() -> checked.contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_check_tips)).getText()), 25000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_status).getVisibility());
    }
}
