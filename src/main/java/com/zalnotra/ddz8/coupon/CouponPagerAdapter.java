/*
 * Supplies two fragment tabs for a ViewPager, titled from the titles list. Position 0 is a
 * CommodityListFragment in collect mode, and any other position is a StoreListFragment in favorite
 * mode that is told to refresh as soon as it is created. setPrimaryItem records the page the pager
 * reports as current, so getCurrentFragment returns null until the first such call.
 */
package com.zalnotra.ddz8.coupon;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnotra.ddz8.pay.fragment.CommodityListFragment;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.fragment.StoreListFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter {
    private JYFragment currentFragment = null;
    private List<String> titles = new ArrayList<>();

    public CouponPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        titles.add("商品");
        titles.add("商家");
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        JYFragment fragment;
        if (position == 0) {
            fragment = new CommodityListFragment();
            ((CommodityListFragment) fragment).setCollectMode(true);
        } else {
            fragment = new StoreListFragment();
            ((StoreListFragment) fragment).setFavoriteMode(true);
            ((StoreListFragment) fragment).refresh();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast relies on getItem, which creates only JYFragment subclasses.
        currentFragment = (JYFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public JYFragment getCurrentFragment() {
        return currentFragment;
    }
}
