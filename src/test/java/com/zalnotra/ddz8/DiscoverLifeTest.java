/*
 * tab starts MainActivity, taps a tab and returns the attached fragment of the given type, or
 * throws an AssertionError when none matches. opened takes the next activity started from main.
 * The tests check that discover's activities and news rows open the browser with detail URLs, that
 * a new intent with TYPE_HOME_SHOW selects the discover tab, where the life grid's items lead, and
 * that the life tab reloads when shown again only after thirty seconds.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.MerchantTest.listRow;
import static com.zalnotra.ddz8.MerchantTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.discover.fragment.TabDiscoverFragment;
import com.zalnotra.ddz8.life.fragment.TabLifeFragment;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.http.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The discover tab (activities, news) and the life tab, and the in-app browser they open. */
public class DiscoverLifeTest extends AppTest {

    /**
     * Set by tab or directly by a test. opened reads started activities from it.
     */
    private MainActivity main;

    private Fragment tab(int tabId, Class<? extends Fragment> type) {
        main = start(MainActivity.class);
        main.findViewById(tabId).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type);
    }

    private Intent opened() {
        // Each call removes the intent it returns, so successive calls see successive starts, and
        // null means nothing more was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void discoverSwitchesBetweenActivitiesAndNewsAndOpensTheirPages() {
        TabDiscoverFragment discover = (TabDiscoverFragment) tab(R.id.tab_discover, TabDiscoverFragment.class);
        RecyclerView activities = discover.getView().findViewById(R.id.fm_activity_list).findViewById(R.id.recyclerView);
        // The backend's seed gives three activities.
        waitFor(() -> rows(activities) == 3);
        listRow(activities, 0).performClick();
        Intent page = opened();
        assertEquals(JYBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The URL is built as baseUrl + ACTIVE_DETAIL + ?id= plus the activity id, here a1.
        assertEquals(ApiUrls.baseUrl + ApiUrls.ACTIVE_DETAIL + "?id=a1", page.getStringExtra("url"));

        ((android.view.ViewGroup) discover.getView().findViewById(R.id.title_view)).getChildAt(1).performClick();
        // The news list appears after the title view's second child is tapped.
        View news = discover.getView().findViewById(R.id.fm_infomation_list);
        waitFor(() -> news.isShown());
        RecyclerView articles = news.findViewById(R.id.recyclerView);
        waitFor(() -> rows(articles) == 3);
        // The second article uses the vertical layout and hides the horizontal one.
        assertEquals(View.VISIBLE, listRow(articles, 1).findViewById(R.id.ll_ver).getVisibility());
        assertEquals(View.GONE, listRow(articles, 1).findViewById(R.id.ll_hor).getVisibility());
        listRow(articles, 0).performClick();
        assertEquals(ApiUrls.baseUrl + ApiUrls.INFORMATION_DETAIL + "?id=n1", opened().getStringExtra("url"));

        // The browser loads exactly the URL passed in its url extra.
        JYBrowserActivity browser = Robolectric.buildActivity(JYBrowserActivity.class,
                new Intent(main, JYBrowserActivity.class).putExtra("url", backend.baseUrl() + "info?k=aboutus")).setup().get();
        assertEquals(backend.baseUrl() + "info?k=aboutus", shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void moreActivitiesFromHomeSelectsTheDiscoverTab() {
        main = start(MainActivity.class);
        // onNewIntent is called directly with TYPE_HOME_SHOW set to 112. The test expects this to
        // select the discover tab.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("TYPE_HOME_SHOW", 112));
        assertTrue(main.findViewById(R.id.tab_discover).isSelected());
    }

    @Test
    public void lifeShowsItsGridAndOpensAnItemsPage() {
        TabLifeFragment life = (TabLifeFragment) tab(R.id.tab_life, TabLifeFragment.class);
        RecyclerView grid = life.getView().findViewById(R.id.recyclerView);
        // Waits until the fourth cell is also bound, so all four view holders can be clicked.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Item 0 opens the guide_use info page in the browser.
        assertEquals(backend.baseUrl() + "info?k=guide_use", opened().getStringExtra("url"));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent handedOn = opened();
        // Item 2 starts an intent with the ACTION_APP action, passing appId trip.
        assertEquals(c.c.a.a_2.ACTION_APP, handedOn.getAction());
        assertEquals("trip", handedOn.getStringExtra("appId"));
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Item 3 starts nothing.
        assertNull(opened());
    }

    @Test
    public void lifeReloadsWhenShownAgainOnlyAfterThirtySeconds() throws Exception {
        TabLifeFragment life = (TabLifeFragment) tab(R.id.tab_life, TabLifeFragment.class);
        RecyclerView grid = life.getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // Appends a fifth life item to the shared backend seed, so a reload would show five items.
        backend.seed.getJSONArray("life").put(new JSONObject().put("title", "新服务").put("logo", "img/life5.png")
                .put("url", "info?k=aboutus").put("type", 1).put("authappId", ""));
        try {
            main.findViewById(R.id.tab_my).performClick();
            main.findViewById(R.id.tab_life).performClick();
            // Switches away and back within a second, then waits a second. The grid stays at four
            // items because no reload happens within thirty seconds.
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            assertEquals(4, grid.getAdapter().getItemCount());
            Field last = TabLifeFragment.class.getDeclaredField("lastLoadTime");
            last.setAccessible(true);
            // Moves lastLoadTime back 30001 ms, just past thirty seconds, so the next showing
            // reloads and picks up the fifth item.
            last.setLong(life, System.currentTimeMillis() - 30001);
            main.findViewById(R.id.tab_my).performClick();
            main.findViewById(R.id.tab_life).performClick();
            waitFor(() -> grid.getAdapter().getItemCount() == 5);
        } finally {
            // The backend is static and shared by the tests, so the added item is removed even
            // when an assertion fails.
            backend.seed.getJSONArray("life").remove(4);
        }
    }
}
