/*
 * Robolectric tests for MerchantDetailActivity and StoreListActivity. StoreListActivity runs in
 * three ways: a paged list with filter, a select mode that posts the chosen store on RxBus and
 * closes, and the favourites store tab. The test also checks that a failed page can be loaded
 * again from the footer. The static rows and listRow read a HeaderFooterAdapter's items while
 * skipping its extra rows. The other test classes use them too.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.HomeTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.home.activity.MerchantDetailActivity;
import com.zalnotra.ddz8.my.activity.MyFavoritesActivity;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.recyclerview.HeaderFooterAdapter;
import com.zalnotra.frame.rx.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Merchant detail, the store list (paged, select and favourite modes) and its paging rules. */
public class MerchantTest extends AppTest {

    /**
     * Counts only the adapter's inner items, so header and footer rows never inflate the number.
     */
    static int rows(View list) {
        return ((HeaderFooterAdapter) ((RecyclerView) list).getAdapter()).getInnerItemCount();
    }

    /**
     * Maps an item index to an adapter position. The offset is 1 without a header view and 2 with
     * one, so item 0 under a header sits at position 2. An index one past the last item reaches
     * the footer row.
     */
    static View listRow(RecyclerView list, int item) {
        int position = item + (((HeaderFooterAdapter) list.getAdapter()).getHeaderView() == null ? 1 : 2);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private StoreListActivity storeList(Intent intent) {
        return Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
    }

    @Test
    public void merchantDetailShowsTheStoreItsGoodsAndOpensThem() {
        MainActivity main = start(MainActivity.class);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent(main, MerchantDetailActivity.class).putExtra("id", "s1")).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        waitFor(() -> "有茶·华强北店".contentEquals(name.getText()));
        // The merchant count label shows the two stores of this merchant. The goods strip holds
        // two goods, the first being g1.
        assertEquals("全部门店（2）", ((TextView) detail.findViewById(R.id.tv_merchant_count)).getText().toString());
        RecyclerView goods = detail.findViewById(R.id.recyclerView_commodity);
        assertEquals(2, goods.getAdapter().getItemCount());
        waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("id"));
        detail.findViewById(R.id.ib_phone).performClick();
        // The phone button starts a dial intent whose data is the store's tel: URI.
        assertEquals("tel:0755-1000001", shadowOf(detail).getNextStartedActivity().getData().toString());
        waitFor(() -> true);
        detail.findViewById(R.id.ll_all_shop).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("s1", all.getStringExtra("storeId"));
    }

    @Test
    public void storeListShowsAPageAndOpensAStore() {
        start(MainActivity.class);
        StoreListActivity list = storeList(new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra(StoreListActivity.NEED_FILTER_KEY, true));
        RecyclerView stores = list.findViewById(R.id.recyclerView);
        // A fresh list with the filter shows a first page of 20 stores.
        waitFor(() -> rows(stores) == 20);
        listRow(stores, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void selectModePostsTheChosenStoreAndCloses() {
        start(MainActivity.class);
        Object[] selected = new Object[1];
        RxBus.getInstance().register("ACTION_SELECTED_STORE_DATA").subscribe(o -> selected[0] = o);
        // With a storeId and TYPE_ITEM_CLICK, the list shows that merchant's two stores in select
        // mode. Tapping the second one posts its StoreInfo, with id s2, on
        // ACTION_SELECTED_STORE_DATA and finishes the list.
        StoreListActivity list = storeList(new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra("storeId", "s1").putExtra("TYPE_ITEM_CLICK", true));
        RecyclerView stores = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(stores) == 2);
        listRow(stores, 1).performClick();
        waitFor(() -> selected[0] != null);
        assertEquals("s2", ((StoreInfo) selected[0]).getId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFavouredStoreShowsInFavouritesUntilUnfavoured() throws Exception {
        loginAs("13900000001");
        MainActivity main = start(MainActivity.class);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent(main, MerchantDetailActivity.class).putExtra("id", "s3")).setup().get();
        waitFor(() -> "星光影城".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        detail.findViewById(R.id.btn_title_like).performClick();
        waitFor(() -> backend.favourites.getOrDefault("13900000001", java.util.Collections.emptySet()).contains("2:s3"));

        main.findViewById(R.id.tv_my_favorites).performClick();
        MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((androidx.viewpager.widget.ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> favourites.getSupportFragmentManager().getFragments().size() == 2);
        View page = favourites.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView stores = page.findViewById(R.id.recyclerView);
        waitFor(() -> rows(stores) == 1);
        // Unfavouring empties the tab, which then shows its no-data layout.
        listRow(stores, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> rows(stores) == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_llayout).getVisibility());
    }

    @Test
    public void aFailedPageCanBeLoadedAgainFromTheFooter() {
        start(MainActivity.class);
        StoreListActivity list = storeList(new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra(StoreListActivity.NEED_FILTER_KEY, true));
        RecyclerView stores = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(stores) == 20);
        // Page 1 is asked for twice, by the activity's refresh and the fragment's first resume; the
        // second answer has to land before the backend goes away, not after the failed page.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() >= settled);
        String base = ApiUrls.baseUrl;
        // From here requests fail until the URL is put back. The finally block restores it even if
        // an assertion fails.
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        try {
            stores.scrollToPosition(stores.getAdapter().getItemCount() - 1);
            // Item index 20, one past the 20 loaded rows, is the footer. After the failed request
            // for the next page, it shows the reload text.
            View footer = listRow(stores, 20);
            waitFor(() -> findText(footer, list.getString(R.string.str_net_error_reload)) != null);
            ApiUrls.baseUrl = base;
            // The reload asks for the page that failed.
            findText(footer, list.getString(R.string.str_net_error_reload)).performClick();
            // The reload adds the three stores of the last page, for 23 in all. Item 23 is then
            // the footer, showing the no-more text.
            waitFor(() -> rows(stores) == 23);
            stores.scrollToPosition(stores.getAdapter().getItemCount() - 1);
            waitFor(() -> findText(listRow(stores, 23), list.getString(R.string.str_no_more)) != null);
            assertEquals(23, rows(stores));
        } finally {
            ApiUrls.baseUrl = base;
        }
    }
}
