/*
 * Drives the My orders screen against the backend. myOrders logs a fresh phone in, taps My and
 * then My orders on a new MainActivity, and builds SearchActivity in order-search mode from the
 * intent that was started. order() places orders through the API with the token that myOrders
 * stored, so myOrders must run first. Each test then sets a keyword so the list reloads, waits for
 * its rows, and follows the intents a row starts into the order detail or the comment screen,
 * building each next activity by hand.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.GoodsTest.text;
import static com.zalnotra.ddz8.MerchantTest.listRow;
import static com.zalnotra.ddz8.MerchantTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.ddz8.coupon.activity.CouponDetailActivity;
import com.zalnotra.ddz8.pay.OrderDetailActivity;
import com.zalnotra.frame.comm.CommentActivity;
import com.zalnotra.frame.comm.SearchActivity;
import com.zalnotra.view.review.ImagePickActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** My orders (order search), an order's detail, and commenting with a picture. */
public class OrderTest extends AppTest {

    private MainActivity main;
    private String token;

    /**
     * Reads the new order number from the answer's data.orderNum. With pay set, it also pays the
     * order through payApi/payGoodsCard. It sends the token field, which stays null until myOrders
     * has run.
     */
    private String order(String goods, int count, boolean pay) throws Exception {
        String orderNum = new JSONObject(call(token, "orderApi/saveOrder", "goodsId", goods, "buyNum", "" + count))
                .getJSONObject("data").getString("orderNum");
        if (pay) {
            call(token, "payApi/payGoodsCard", "orderNum", orderNum);
        }
        return orderNum;
    }

    private SearchActivity myOrders(String mobile) throws Exception {
        token = loginAs(mobile);
        main = start(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        main.findViewById(R.id.tv_my_orders).performClick();
        // Robolectric only records started activities and does not launch them, so the intent's
        // search mode is checked here and the activity is then built from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.TYPE_ORDER_SEARCH, intent.getIntExtra(SearchActivity.TYPE_SEARCH_KEY, 0));
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static RecyclerView orderList(SearchActivity search) {
        // Looked up inside orderSearchFragment, because the general search (see SearchTest)
        // reaches a list with the same recyclerView id through commSearchFragment.
        return search.findViewById(R.id.orderSearchFragment).findViewById(R.id.recyclerView);
    }

    @Test
    public void myOrdersListsBothAndAKeywordNarrowsThem() throws Exception {
        SearchActivity search = myOrders("13500000001");
        order("g1", 1, true);
        // Removes startDate from the stored record of the unpaid g3 order, so that order's row has
        // no date to show.
        backend.orders.get(order("g3", 2, false)).remove("startDate");
        ((EditText) search.findViewById(R.id.et_input)).setText("");
        RecyclerView list = orderList(search);
        // The empty keyword set above makes the list reload. Two rows means both the paid g1 order
        // and the unpaid g3 order are listed.
        waitFor(() -> rows(list) == 2);
        // A row recycled from the dated order to the undated one drops the dates.
        View undated = listRow(list, 0);
        assertEquals("", ((android.widget.TextView) undated.findViewById(R.id.tv_date)).getText().toString());
        View dated = listRow(list, 1);
        assertTrue(((android.widget.TextView) dated.findViewById(R.id.tv_date)).getText().length() > 0);
        // Rebinding the dated row's holder with the undated order's position reproduces recycling.
        // A binder that set the date only when one exists would leave the old date showing, and
        // the next assertion would fail.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(dated), list.getChildAdapterPosition(undated));
        assertEquals("", ((android.widget.TextView) dated.findViewById(R.id.tv_date)).getText().toString());
        ((EditText) search.findViewById(R.id.et_input)).setText("IMAX");
        // Only one of the two orders matches IMAX, so a single row remains.
        waitFor(() -> rows(list) == 1);
        assertEquals("IMAX 电影票", ((android.widget.TextView) listRow(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anOrdersDetailShowsItsGoodsAndOpensItsCoupons() throws Exception {
        SearchActivity search = myOrders("13500000002");
        // Two units are bought so the detail below has two coupon rows to count; PayTest finds the
        // same ¥30.00 for two g1.
        String orderNum = order("g1", 2, true);
        ((EditText) search.findViewById(R.id.et_input)).setText("奶盖");
        RecyclerView list = orderList(search);
        waitFor(() -> rows(list) == 1);
        listRow(list, 0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        // The row passes the order number to the detail under the extra orderNo.
        assertEquals(orderNum, open.getStringExtra("orderNo"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        // Polled rather than asserted at once, because the status text is filled in after the
        // detail has loaded the order that order() paid.
        waitFor(() -> "已支付".equals(text(detail, R.id.tv_order_status)));
        assertEquals("实付：¥30.00", text(detail, R.id.tv_pay_money));
        LinearLayout coupons = detail.findViewById(R.id.ll_coupons);
        assertEquals(2, coupons.getChildCount());
        // Only the class of the started intent is checked; CouponDetailActivity itself is not
        // built.
        coupons.getChildAt(0).performClick();
        assertEquals(CouponDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommentWithAPictureShowsOnTheGoodsCommentsAndAnEmptyOneIsRefused() throws Exception {
        SearchActivity search = myOrders("13500000003");
        order("g2", 1, true);
        ((EditText) search.findViewById(R.id.et_input)).setText("代金券");
        RecyclerView list = orderList(search);
        waitFor(() -> rows(list) == 1);
        View button = listRow(list, 0).findViewById(R.id.btn_comment);
        // The comment button must be visible on this paid order's row before it is tapped.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, open).setup().get();

        // Submitting with no text must be refused with a toast, and the screen stays open for the
        // steps below.
        comment.findViewById(R.id.btn_comment).performClick();
        assertEquals("请输入评价内容", toastText());
        waitFor(() -> true);

        LinearLayout pictures = comment.findViewById(R.id.addPicView);
        // The first child of addPicView is the add-picture slot. Since the picker activity is only
        // recorded, its result is supplied by hand below.
        pictures.getChildAt(0).performClick();
        assertEquals(ImagePickActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
        File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8×8 PNG is written to the cache directory, so the comment's upload has a
            // readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageFile> chosen = new ArrayList<>();
        chosen.add(new ImageFile(photo.getPath(), "photo.png", "camera"));
        // Posting the chosen list on SELECT_PICTURE_TO_FIELD through the screen's RxManager takes
        // the place of the picker's answer. A thumbnail then joins the add slot, which makes two
        // children.
        comment.getRxManager().post(ImagePickActivity.SELECT_PICTURE_TO_FIELD, chosen);
        waitFor(() -> pictures.getChildCount() == 2);

        ((EditText) comment.findViewById(R.id.et_content)).setText("好喝，下次再来");
        comment.findViewById(R.id.btn_comment).performClick();
        // The screen finishing is the sign that the submit succeeded.
        waitFor(comment::isFinishing);
        // Fetched without a token. The page must hold both the text and an /upload/ path, which
        // the backend serves for uploaded files.
        String page = call(null, "myInfoApi/commentPage?goodsId=g2");
        assertTrue(page.contains("好喝，下次再来"));
        assertTrue(page.contains("/upload/"));
    }
}
