/*
 * Shows a row of three filter items, one per fixed label, whose position sets both the filter type
 * and the slot of a shared SlotHolder it edits. Clicking an item rotates its arrow and opens a
 * FilterDialogFragment with that type and the holder. The dialog calls back executeFilter, which
 * writes the chosen ids into the matching slot, recolours items with a non-empty parentId, and
 * forwards the choice to the OnFilterClickListener. With syncViewData on, each choice is also
 * published on the activity's RxManager, and subscribed views apply it to their own slots.
 * setFilterData must be called first; until then choices are forwarded but not stored.
 */
package com.zalnotra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.AppResources;
import com.zalnotra.ddz8.bean.Category;
import com.zalnotra.ddz8.bean.SlotHolder;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.device.ScreenUtil;

/**
 * 筛选控件，包括全部商家，附近商家，智能排序
 * 每个筛选项均为点击显示筛选窗口，可自定义筛选数据
 */
public class FilterView extends LinearLayout implements FilterDialogFragment.OnFilterListener {

    /**
     * Holds the hosting context cast to JYActivity; it gives the RxManager used both to subscribe
     * in initView and to publish in executeFilter.
     */
    private JYActivity activity;

    /**
     * Event key shared by the publisher in executeFilter and the subscriber in initView.
     */
    public static final String EVENT_NOTIFY_STATUS = "EVENT_NOTIFY_STATUS";

    /**
     * Position in this array fixes both the filter type (TYPE_GOODS, TYPE_BUSINESS_CIRCLE,
     * TYPE_OTHER of Category) and the holder slot (first, second, third) used for each item.
     */
    private String[] filterArray = {"全部商家", "附近商家", "智能排序"};

    // 筛选项点击监听
    private OnFilterClickListener onFilterClickListener;

    // 保存多选的bean
    private SlotHolder multiFilterBean;

    /**
     * Read from the styled attributes; when true the view both publishes its choices and applies
     * choices received from the bus.
     */
    private boolean syncViewData = false;

    /**
     * Colour of unselected items, applied at inflation and restored by reset().
     */
    private int filterColor;
    /**
     * Colour applied by setSelected to the text and arrow of a chosen item.
     */
    private int selectedColor;
    private Drawable rightDrawable;

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Colours an item as selected for each slot whose parentId is non-empty, e.g. a first slot
     * with parentId "5" colours item 0. It never restores the normal colour, so only reset()
     * clears a selection; the three slots are dereferenced without null checks.
     */
    private void initTypeSelectStatus() {
        if (multiFilterBean != null) {
            if (!TextUtils.isEmpty(multiFilterBean.getFirst().getParentId())) {
                setSelected(0);
            }
            if (!TextUtils.isEmpty(multiFilterBean.getSecond().getParentId())) {
                setSelected(1);
            }
            if (!TextUtils.isEmpty(multiFilterBean.getThird().getParentId())) {
                setSelected(2);
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        Logger.print("FilterView initView...");

        // Colours, drawable and sync flag are read by position from the FilterView styleable, each
        // with a fallback when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.FilterView);

        filterColor = ta.getColor(0, ContextCompat.getColor(context, R.color.color_2));
        selectedColor = ta.getColor(3, ContextCompat.getColor(context, R.color.color_1));
        syncViewData = ta.getBoolean(4, false);

        rightDrawable = ta.getDrawable(2);
        if (rightDrawable == null) {
            rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_arrow_bottom);
        }


        // Child order equals label order, which setSelected, reset(int) and the click tag all rely
        // on as an index.
        if (filterArray != null && filterArray.length > 0) {
            for (int i = 0; i < filterArray.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_filter_item, this,
                        false);
                TextView textView = view.findViewById(R.id.tv_name);
                ImageView mIvArrow = view.findViewById(R.id.iv_arrow);
                textView.setText(filterArray[i]);
                textView.setTextColor(filterColor);

                mIvArrow.setColorFilter(filterColor);
                // mutate() gives this item its own drawable state instead of one shared with other
                // drawables from the same resource.
                final Drawable fab = ContextCompat.getDrawable(context, R.drawable.icon_arrow_bottom).mutate();
                mIvArrow.setImageDrawable(fab);

                // 筛选项点击展示筛选窗口
                view.setTag(i);

                // 筛选类型，由位置决定
                if (i == 0) {
                    // Position 0 maps to TYPE_GOODS, 1 to TYPE_BUSINESS_CIRCLE, and any later
                    // position to TYPE_OTHER, the third slot.
                    view.setOnClickListener(new ItemClickListener(Category.TYPE_GOODS));
                } else if (i == 1) {
                    view.setOnClickListener(new ItemClickListener(Category.TYPE_BUSINESS_CIRCLE));
                } else {
                    view.setOnClickListener(new ItemClickListener(Category.TYPE_OTHER));
                }
                addView(view);
            }
        }

        activity = (JYActivity) getContext();

        if (syncViewData && getContext() instanceof JYActivity) {
            // Events that arrive before setFilterData has given the slots are ignored.
            activity.getRxManager().on(EVENT_NOTIFY_STATUS, data -> {
                Logger.print("getRxManager" + "  EVENT_NOTIFY_STATUS....");

                // Non-Category data is dropped; the level-to-slot mapping matches executeFilter,
                // and TYPE_OTHER stores only parentId.
                if (data instanceof Category && multiFilterBean != null) {
                    Category event = (Category) data;
                    switch (event.getLevel()) {
                        case Category.TYPE_GOODS:
                            multiFilterBean.getFirst().setParentId(event.getParentId());
                            multiFilterBean.getFirst().setImgUrl(event.getImgUrl());
                            break;
                        case Category.TYPE_BUSINESS_CIRCLE:
                            multiFilterBean.getSecond().setParentId(event.getParentId());
                            multiFilterBean.getSecond().setImgUrl(event.getImgUrl());
                            break;
                        case Category.TYPE_OTHER:
                            multiFilterBean.getThird().setParentId(event.getParentId());
                            break;
                    }

                    // Posted so the recolouring runs on the UI thread after the slots are written.
                    post(() -> initTypeSelectStatus());
                }
            });
        }
    }

    /**
     * 重置筛选项状态
     */
    public void reset(int index) {
        // Only rotates the arrow back and keeps the colours; an index at or past the child count
        // does nothing.
        if (index >= getChildCount())
            return;

        View itemCase = getChildAt(index);
        ImageView mIvArrow = itemCase.findViewById(R.id.iv_arrow);
        mIvArrow.animate().rotation(0);
    }

    /**
     * 改变筛选项选中状态
     *
     * @param index 不同子视图
     */
    public void setSelected(int index) {
        if (index >= getChildCount())
            return;
        View itemCase = getChildAt(index);
        TextView textView = itemCase.findViewById(R.id.tv_name);
        ImageView mIvArrow = itemCase.findViewById(R.id.iv_arrow);
        // Changes only the look of the item; the SlotHolder is not touched.
        textView.setTextColor(selectedColor);

        // Posted to the arrow's queue, so if reset() posts filterColor first in the same pass,
        // this later post wins and the item ends selected.
        mIvArrow.post(() -> mIvArrow.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Restores every item's colour and arrow and swaps the three slots for new empty Category
     * objects, keeping the holder object itself.
     */
    public void reset() {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View itemCase = getChildAt(index);
            TextView textView = itemCase.findViewById(R.id.tv_name);
            ImageView mIvArrow = itemCase.findViewById(R.id.iv_arrow);
            textView.setTextColor(filterColor);

            mIvArrow.post(() -> mIvArrow.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP));
            mIvArrow.animate().rotation(0);
        }

        if (multiFilterBean != null) {
            multiFilterBean.setFirst(new Category());
            multiFilterBean.setSecond(new Category());
            multiFilterBean.setThird(new Category());
        }
    }

    public void setFilterData(SlotHolder multiFilterBean) {
        // Stores the reference, so slot writes here and in the dialog land in the caller's object.
        this.multiFilterBean = multiFilterBean;
        initTypeSelectStatus();
    }

    @Override
    public void executeFilter(int filterType, String codePid, String code) {
        // Runs when the dialog reports a choice: publish, store in the slot, recolour, then notify
        // the listener.
        Logger.print("FilterView executeFilter filterType=" + filterType + " filterId=" + codePid + " subFilterId=" + code);
        // Publishing happens even when no holder is set yet.
        if (syncViewData && activity != null) {
            Category category = new Category();
            category.setLevel(filterType);
            category.setParentId(codePid);
            category.setImgUrl(code);
            activity.getRxManager().post(EVENT_NOTIFY_STATUS, category);
        }

        if (multiFilterBean == null)
            return;

        switch (filterType) {
            case Category.TYPE_GOODS:
                multiFilterBean.getFirst().setParentId(codePid);
                multiFilterBean.getFirst().setImgUrl(code);
                break;
            case Category.TYPE_BUSINESS_CIRCLE:
                multiFilterBean.getSecond().setParentId(codePid);
                multiFilterBean.getSecond().setImgUrl(code);
                break;
            case Category.TYPE_OTHER:
                // TYPE_OTHER keeps only the parent id; code is not stored for it.
                multiFilterBean.getThird().setParentId(codePid);
                break;
        }

        // Recolouring is queued behind the slot update, matching the bus path.
        post(() -> initTypeSelectStatus());

        if (null != onFilterClickListener) {
            onFilterClickListener.filter(filterType, codePid, code);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 筛选项点击事件
     */
    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * One instance per item, fixed to the filter type chosen by its position.
     */
    private class ItemClickListener implements OnClickListener {

        private int filterType; // 筛选类型

        public ItemClickListener(int filterType) {
            this.filterType = filterType;
        }

        @Override
        public void onClick(View v) {
            // The tag set in initView identifies which arrow the dismiss callback rotates back.
            int index = (int) v.getTag();

            ImageView mIvArrow = v.findViewById(R.id.iv_arrow);
            if (null != mIvArrow) {
                // The arrow stays at 180 degrees while the dialog is open; the dismiss callback
                // returns it to 0 through reset(index).
                mIvArrow.animate().rotation(180);
            }

            // The dialog is offset from the top by 44dp in pixels plus the status bar height, and
            // gets this view as its OnFilterListener.
            FilterDialogFragment fragment = FilterDialogFragment.newInstance(
                    DisplayUtil.dip2px(44) + ScreenUtil.getStatusHeight(getContext()),
                    filterType, multiFilterBean, FilterView.this,
                    () -> {
                        reset(index);
                        if (null != onFilterClickListener) {
                            onFilterClickListener.onFilterDismiss();
                        }
                    });

            fragment.initData(multiFilterBean);
            // Shown on the application's current activity, not on the activity field.
            fragment.show(JYApplication.getInstance().currentActivity.getSupportFragmentManager(),
                    "filterDialogFragment");

            if (null != onFilterClickListener) {
                onFilterClickListener.onFilterShow();
            }
        }
    }

    /**
     * Lets the host react to the dialog opening, closing and each chosen filter.
     */
    public interface OnFilterClickListener {

        /**
         * 打开筛选子项窗口
         */
        void onFilterShow();

        /**
         * 关闭筛选子项窗口
         */
        void onFilterDismiss();

        /**
         * 筛选项点击
         */
        void filter(int filterType, String codePid, String code);
    }

}
