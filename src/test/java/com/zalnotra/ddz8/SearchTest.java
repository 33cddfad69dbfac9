/*
 * Tests the general search opened from the home search bar. openSearch taps the bar on a new
 * MainActivity and builds SearchActivity from the started intent. results counts the items of the
 * commSearchFragment list through HeaderFooterAdapter.getInnerItemCount. Keywords are kept as
 * search history in SPUtils, so a later SearchActivity can show them as chips.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.HomeTest.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.frame.comm.SearchActivity;
import com.zalnotra.frame.recyclerview.HeaderFooterAdapter;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.WarpViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Search from the home search bar: live results, history chips, clearing and no results. */
public class SearchTest extends AppTest {

    private SearchActivity openSearch() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static int results(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.commSearchFragment).findViewById(R.id.recyclerView);
        // getInnerItemCount is used instead of getItemCount, so the count can be compared with
        // plain numbers such as 20 and 1.
        return ((HeaderFooterAdapter) list.getAdapter()).getInnerItemCount();
    }

    @Test
    public void typingSearchesAndAHistoryChipSearchesAgain() {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.et_input);
        input.setText("汉堡");
        waitFor(() -> results(search) == 20);
        input.setText("奶盖");
        waitFor(() -> results(search) == 1);
        // Both keywords are stored in the order they were typed, oldest first.
        assertArrayEquals(new String[]{"汉堡", "奶盖"}, SPUtils.getInstance(search).getSearchHistory());

        // A second screen reads the stored history and shows one chip per keyword. Tapping a chip
        // runs that search again and gives the same 20 results.
        SearchActivity again = openSearch();
        WarpViewLayout chips = again.findViewById(R.id.view_history);
        assertEquals(2, chips.getChildCount());
        findText(chips, "汉堡").performClick();
        waitFor(() -> results(again) == 20);
    }

    @Test
    public void clearingHistoryAsksFirst() {
        // History is stored before the screen opens so that the history block shows.
        SPUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setSearchHistory("影城");
        SearchActivity search = openSearch();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        search.findViewById(R.id.ib_clear_history).performClick();
        // Clearing asks first in an AlertDialog, and history is only emptied after its positive
        // button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> SPUtils.getInstance(search).getSearchHistory().length == 0);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("影");
        // Typing and then emptying the input returns to the empty-keyword view, where an empty
        // history keeps the block gone.
        input.setText("");
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheEmptyPageAndAnEmptyOneAsksNothing() {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.et_input);
        View empty = search.findViewById(R.id.commSearchFragment).findViewById(R.id.no_data_llayout);
        input.setText("火星");
        // 火星 matches nothing, so the empty page becomes visible.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        input.setText("");
        long until = System.currentTimeMillis() + 1200;
        // Waits 1.2 seconds after the input is emptied, leaving time for any delayed search with
        // the empty keyword. None must happen: the results stay at 0 and the history keeps only
        // 火星.
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(0, results(search));
        assertEquals(1, SPUtils.getInstance(search).getSearchHistory().length);
    }
}
