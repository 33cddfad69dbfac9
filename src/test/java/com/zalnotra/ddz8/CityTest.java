/*
 * Each test opens the picker the same way. It starts MainActivity, waits for the home list, taps
 * the city label, builds CityPickerActivity from the intent that was started, and waits for city
 * rows. A choice counts once the picker is finishing and the stored name and code and the home
 * label all agree. The tests cover a choice from the list, a jump through the letter bar, search
 * including the empty view, and the retry offered in row 0 when locating fails.
 */
package com.zalnotra.ddz8;

import static com.zalnotra.ddz8.HomeTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.home.activity.CityPickerActivity;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.SideLetterBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The city picker from the home tab's city label: by list, letter and search, and the locating row. */
public class CityTest extends AppTest {

    /**
     * Set by openPicker so assertHomeCity can read the home city label and the preferences of the
     * same activity.
     */
    private MainActivity main;

    private CityPickerActivity openPicker() {
        main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.recycler);
        // The home tab is treated as loaded once it has more than seven items and its first item
        // has view type 1. Only then is the city label tapped.
        waitFor(() -> home.getAdapter().getItemCount() > 7 && home.getAdapter().getItemViewType(0) == 1);
        main.findViewById(R.id.tv_city).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CityPickerActivity.class.getName(), intent.getComponent().getClassName());
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, intent).setup().get();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        // City rows are searched from index 2 on, so a count above two means at least one city row
        // can be searched.
        waitFor(() -> cities.getAdapter().getCount() > 2);
        return picker;
    }

    private void assertHomeCity(CityPickerActivity picker, String name, String code) {
        // The picker finishing is the sign that a city was chosen. All three checks below run only
        // after that.
        waitFor(picker::isFinishing);
        SPUtils sp = SPUtils.getInstance(main);
        assertEquals(name, sp.getCurrentCityName());
        assertEquals(code, sp.getCurrentCityCode());
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    private static View cityRow(ListView list, int position) {
        // populateItems lays the list out so the adapter can build rows. Passing a null
        // convertView gives a fresh row for the given position.
        shadowOf(list).populateItems();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void choosingACityFromTheListChangesTheHomeCity() {
        CityPickerActivity picker = openPicker();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        // Scans from index 2 and clicks the first row that contains 广州. If no row has it, nothing
        // is clicked, and assertHomeCity fails when its wait times out.
        for (int i = 2; i < cities.getAdapter().getCount(); i++) {
            View name = findText(cityRow(cities, i), "广州");
            if (name != null) {
                name.performClick();
                break;
            }
        }
        assertHomeCity(picker, "广州", "440100");
    }

    @Test
    public void aLetterMovesTheListToItsCities() {
        CityPickerActivity picker = openPicker();
        SideLetterBar bar = picker.findViewById(R.id.side_letter_bar);
        int letter = java.util.Arrays.asList(SideLetterBar.LETTERS).indexOf("S");
        // Aims at the middle of the S slot: (index + 0.5) × height / letter count. For example, a
        // 540-pixel bar with 27 letters and S at index 19 gives 19.5 × 20 = 390.
        float y = (letter + 0.5f) * bar.getHeight() / SideLetterBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // The overlay shows the touched letter straight away, before the list moves.
        assertEquals("S", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());
        ListView cities = picker.findViewById(R.id.listview_all_city);
        // The jump shows either as a selected position or as a scroll, so either one ends the
        // wait.
        waitFor(() -> cities.getSelectedItemPosition() >= 0 || cities.getFirstVisiblePosition() > 0);
        // The larger of the two values is the row the letter moved to. The test expects that row
        // to hold 深圳.
        int position = Math.max(cities.getSelectedItemPosition(), cities.getFirstVisiblePosition());
        findText(cityRow(cities, position), "深圳").performClick();
        assertHomeCity(picker, "深圳", "440300");
    }

    @Test
    public void searchFindsACityAndAnUnknownNameShowsTheEmptyView() {
        CityPickerActivity picker = openPicker();
        EditText search = picker.findViewById(R.id.et_search);
        // The filter runs as the text changes, so the empty view is checked without waiting.
        search.setText("不存在");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        search.setText("杭");
        ListView results = picker.findViewById(R.id.listview_search_result);
        // A single character is enough to match, and the empty view is hidden again.
        assertEquals(View.GONE, picker.findViewById(R.id.empty_view).getVisibility());
        shadowOf(results).performItemClick(0);
        assertHomeCity(picker, "杭州", "330100");
    }

    @Test
    public void whenLocatingFailsTheLocateRowOffersARetry() {
        // With these permissions granted, the picker tries to locate. The test expects row 0 to
        // end with the located-failed text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        CityPickerActivity picker = openPicker();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        String failed = picker.getString(R.string.cp_located_failed);
        waitFor(() -> findText(cityRow(cities, 0), failed) != null);
        // Tapping the failed text retries. Row 0 then reads the locating text and afterwards turns
        // back to failed.
        findText(cityRow(cities, 0), failed).performClick();
        assertEquals(picker.getString(R.string.cp_locating), ((TextView) cityRow(cities, 0).findViewById(R.id.tv_located_city)).getText().toString());
        waitFor(() -> findText(cityRow(cities, 0), failed) != null);
    }
}
