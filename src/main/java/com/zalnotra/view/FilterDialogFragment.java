/*
 * Shows a filter popup with three tabs keyed by the Category codes TYPE_GOODS,
 * TYPE_BUSINESS_CIRCLE and TYPE_OTHER. Each tab lists first-level categories and, for the chosen
 * one, its children in a RecyclerView. initData parses the bean's name as JSON into the three
 * category lists and must run before the view is built, because getFilterListData returns those
 * lists. The newInstance overloads put the top offset, tab and bean into the arguments, which
 * onCreateView and onStart read back. filterType is the shared state: tab clicks change it,
 * initSelectFilterView highlights the tab, and initFilterContentView rebuilds the rows and the
 * default child list. A leaf tap reports to OnFilterListener and dismisses, and onDismiss turns
 * the arrow back and notifies OnDismissListener.
 */
package com.zalnotra.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Category;
import com.zalnotra.ddz8.bean.SlotHolder;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.device.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示筛选的弹窗
 */
public class FilterDialogFragment extends DialogFragment {
    /**
     * Argument keys: TYPE_FILTER holds the tab code, TOP_DISTANCE the top offset that onStart
     * turns into the window's y position, and FILTER_DATA_BEAN the Serializable SlotHolder.
     */
    public static final String TYPE_FILTER = "TYPE_FILTER";
    public static final String TOP_DISTANCE = "TOP_DISTANCE";
    public static final String FILTER_DATA_BEAN = "FILTER_DATA_BEAN";
    //筛选的类型
    private int filterType = Category.TYPE_GOODS;
    /**
     * Supplies the default selection for each tab through getFirst, getSecond and getThird.
     * onCreateView and onStart reassign it from the arguments when they hold one, replacing any
     * value that initData stored.
     */
    private SlotHolder multiFilterBean;
    //默认选中的筛选视图
    private View filterTypeView;
    //上级筛选
    private String selectFilterId;
    //子级筛选
    private String selectFilterSubId;

    /**
     * Backing list of subFilterAdapter; setSubFilterList clears and refills this same instance, so
     * the adapter keeps reading it.
     */
    private List<Category.SubCategory> subFilterList = new ArrayList<>();
    private CommonAdapter<Category.SubCategory> subFilterAdapter;

    /**
     * Set only by the five-argument newInstance; both listeners are checked for null before each
     * call.
     */
    private OnDismissListener onDismissListener;
    private OnFilterListener filterListener;
    private View subFilterView;
    /**
     * The first-level row currently highlighted; FilterClickListener swaps it and the layout
     * listener in initFilterContentView scrolls to it.
     */
    private View filterView;

    ImageView iv_all_row;
    ImageView iv_near_row;
    ImageView iv_sort_row;

    LinearLayout ll_sc_container;
    ScrollView scroll_filter;

    LinearLayout ll_all_merchant;
    LinearLayout ll_near_merchant;
    LinearLayout ll_sort_merchant;

    TextView tv_all;
    TextView tv_near;
    TextView tv_sort;

    private RecyclerView recyclerView;

    /**
     * Created by initData; getFilterListData and findFilterBean pick one of these by tab code.
     */
    private List<Category> allMerchantFilter;
    private List<Category> nearMerchantFilter;
    private List<Category> sortMerchantFilter;

    /**
     * Arrow of the highlighted tab, kept so initSelectFilterView can tint it back and turn it to 0
     * before the next tab takes over.
     */
    private ImageView filterTypeImageView;

    /**
     * Stores only the top offset, so TYPE_FILTER is absent and onCreateView and onStart fall back
     * to -1: no tab is highlighted and no rows are drawn until a tab is clicked.
     */
    public static FilterDialogFragment newInstance(int topDistance) {
        Bundle args = new Bundle();
        args.putInt(TOP_DISTANCE, topDistance);
        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The lists are created before the null check, so a null bean leaves them empty rather than
     * null. The name is parsed as a JSON object with the arrays all, near and sort. A
     * JSONException is printed, and the lists keep whatever entries were added before it.
     */
    public void initData(SlotHolder multiFilterBean) {
        allMerchantFilter = new ArrayList<>();
        nearMerchantFilter = new ArrayList<>();
        sortMerchantFilter = new ArrayList<>();
        if (multiFilterBean == null)
            return;
        this.multiFilterBean = multiFilterBean;
        if (!TextUtils.isEmpty(multiFilterBean.getName())) {
            try {
                JSONObject jsonObject = new JSONObject(multiFilterBean.getName());
                allMerchantFilter = new ArrayList<>();
                nearMerchantFilter = new ArrayList<>();
                sortMerchantFilter = new ArrayList<>();
                // "all" entries are tagged with TYPE_GOODS and "near" entries with
                // TYPE_BUSINESS_CIRCLE, matching the tab codes; sort entries are built without a type.
                JSONArray allArray = jsonObject.optJSONArray("all");
                for (int i = 0; i < allArray.length(); i++) {
                    JSONObject temp = allArray.optJSONObject(i);
                    allMerchantFilter.add(Category.fromJsonWithType(temp, Category.TYPE_GOODS));
                }
                JSONArray nearArray = jsonObject.optJSONArray("near");
                for (int i = 0; i < nearArray.length(); i++) {
                    JSONObject temp = nearArray.optJSONObject(i);
                    nearMerchantFilter.add(Category.fromJsonWithType(temp, Category.TYPE_BUSINESS_CIRCLE));
                }
                JSONArray sortArray = jsonObject.optJSONArray("sort");
                //没有排序数据时使用默认排序
                if (sortArray == null) {
                    // Fallback entries in the same id and name shape that Category.fromJson reads.
                    sortArray = new JSONArray("[{\"id\":74, \"name\":\"智能排序\"}, {\"id\":75, \"name\":\"按销量\"},{\"id\":76, \"name\":\"按评论\"}]");
                }
                for (int i = 0; i < sortArray.length(); i++) {
                    JSONObject temp = sortArray.optJSONObject(i);
                    sortMerchantFilter.add(Category.fromJson(temp));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, which onCreate guarantees for a
        // DialogFragment.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.filterDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diglog_filter, null);
        ll_all_merchant = (LinearLayout) view.findViewById(R.id.ll_all_merchant);
        ll_near_merchant = (LinearLayout) view.findViewById(R.id.ll_near_merchant);
        ll_sort_merchant = (LinearLayout) view.findViewById(R.id.ll_sort_merchant);
        iv_all_row = (ImageView) view.findViewById(R.id.iv_all_row);
        iv_near_row = (ImageView) view.findViewById(R.id.iv_near_row);
        iv_sort_row = (ImageView) view.findViewById(R.id.iv_sort_row);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_near = (TextView) view.findViewById(R.id.tv_near);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        ll_sc_container = (LinearLayout) view.findViewById(R.id.ll_sc_container);
        scroll_filter = (ScrollView) view.findViewById(R.id.scroll_filter);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Arguments override the filterType and bean set earlier, the bean only where they hold one.
        // A missing TYPE_FILTER gives -1, which matches no tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterType = bundle.getInt(TYPE_FILTER, -1);
            if (bundle.containsKey(FILTER_DATA_BEAN)) {
                multiFilterBean = (SlotHolder) bundle.getSerializable(FILTER_DATA_BEAN);
            }
        }
        // Tab codes TYPE_GOODS, TYPE_BUSINESS_CIRCLE and TYPE_OTHER must match the branches in
        // getFilterListData, findFilterBean, getFilterDefault and onDismiss.
        ll_all_merchant.setOnClickListener(new FilterTypeClickListener(Category.TYPE_GOODS));
        ll_near_merchant.setOnClickListener(new FilterTypeClickListener(Category.TYPE_BUSINESS_CIRCLE));
        ll_sort_merchant.setOnClickListener(new FilterTypeClickListener(Category.TYPE_OTHER));
        // Order matters: the adapter must exist before initFilterContentView, because its
        // setSubFilterList calls notifyDataSetChanged on it.
        initSelectFilterView();
        initSubFilterView();
        initFilterContentView();
        return view;
    }

    /**
     * 不同分类改变 view
     */
    private class FilterTypeClickListener implements View.OnClickListener {
        private int type;

        public FilterTypeClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // A second tap on the open tab closes the dialog instead of rebuilding it.
            if (filterType != type) {
                filterType = type;
                // Kept in the arguments too, which onStart reads back.
                getArguments().putInt(TYPE_FILTER, type);
                initSelectFilterView();
                initFilterContentView();
            } else {
                dismiss();
            }
        }

    }

    /**
     * 设置当前筛选类型的视图为选中状态
     */
    private void initSelectFilterView() {
        // Clears the previous tab's highlight and arrow first. For an unmatched filterType, both
        // fields keep their old views, so the previous tab is highlighted again.
        if (filterTypeView != null) {
            filterTypeView.setSelected(false);
        }
        if (filterTypeImageView != null) {
            filterTypeImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_2));
            filterTypeImageView.animate().rotation(0);
        }

        if (filterType == Category.TYPE_GOODS) {
            filterTypeView = tv_all;
            filterTypeImageView = iv_all_row;
        } else if (filterType == Category.TYPE_BUSINESS_CIRCLE) {
            filterTypeView = tv_near;
            filterTypeImageView = iv_near_row;
        } else if (filterType == Category.TYPE_OTHER) {
            filterTypeView = tv_sort;
            filterTypeImageView = iv_sort_row;
        }
        if (filterTypeView != null) {
            filterTypeView.setSelected(true);
            filterTypeImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_22));
            filterTypeImageView.animate().rotation(180);
        }
    }

    /**
     * 设置二级分类数据
     */
    private void initSubFilterView() {
        if (subFilterList == null) {
            subFilterList = new ArrayList<>();
        }
        // Runs on every bind. A row is selected when its id equals the default bean's getImgUrl
        // value. With no default, or an empty value, only position 0 is selected, so
        // notifyDataSetChanged reapplies this rule to all rows.
        subFilterAdapter = new CommonAdapter<Category.SubCategory>(getActivity(), R.layout.view_filter_sub, subFilterList) {
            @Override
            protected void convert(ViewHolder holder, Category.SubCategory subCategory, int position) {
                TextView tv_subName = (TextView) holder.getView(R.id.tv_subName);
                holder.setText(R.id.tv_subName, subCategory.getName());
                Category filterDefaultBean = getFilterDefault();
                if (filterDefaultBean != null && !TextUtils.isEmpty(filterDefaultBean.getImgUrl())) {
                    //设置选中
                    tv_subName.setSelected(subCategory.getId().equals(filterDefaultBean.getImgUrl()));
                } else {
                    tv_subName.setSelected(position == 0);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(subFilterAdapter);
        // A child tap reports the tab, the first-level id held in selectFilterId and this child's
        // id, then refreshes the rows and dismisses.
        subFilterAdapter.setOnItemClickListener((view, holder, subCategory, position) -> {
            TextView textView = (TextView) view.findViewById(R.id.tv_subName);
            if (textView != null) {
                textView.setSelected(true);
            }
            selectFilterSubId = subCategory.getId();
            Logger.print("FilterDialogFragment executeFilter filterType=" + filterType + " filterId" + selectFilterId + " subFilterId=" + selectFilterSubId + " selectSubFilterName=" + subCategory.getName());
            if (filterListener != null) {
                filterListener.executeFilter(filterType, selectFilterId, selectFilterSubId);
            }
            subFilterAdapter.notifyDataSetChanged();
            dismiss();
        });
    }

    /**
     * 生成一级筛选列表，选中默认项并显示其子分类
     */
    private void initFilterContentView() {
        // For a tab code other than the three, this is a new empty list and the block below draws
        // nothing.
        List<Category> listData = getFilterListData();
        //清理子布局
        if (ll_sc_container.getChildCount() > 0) {
            ll_sc_container.removeAllViews();
        }
        Category defaultFilterBean = getFilterDefault();
        int index = 0;
        List<Category.SubCategory> selectSubFilterList = new ArrayList<>();
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                Category filterListBean = listData.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_filter, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_filter);
                textView.setText(filterListBean.getName());
                ll_sc_container.addView(view);
                textView.setTag(i);
                textView.setOnClickListener(new FilterClickListener());
                // Row 0 is the fallback. A later row whose id equals the default's parent id
                // replaces it, and the last match wins. Example: rows with ids a, b and c and a
                // default parent b give index 1, b's children and selectFilterId b.
                if (i == 0) {
                    filterView = textView;
                    selectSubFilterList = filterListBean.getChildren();
                    selectFilterId = filterListBean.getId();
                }

                if (defaultFilterBean != null) {
                    if (!TextUtils.isEmpty(defaultFilterBean.getParentId())
                            && defaultFilterBean.getParentId().equals(filterListBean.getId())) {
                        filterView = textView;
                        selectSubFilterList = filterListBean.getChildren();
                        selectFilterId = filterListBean.getId();
                        index = i;
                    }
                }
            }
            if (filterView != null) {
                filterView.setSelected(true);
                int i = index;
                // Waits for layout, scrolls by the row's layout-params height times the index,
                // then removes itself so it runs once. Example: height 48 at index 3 scrolls to
                // 144.
                filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (ll_sc_container == null || filterView == null) {
                            return;
                        }
                        scroll_filter.scrollTo(0, (filterView.getLayoutParams().height) * i);
                        filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // Reached only when the tab has rows; with no rows the child list keeps its earlier
            // contents.
            setSubFilterList(selectSubFilterList);
        }
    }

    /**
     * Returns the tab's list itself, not a copy; an unmatched tab gets a new empty list.
     */
    private List<Category> getFilterListData() {
        List<Category> listData = new ArrayList<>();
        if (filterType == Category.TYPE_GOODS) {
            listData = allMerchantFilter;
        } else if (filterType == Category.TYPE_BUSINESS_CIRCLE) {
            listData = nearMerchantFilter;
        } else if (filterType == Category.TYPE_OTHER) {
            listData = sortMerchantFilter;
        }
        return listData;
    }

    /**
     * Linear search by id in the given tab's list. Rows with empty ids never match, and null is
     * returned for an unmatched tab or an absent id.
     */
    private Category findFilterBean(int type, String id) {
        List<Category> listData = null;
        if (type == Category.TYPE_GOODS) {
            listData = allMerchantFilter;
        } else if (type == Category.TYPE_BUSINESS_CIRCLE) {
            listData = nearMerchantFilter;
        } else if (type == Category.TYPE_OTHER) {
            listData = sortMerchantFilter;
        }
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Category filterListBean = listData.get(i);
                if (!TextUtils.isEmpty(filterListBean.getId()) && filterListBean.getId().equals(id)) {
                    return filterListBean;
                }
            }
        }
        return null;
    }

    /**
     * Maps tabs TYPE_GOODS, TYPE_BUSINESS_CIRCLE and TYPE_OTHER to the first, second and third
     * default. Any other type returns null without reading multiFilterBean.
     */
    private Category getFilterDefault() {
        Category filterDefaultBean = null;
        if (filterType == Category.TYPE_GOODS) {
            filterDefaultBean = multiFilterBean.getFirst();
        } else if (filterType == Category.TYPE_BUSINESS_CIRCLE) {
            filterDefaultBean = multiFilterBean.getSecond();
        } else if (filterType == Category.TYPE_OTHER) {
            filterDefaultBean = multiFilterBean.getThird();
        }
        return filterDefaultBean;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the current tab's arrow is turned back; the tint set by initSelectFilterView is
        // left as it is.
        if (filterType == Category.TYPE_GOODS) {
            iv_all_row.animate().rotation(0);
        } else if (filterType == Category.TYPE_BUSINESS_CIRCLE) {
            iv_near_row.animate().rotation(0);
        } else if (filterType == Category.TYPE_OTHER) {
            iv_sort_row.animate().rotation(0);
        }

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Bundle bundle = getArguments();
            // Example for the window position set below: a top distance of 300 with a status bar
            // height of 60 gives y 240 under TOP gravity.
            int topDistance = bundle.getInt(TOP_DISTANCE);
            // Every start resets filterType and the bean from the arguments, which hold the tab
            // last picked; a bean given through initData alone stays.
            filterType = bundle.getInt(TYPE_FILTER, -1);
            if (bundle.containsKey(FILTER_DATA_BEAN)) {
                multiFilterBean = (SlotHolder) bundle.getSerializable(FILTER_DATA_BEAN);
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            int statusH = ScreenUtil.getStatusHeight(getActivity());
            wlp.gravity = Gravity.TOP;
            wlp.y = topDistance - statusH;
            dialog.getWindow().setAttributes(wlp);
            // Spans the full display width and wraps the content height.
            dialog.getWindow().setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Tab and bean go into the arguments for onCreateView and onStart to read; the two listeners
     * are held in fields only.
     */
    public static FilterDialogFragment newInstance(int topDistance, int filterType, SlotHolder filterDialogBean, OnFilterListener filterListener, OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putInt(TOP_DISTANCE, topDistance);
        args.putInt(TYPE_FILTER, filterType);
        args.putSerializable(FILTER_DATA_BEAN, filterDialogBean);
        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.setArguments(args);
        fragment.onDismissListener = onDismissListener;
        fragment.filterListener = filterListener;
        return fragment;
    }

    /**
     * 设置子级筛选列表数据，为空时隐藏列表
     */
    private void setSubFilterList(List<Category.SubCategory> list) {
        // Clears first, so a null list shows nothing while the list is hidden.
        subFilterList.clear();
        if (list != null) {
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            subFilterList.addAll(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        subFilterAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选点击事件
     */
    private class FilterClickListener implements View.OnClickListener {

        /**
         * The row's tag is its index into the tab's list, set in initFilterContentView, so the
         * list must not change between building the rows and clicking them.
         */
        @Override
        public void onClick(View view) {
            //修改选中视图
            if (filterView != null) {
                filterView.setSelected(false);
            }
            filterView = view;
            filterView.setSelected(true);
            //获取点击的子布局tag，用来读取list的值
            int position = (int) view.getTag();
            //获取一级列表数据
            List<Category> listData = getFilterListData();
            if (listData.size() > 0) {
                //一级分类实体类
                Category filterListBean = listData.get(position);
                //没有子类型，直接视为一级，直接开始筛选
                //filterType=TYPE_OTHER,只有一级菜单
                if (filterType == Category.TYPE_OTHER || (filterType == Category.TYPE_GOODS && "0".equals(filterListBean.getId()))) {
                    //没有二级目录，这时的点击，实际上为点击的一级菜单
                    selectFilterId = filterListBean.getParentId();
                    Logger.print("selectFilterId=" + selectFilterId + " selectFilterId=" + filterListBean.getId() + " selectFilterName=" + filterListBean.getName());
                    if (filterListener != null) {
                        // Passes the row's own id with an empty child id.
                        filterListener.executeFilter(filterType, filterListBean.getId(), "");
                    }
                    dismiss();
                } else {
                    //处理二级
                    selectFilterId = filterListBean.getId();
                    setSubFilterList(filterListBean.getChildren());
                }
            }
        }
    }

    /**
     * Receives the tab code, the first-level id and the child id, which is empty for leaf rows.
     */
    public interface OnFilterListener {
        void executeFilter(int type, String filterId, String subFilterId);
    }
}
