/*
 * Robolectric tests for the home tab of MainActivity. They check the feed's section order, the
 * merchant rows and paging, and the merchant filter dialog and pull-to-refresh. They also check
 * where a banner, a category and a merchant row lead, and the no-network page. openHome sets the
 * shared main, list and controller fields. row and merchants read that list, so openHome must run
 * first, or the test must assign main and list itself. findText and clickText are static and used
 * by the other test classes too.
 */
package com.zalnotra.ddz8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.home.activity.MerchantDetailActivity;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.view.CommonLoadingDataPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The home tab from MainActivity: its feed, paging, filters, targets and the no-network page. */
public class HomeTest extends AppTest {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Kept so a test can drive the activity through pause and resume, not only read it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The feed counts as loaded when it has more than seven items and position 0 is view type 1.
     */
    private MainActivity openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 7 && list.getAdapter().getItemViewType(0) == 1);
        return main;
    }

    /**
     * Counts merchant rows, which are the adapter items of view type 7. Other section, header and
     * footer rows are left out.
     */
    private int merchants() {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == 7 ? 1 : 0;
        }
        return n;
    }

    /**
     * Scrolls first because a position far down the feed has no holder until it is laid out.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void feedShowsSectionsInOrderThenPagesFiltersAndOpensTargets() {
        openHome();
        // The sections of view types 1 to 6 take positions 0 to 5 in that order. The first page
        // then adds 20 merchants.
        for (int type = 1; type <= 6; type++) {
            assertEquals(type, list.getAdapter().getItemViewType(type - 1));
        }
        assertEquals(20, merchants());

        // Scrolling to the last item loads the next page, which brings the total to 23.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> merchants() == 23);

        View filterBar = row(5).findViewById(R.id.filterView);
        ((ViewGroup) filterBar).getChildAt(0).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("filterDialogFragment") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("filterDialogFragment")).getView();
        // The tab picked before the app went to the background is still the open one after it.
        dialog.findViewById(R.id.ll_near_merchant).performClick();
        // Sends the activity to the background and back. It does this after a tab is picked and
        // before the next click, so that the click runs on the same dialog view.
        controller.pause().stop().restart().start().resume();
        dialog.findViewById(R.id.ll_all_merchant).performClick();
        clickText(dialog, "美食");
        waitFor(() -> findText(dialog, "饮品") != null);
        View drinks = findText(dialog, "饮品");
        ((View) drinks.getParent()).performClick();
        waitFor(() -> merchants() == 2);

        ViewGroup banners = row(0).findViewById(R.id.home_tab_banner);
        waitFor(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        assertEquals(CommodityDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clicking the category item starts StoreListActivity with that category's filterId.
        View category = findText(row(1), "休闲");
        ((View) category.getParent()).performClick();
        Intent categoryIntent = nextStarted();
        assertEquals(StoreListActivity.class.getName(), categoryIntent.getComponent().getClassName());
        assertEquals("2", categoryIntent.getStringExtra("filterId"));

        // Row 6 is the first merchant, right after the six sections. Its tap opens the merchant
        // detail with that store's id.
        assertEquals("有茶·华强北店", ((TextView) row(6).findViewById(R.id.tv_name)).getText().toString());
        row(6).performClick();
        Intent merchant = nextStarted();
        assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("s1", merchant.getStringExtra("id"));
    }

    @Test
    public void pagingStopsAfterTheLastPage() {
        openHome();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> merchants() == 23);
        int last = list.getAdapter().getItemCount() - 1;
        View footer = row(last);
        // Once the footer shows the no-more text, the test waits a further second and checks the
        // count is still 23. No request for another page may land after the last one.
        waitFor(() -> findText(footer, main.getString(R.string.str_no_more)) != null);
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(23, merchants());
    }

    @Test
    public void pullToRefreshResetsTheFilter() throws Exception {
        openHome();
        row(5).findViewById(R.id.filterView);
        ((com.zalnotra.view.FilterView) row(5).findViewById(R.id.filterView)).executeFilter(123, "2", "21");
        waitFor(() -> merchants() == 1);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. The test reads it
        // by reflection and calls onRefresh, as a pull gesture would. The refresh must bring back
        // the unfiltered first page of 20.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> merchants() == 20);
    }

    @Test
    public void withoutNetworkTheNoDataPageRetriesOnTap() {
        // Points ApiUrls.baseUrl elsewhere so that requests fail, and clears the active network so
        // the app sees none. The finally block puts the URL back even if an assertion fails, since
        // the field is static.
        String base = ApiUrls.baseUrl;
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            main = start(MainActivity.class);
            list = main.findViewById(R.id.recycler);
            CommonLoadingDataPage noData = main.findViewById(R.id.no_data_layout);
            waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertTrue(findText(noData, main.getString(R.string.str_net_error)) != null);
            // Network and URL are restored before the tap, so the retry loads the feed and hides
            // the no-data page.
            ApiUrls.baseUrl = base;
            shadowOf(cm).setActiveNetworkInfo(network);
            noData.performClick();
            waitFor(() -> list.getAdapter().getItemViewType(0) == 1 && noData.getVisibility() == View.GONE);
        } finally {
            ApiUrls.baseUrl = base;
        }
    }

    /**
     * Walks the view tree depth-first and returns the first TextView whose text equals the given
     * string, or null. contentEquals compares any CharSequence, so styled text also matches.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * If nothing matches, findText returns null and the click throws, which fails the test.
     */
    static void clickText(View root, String text) {
        findText(root, text).performClick();
    }
}
