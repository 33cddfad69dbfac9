/*
 * Shows a list of text items as swipeable pages of grids, pageSize items per page, with a row of
 * dot indicators. setData builds one GridView per page and, in cycle mode, adds a copy of the last
 * page at the front and a copy of the first page at the end. onPageSelected maps a copy back to
 * its real page, and onPageScrollStateChanged jumps there without animation once the pager goes
 * idle. Auto-advance runs through a handler and a runnable that read isWheel, isScrolling,
 * releaseTime and currentPosition on every tick. setCycle or setWheel must be called before
 * setData, because the copies are only added when isCycle is already true.
 */
package com.zalnotra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.ddz8.bean.TextTriple;
import com.zalnotra.view.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CycleFilterViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private BaseViewPager viewPager;
    private ImageCycleViewListener mImageCycleViewListener;
    private LinearLayout indicatorLayout;
    private List<BannerItem> infos;
    private List<View> views;
    /**
     * 滚动图片视图 适配器
     */
    private ViewPagerAdapter adapter;
    /**
     * Auto-advance interval in milliseconds, and also the delay between runnable ticks.
     */
    private int time = 5000;

    private CycleViewPagerHandler handler;
    /**
     * Outer pager whose scrolling is switched off by disableParentViewPagerTouchEvent and switched
     * back on each time this pager goes idle.
     */
    private BaseViewPager parentViewPager;

    private RelativeLayout viewPagerLayout;
    /**
     * Index into views of the page shown; once onPageSelected has run in cycle mode, it names a
     * real page rather than a copy.
     */
    private int currentPosition = 0;
    private boolean isScrolling = false;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Time of the last return to idle, used to hold auto-advance back right after the user swipes.
     */
    private long releaseTime = 0;
    /**
     * Message codes: WHEEL advances a page, while WHEEL_WAIT only books the next tick.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;

    private ImageView[] indicators;

    /**
     * 数据
     */
    private List<TextTriple> filterList = new ArrayList<TextTriple>();

    private int pageSize = 10;

    private int totalPage;

    /**
     * Runs every time ms while isWheel is set. With time 5000 and a release 3000 ms ago, 3000 is
     * under 4500, so WHEEL_WAIT is sent and the page stays. Once isWheel is false nothing is sent,
     * so the loop ends.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            if (isWheel) {
                long now = System.currentTimeMillis();
                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    public CycleFilterViewPager(Context context) {
        super(context);
        initView();
    }

    public CycleFilterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CycleFilterViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void setIndicator(int position) {
        // All dots are reset first so at most one is highlighted; a position past the last dot
        // leaves none highlighted.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_dot_n);
        }
        if (indicators.length > position)
            indicators[position].setBackgroundResource(R.drawable.icon_bit_dot_s);
    }

    public interface ImageCycleViewListener {
        /**
         * 单击图片事件
         */
        void onImageClick(BannerItem info, int position, View imageView);
    }

    /**
     * Pass the outer pager that would otherwise take horizontal swipes; it stays locked until this
     * pager next becomes idle.
     */
    public void disableParentViewPagerTouchEvent(BaseViewPager parentViewPager) {
        this.parentViewPager = parentViewPager;
        if (parentViewPager != null) {
            parentViewPager.setScrollable(false);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public BaseViewPager getViewPager() {
        return viewPager;
    }

    public void hide() {
        viewPagerLayout.setVisibility(View.GONE);
    }

    /**
     * Called from every constructor, because the pager, indicator row and content layout must
     * exist before setData or hide are used.
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filiter_cycle_viewpager_contet, null);
        addView(view);
        viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        viewPagerLayout = (RelativeLayout) view.findViewById(R.id.layout_viewager_content);
    }

    public boolean isCycle() {
        return isCycle;
    }

    public boolean isWheel() {
        return isWheel;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
        // Dragging returns early so isScrolling stays true.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (parentViewPager != null) {
                parentViewPager.setScrollable(true);
            }
            releaseTime = System.currentTimeMillis();
            // Snapping to currentPosition without animation moves from a wrap-around copy to the
            // real page it stands for, so the cycle looks endless.
            viewPager.setCurrentItem(currentPosition, false);
        }
        isScrolling = false;
    }


    @Override
    public void onPageSelected(int position) {
        // With 3 real pages in cycle mode, views holds 5 and max is 4. Position 0 maps to page 3
        // and dot 2, position 4 maps to page 1 and dot 0, and position 2 gives dot 1. Without
        // cycle mode, the dot index is the position.
        int max = views.size() - 1;
        currentPosition = position;
        if (isCycle) {
            if (position == 0) {
                currentPosition = max - 1;
            } else if (position == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        setIndicator(position);
    }

    public void refreshData() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setData(List<TextTriple> list, ImageCycleViewListener listener) {
        setData(list, listener, 0);
    }

    public void setScrollable(boolean enabled) {
        viewPager.setScrollable(enabled);
    }

    /**
     * 设置切换不同图片时的停留时间
     *
     * @param time 毫秒为单位
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Any call, even with false, turns cycle mode on. The handler is made once, and the pending
     * tick is removed before a new one is posted.
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        isCycle = true;
        if (isWheel) {
            if (handler == null) {
                // Each turn moves one page on unless the user is dragging, then books the next.
                handler = new CycleViewPagerHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // views is null until setData has run, so ticks before that only
                        // reschedule.
                        if (msg.what == WHEEL && views != null && !isScrolling) {
                            viewPager.setCurrentItem(currentPosition + 1, true);
                        }
                        removeCallbacks(runnable);
                        postDelayed(runnable, time);
                    }
                };
            }
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, time);
        }
    }

    public void setData(List<TextTriple> filterList, ImageCycleViewListener imageCycleViewListener, int startPosition) {
        this.mImageCycleViewListener = imageCycleViewListener;
        this.filterList = filterList;
        // A null list returns here after the list and listener are stored, leaving any earlier
        // pages in place; an empty one hides the pages.
        if (filterList == null) return;

        if (filterList.size() == 0) {
            viewPagerLayout.setVisibility(View.GONE);
            return;
        }
        viewPagerLayout.setVisibility(View.VISIBLE);

        // The page count uses the pageSize field (10), not the startPosition argument. For
        // example, 23 items give 3 pages.
        totalPage = (int) Math.ceil(filterList.size() * 1.0 / pageSize);

        views = new ArrayList<View>();
        GridView gridView = null;
        for (int i = 0; i < totalPage; i++) {
            // 每个页面都是inflate出一个新实例
            gridView = (GridView) View.inflate(getContext(), R.layout.item_gridview, null);
            // Each page's adapter gets the whole list along with its page index and pageSize.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(getContext(), filterList, i, pageSize);
            gridView.setAdapter(gridViewAdapter);
            views.add(gridView);
        }
        if (isCycle) {
            // Wrap-around copies: the last page before the first and the first after the last.
            GridView head = (GridView) View.inflate(getContext(), R.layout.item_gridview, null);
            head.setAdapter(new GridViewAdapter(getContext(), filterList, totalPage - 1, pageSize));
            GridView tail = (GridView) View.inflate(getContext(), R.layout.item_gridview, null);
            tail.setAdapter(new GridViewAdapter(getContext(), filterList, 0, pageSize));
            views.add(0, head);
            views.add(tail);
        }


        // One dot per real page, with the copies excluded; with a single page no dot views are
        // created or added to the row.
        indicators = new ImageView[totalPage];
        indicatorLayout.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
                indicatorLayout.addView(view);
            }
            setIndicator(0);
        }

        adapter = new ViewPagerAdapter();
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        // startPosition is checked against views.size(), which counts the copies in cycle mode,
        // and is then shifted by one to step past the head copy, so 0 becomes 1, the first real
        // page.
        int position = startPosition;
        if (position < 0 || position >= views.size()) {
            position = 0;
        }
        if (isCycle) {
            position = position + 1;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt views directly, and each position's View is itself the page object.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        public ViewPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so refreshData rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
