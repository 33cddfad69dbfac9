/*
 * Screen holding a CommodityListFragment and a FilterSortView. onCreate passes the intent's
 * linkData and goodsName to the fragment and sets the title, falling back to the string resource.
 * Each tap on the sort view is classified by comparing the view's sort types with the remembered
 * ones: a changed sales or price sort reloads with that order alone, otherwise the category pop-up
 * opens with the remembered categories.
 */
package com.zalnotra.frame.comm.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.pay.fragment.CommodityListFragment;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.view.FilterSortView;
import com.zalnotra.view.pop.FilterPopWindow;

/**
 * A goods list (extras linkData, goodsName, title): its category drop-down and its sort by sales
 * or price reload the list. The first page's categories become the drop-down's choice.
 */
public class CommodityListActivity extends JYActivity {

    protected CommodityListFragment listFragment;
    private FilterSortView filterSortView;
    private String parentType;
    private String subType;
    /**
     * Last sort types applied; both start at 0 and are compared on each tap.
     */
    private int salesSort;
    private int priceSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        String title = getIntent().getStringExtra("title");
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.str_goods_list) : title);
        listFragment = (CommodityListFragment) getSupportFragmentManager().findFragmentById(R.id.commodityListFragment);
        listFragment.setLinkData(getIntent().getStringExtra("linkData"));
        listFragment.setGoodsName(getIntent().getStringExtra("goodsName"));
        filterSortView = findViewById(R.id.filterSortView);
        filterSortView.setFilterSortListener(this::onSortTapped);
    }

    private void onSortTapped() {
        // Sales wins when both changed; e.g. salesSort 0 and the view now reporting 1 sends sale
        // order 1 with an empty price order.
        if (filterSortView.getSalesSortType() != salesSort) {
            salesSort = filterSortView.getSalesSortType();
            listFragment.setSaleOrder(String.valueOf(salesSort));
            listFragment.setPriceOrder("");
            listFragment.refresh();
        } else if (filterSortView.getPriceSortType() != priceSort) {
            priceSort = filterSortView.getPriceSortType();
            listFragment.setPriceOrder(String.valueOf(priceSort));
            listFragment.setSaleOrder("");
            listFragment.refresh();
        } else {
            // No sort change means the filter part was tapped.
            new FilterPopWindow(this, (type, filterId, subFilterId) -> {
                parentType = filterId;
                subType = subFilterId;
                listFragment.setParentType(filterId);
                listFragment.setSubType(subFilterId);
                listFragment.refresh();
                // Marked selected only after a choice is made in the pop-up.
                filterSortView.setFilterSelected();
            }, parentType, subType).showPopupWindow(filterSortView);
        }
    }

    /** The category the list's first page belongs to. */
    public void selectParentType(String parentType) {
        // Only remembered here; it preselects the next pop-up and does not reload the list.
        this.parentType = parentType;
    }

    public void selectSubType(String subType) {
        this.subType = subType;
    }
}
