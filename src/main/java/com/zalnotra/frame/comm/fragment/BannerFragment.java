/*
 * Carousel fragment whose view is a ViewPager built in code, one ImageView page per entry in
 * banners. setBanners replaces the list and refreshes the pager, and because every page reports
 * POSITION_NONE the pages are rebuilt. setAutoPlayInterval restarts a main-thread runnable that
 * advances one page per interval and reposts itself; onDestroyView cancels it and drops the pager.
 * Page taps go through openBanner, which maps a link type and data to an Intent.
 */
package com.zalnotra.frame.comm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.activity.JYScanUtil;
import com.zalnotra.ddz8.MainActivity;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.ddz8.home.activity.CommodityDetailActivity;
import com.zalnotra.ddz8.my.activity.MyCouponActivity;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.comm.activity.CommodityListActivity;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

/** The banner carousel: a picture a banner, turning by itself; a tap opens the banner's link. */
public class BannerFragment extends Fragment {

    private ViewPager viewPager;
    private final List<BannerItem> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Zero until setAutoPlayInterval sets it.
     */
    private int interval;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && banners.size() > 1) {
                // Wraps to the first page: with 3 banners on page 2, (2 + 1) % 3 gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
            }
            // Reposts even with no pager or a single banner, so the loop runs until
            // removeCallbacks in setAutoPlayInterval or onDestroyView.
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Opens what a banner links to: goods detail (2), home (3, or with an id the news detail), an
     * H5 page (4, or with an id the activity detail), scan (10), my coupons (13), the help page
     * (14) and a topic's goods list (17). Other types open nothing.
     */
    public static void openBanner(Context context, int linkType, String linkData) {
        // Stays null for scan, which starts its own screen, and for unknown types.
        Intent intent = null;
        switch (linkType) {
            case BannerItem.LINK_TYPE_GOODS:
                intent = new Intent(context, CommodityDetailActivity.class).putExtra("id", linkData);
                break;
            case BannerItem.LINK_TYPE_HOME:
                // Empty or null linkData opens MainActivity; otherwise it is used as the news id
                // in the browser URL.
                intent = TextUtils.isEmpty(linkData) ? new Intent(context, MainActivity.class)
                        : browser(context, ApiUrls.baseUrl + ApiUrls.INFORMATION_DETAIL + "?id=" + linkData);
                break;
            case BannerItem.LINK_TYPE_H5:
                // Data starting with http is opened as is; anything else, null included, becomes
                // the id after ?id= in the activity detail URL, where null is written as the text
                // null.
                intent = browser(context, linkData != null && linkData.startsWith("http") ? linkData
                        : ApiUrls.baseUrl + ApiUrls.ACTIVE_DETAIL + "?id=" + linkData);
                break;
            case BannerItem.LINK_TYPE_SCAN:
                JYScanUtil.startScanActivity(context);
                break;
            case BannerItem.LINK_TYPE_MY_COUPON:
                intent = new Intent(context, MyCouponActivity.class);
                break;
            case BannerItem.LINK_TYPE_HELP:
                intent = browser(context, ApiUrls.USER_GUIDE);
                break;
            case BannerItem.LINK_TYPE_TOPIC_LIST:
                intent = new Intent(context, CommodityListActivity.class).putExtra("linkData", linkData);
                break;
            default:
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static Intent browser(Context context, String url) {
        return new Intent(context, JYBrowserActivity.class).putExtra("url", url);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file: the pager itself is the fragment's view, and getView returns it.
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, as instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                BannerItem banner = banners.get(position);
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageUtils.loadImage(banner.getImgUrl(), imageView);
                // The click reads the banner taken at instantiation.
                imageView.setOnClickListener(v -> openBanner(parent.getContext(), banner.getLinkType(), banner.getLinkData()));
                parent.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Every page counts as gone on notifyDataSetChanged, so setBanners' new list is
                // drawn instead of the old pages.
                return POSITION_NONE;
            }
        });
        return viewPager;
    }

    public void setBanners(List<BannerItem> items) {
        banners.clear();
        // Null clears the list; otherwise the items are copied into the fragment's own list.
        if (items != null) {
            banners.addAll(items);
        }
        // Before onCreateView the list is only stored; the adapter reads it when the pager is
        // built.
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /** Turns to the next banner every interval milliseconds. */
    public void setAutoPlayInterval(int interval) {
        this.interval = interval;
        // Removing first keeps repeated calls from running two loops; the first turn comes one
        // interval later, e.g. 3000 ms after the call.
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, interval);
    }

    /** The carousel's height follows the screen: 40 % of its width. */
    public void updateHeightFromScreen() {
        View view = getView();
        // Does nothing before the view exists or while the screen width is still 0.
        if (view != null && GlobalUtil.SCREEN_WIDTH > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Multiplied before dividing in ints: width 1080 gives 1080 * 2 / 5 = 432 pixels.
            params.height = GlobalUtil.SCREEN_WIDTH * 2 / 5;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop stops with the view; after a new view it resumes only when setAutoPlayInterval
        // is called again.
        handler.removeCallbacks(autoPlay);
        viewPager = null;
    }
}
