/*
 * Robolectric tests for two goods lists: the "more recommend" list opened from the home feed, and
 * the goods tab of My Favourites. openRecommend walks from MainActivity's home feed to the
 * recommend list and builds that activity from the intent it captured. names and the shared
 * helpers rows and listRow read the list's goods names back as one joined string. Each test
 * compares that string against a fixed order of the backend's goods. goodsPage logs in first,
 * because favourites belong to a user.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.HomeTest.findText;
import static com.zalnotra.ddz8.MerchantTest.listRow;
import static com.zalnotra.ddz8.MerchantTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.my.activity.MyFavoritesActivity;
import com.zalnotra.ddz8.pay.RecommendCommodityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The goods lists (more recommend: category and sorts) and my favourite goods. */
public class GoodsListTest extends AppTest {

    /**
     * Joins every goods row's tv_name text, each followed by ';', so three rows read as "a;b;c;".
     * A whole order is then checked with one string comparison. listRow scrolls each row into
     * place before reading it.
     */
    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            names.append(((TextView) listRow(list, i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * The home feed counts as loaded when it has more than seven items and position 0 is view type
     * 1. Adapter position 4 is the row that holds the "more recommend" link. The click only
     * records the next started activity, so the test builds RecommendCommodityActivity from that
     * recorded intent itself.
     */
    private RecommendCommodityActivity openRecommend() {
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.recycler);
        waitFor(() -> home.getAdapter().getItemCount() > 7 && home.getAdapter().getItemViewType(0) == 1);
        home.scrollToPosition(4);
        // Scrolling alone does not create the view holder; it appears only after a layout pass, so
        // the test waits for it before clicking inside it.
        waitFor(() -> home.findViewHolderForAdapterPosition(4) != null);
        home.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more_recommend).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendCommodityActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecommendCommodityActivity.class, intent).setup().get();
    }

    @Test
    public void moreRecommendListsGoodsAndACategoryNarrowsThem() {
        RecommendCommodityActivity list = openRecommend();
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(goods) == 3);
        // The unfiltered list shows three goods, in the backend's default order.
        assertEquals("大杯鲜果奶盖茶兑换券;万能饮品10元代金券;IMAX 电影票;", names(goods));
        ViewGroup sortBar = list.findViewById(R.id.filterSortView);
        // The first child of the sort bar opens the category popup. Robolectric's application
        // shadow keeps the latest PopupWindow, so the test reads its content from there.
        sortBar.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        findText(content, "休闲").performClick();
        RecyclerView subs = content.findViewById(R.id.recyclerView);
        // The popup's content is never laid out on its own here. Each poll measures it at 320 wide
        // and at most 480 high, then lays it out, so the sub-category RecyclerView can bind
        // holders. Without this, findViewHolderForAdapterPosition(1) would stay null.
        waitFor(() -> {
            content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            return subs.getAdapter().getItemCount() > 1 && subs.findViewHolderForAdapterPosition(1) != null;
        });
        // Picks the second sub-category of the chosen category. That narrows the list to the one
        // matching item, whose labels row is then checked.
        subs.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rows(goods) == 1);
        assertEquals("IMAX 电影票;", names(goods));
        assertEquals("电影票 · 2D/3D通兑", ((TextView) listRow(goods, 0).findViewById(R.id.tv_labels)).getText().toString());
    }

    @Test
    public void priceSortsUpAndDown() {
        RecommendCommodityActivity list = openRecommend();
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(goods) == 3);
        ViewGroup sortBar = list.findViewById(R.id.filterSortView);
        // The third sort child sorts by price. The first click gives one order and a second click
        // on the same child reverses it. The second child then brings back the default order seen
        // at load.
        sortBar.getChildAt(2).performClick();
        waitFor(() -> names(goods).equals("IMAX 电影票;大杯鲜果奶盖茶兑换券;万能饮品10元代金券;"));
        sortBar.getChildAt(2).performClick();
        waitFor(() -> names(goods).equals("万能饮品10元代金券;大杯鲜果奶盖茶兑换券;IMAX 电影票;"));
        sortBar.getChildAt(1).performClick();
        waitFor(() -> names(goods).equals("大杯鲜果奶盖茶兑换券;万能饮品10元代金券;IMAX 电影票;"));
    }

    /**
     * Opens My Favourites from the home page as the given user. The page is the view of the first
     * fragment, which is the goods tab, so the caller must wait until at least one fragment
     * exists.
     */
    private View goodsPage(String mobile) throws Exception {
        loginAs(mobile);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_my_favorites).performClick();
        MyFavoritesActivity favourites = Robolectric.buildActivity(MyFavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> favourites.getSupportFragmentManager().getFragments().size() > 0);
        return favourites.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void aFavouredGoodsItemShowsInMyFavouritesUntilUnfavoured() throws Exception {
        String token = loginAs("13300000001");
        // Adds the favourite through the API before the page opens, so the first load of the list
        // already contains that one row.
        call(token, "myInfoApi/addUserCollect", "objectType", "1", "objectId", "g3");
        View page = goodsPage("13300000001");
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        waitFor(() -> rows(goods) == 1);
        // Tapping the row's like button unfavours the item. The list then empties and the page
        // shows its no-data layout.
        listRow(goods, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> rows(goods) == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_llayout).getVisibility());
    }
}
