/*
 * Shows the favorites screen as a tab strip over a pager whose pages come from CouponPagerAdapter.
 * onCreate sets the layout and then initView connects the adapter and the tabs.
 */
package com.zalnotra.ddz8.my.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.coupon.CouponPagerAdapter;
import com.zalnotra.frame.JYActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的收藏
 */
public class MyFavoritesActivity extends JYActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout; // tab导航

    @BindView(R.id.viewPager)
    ViewPager viewPager; // 收藏列表

    private void initView() {
        setTitleText("我的收藏");

        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the adapter's page titles and stay in sync with the
        // pager in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        initView();
    }
}
