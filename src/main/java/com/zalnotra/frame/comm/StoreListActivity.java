/*
 * Configures the StoreListFragment found in the layout with values from the launching intent, then
 * asks it to refresh. The NEED_FILTER extra chooses between two titles, turns the fragment's
 * filter on, and sets one or two title lines. Store, commodity and ticket values and a preset
 * filter are passed only when non-empty.
 */
package com.zalnotra.frame.comm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.comm.fragment.StoreListFragment;

public class StoreListActivity extends JYActivity {

	private StoreListFragment storeListFragment;
	@BindView(R.id.view_filter)
	LinearLayout viewFilter;
	public static final String NEED_FILTER_KEY = "NEED_FILTER";
	/**
	 * Stays false when the extra is absent.
	 */
	private boolean needFilter = false;

	private void initView() {
		Intent intent = getIntent();
		String commodityId = intent.getStringExtra("commodityId");
		String storeId = intent.getStringExtra("storeId");
		String ticketNum = intent.getStringExtra("ticketNum");

		needFilter = getIntent().getBooleanExtra(NEED_FILTER_KEY, false);
		this.storeListFragment = (StoreListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_store_list);
		String filterId = getIntent().getStringExtra("filterId");
		// All configuration and the refresh sit inside this check, so they are skipped if the
		// layout has no such fragment.
		if (storeListFragment != null) {

			// ruleId is passed even when null or empty, unlike the other extras.
			storeListFragment.setLinkData(getIntent().getStringExtra(
					"ruleId"));
			if (!TextUtils.isEmpty(filterId)) {
				storeListFragment.setPresetFilter(filterId);
			}
			if (needFilter) {
				this.setTitleText("商家列表");
				storeListFragment.initFilter();

				storeListFragment.setMaxTitleLines(1);
			} else {
				this.setTitleText("适用门店");
				storeListFragment.setMaxTitleLines(2);

			}
			if (!TextUtils.isEmpty(storeId)) {
				storeListFragment.setStoreId(storeId);
			}
			if (!TextUtils.isEmpty(commodityId)) {
				storeListFragment.setGoodsId(commodityId);
			}
			if (!TextUtils.isEmpty(ticketNum)) {
				storeListFragment.setTicketNum(ticketNum);
			}
			// Everything is set before refresh so the first load uses it; TYPE_ITEM_CLICK defaults
			// to false.
			storeListFragment.setSelectMode(getIntent().getBooleanExtra("TYPE_ITEM_CLICK", false));
			storeListFragment.refresh();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		initView();
	}
}
