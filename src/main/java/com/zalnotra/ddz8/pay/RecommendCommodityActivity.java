package com.zalnotra.ddz8.pay;

import android.os.Bundle;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.comm.activity.CommodityListActivity;

/** The home tab's "more recommend": the goods list of the recommended goods. */
public class RecommendCommodityActivity extends CommodityListActivity {

    public static final String LINK_RECOMMEND = "recommend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("linkData", LINK_RECOMMEND).putExtra("title", getString(R.string.str_recommend_goods));
        super.onCreate(savedInstanceState);
    }
}
