/*
 * Shows a drop-down popup with one row per top-level category, read as JSON from SPUtils, beside a
 * RecyclerView that lists the chosen category's sub-categories. The constructor sets up the window
 * and then calls initView, which builds the sub-list adapter, parses the categories, adds their
 * rows and picks a starting category. Clicking a category row highlights it and swaps in its
 * sub-categories. Clicking a sub-item stores its id on the current category and reports the
 * category type, parent id and sub id to the OnFilterListener, then dismisses. currFilterBean and
 * filterView are the state that both click handlers share.
 */
package com.zalnotra.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Category;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.FilterDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterPopWindow extends PopupWindow {

    private Activity activity;
    private View contentView;

    //筛选数据
    private List<Category> dataList = new ArrayList<>();

    //子筛选数据
    private List<Category.SubCategory> subFilterList = new ArrayList<>();
    /**
     * Row view currently drawn as selected; it is cleared when another category row is clicked.
     */
    private View filterView;
    private View subFilterView;
    /**
     * Category whose children are listed; its parentId is set to its own id, and its imgUrl field
     * carries the chosen sub-category id.
     */
    private Category currFilterBean;
    private RecyclerView recyclerView;
    private CommonAdapter<Category.SubCategory> subFilterAdapter;
    private LinearLayout container;
    private FilterDialogFragment.OnFilterListener onFilterListener;
    /**
     * Optional ids from the caller that pick which category and sub-category are highlighted
     * first.
     */
    private String defaultFilterId;
    private String defaultFilterSubId;

    public FilterPopWindow(Activity activity, FilterDialogFragment.OnFilterListener onFilterListener, String defaultFilterId, String defaultFilterSubId) {
        this.activity = activity;
        this.onFilterListener = onFilterListener;
        this.defaultFilterId = defaultFilterId;
        this.defaultFilterSubId = defaultFilterSubId;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_window_filter, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        container = contentView.findViewById(R.id.ll_sc_container);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent colour (alpha 0), so only the inflated layout shows as the window
        // background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initView();
    }

    private void initView() {
        subFilterAdapter = new CommonAdapter<Category.SubCategory>(activity, R.layout.view_filter_sub, subFilterList) {
            @Override
            protected void convert(ViewHolder holder, Category.SubCategory data, int position) {
                TextView tv_subName = (TextView) holder.getView(R.id.tv_subName);
                holder.setText(R.id.tv_subName, data.getName());
                // A non-empty default sub id decides the highlight on every bind, even after a
                // sub-item click; otherwise the highlight follows the sub id stored in
                // currFilterBean's imgUrl.
                if (!TextUtils.isEmpty(defaultFilterSubId)) {
                    tv_subName.setSelected(data.getId().equals(defaultFilterSubId));
                }else{
                    tv_subName.setSelected(data.getId().equals(currFilterBean.getImgUrl()));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(subFilterAdapter);
        // Does nothing until a current category exists, which needs at least one parsed category.
        subFilterAdapter.setOnItemClickListener((view, viewHolder, item, position) -> {
            if (currFilterBean!=null) {
                TextView textView = view.findViewById(R.id.tv_subName);
                if (textView!=null) {
                    textView.setSelected(true);
                }
                currFilterBean.setImgUrl(item.getId());
                // Rebinding applies the new highlight to every row from the stored imgUrl, unless
                // a default sub id overrides it.
                subFilterAdapter.notifyDataSetChanged();
                Logger.print("selectFilterId="+currFilterBean.getParentId()+" selectSubFilterId="+item.getId()+" selectSubFilterName="+item.getName());
                if (onFilterListener != null) {
                    // This type matches the one used when parsing the categories.
                    onFilterListener.executeFilter(Category.TYPE_GOODS, currFilterBean.getParentId(), currFilterBean.getImgUrl());
                }
                dismiss();
            }
        });

        // Expects a JSON object whose "all" array holds the categories; a missing or empty array
        // adds none, and a string that is not a JSON object only prints the exception, leaving no
        // rows.
        String jsonData = SPUtils.getInstance(activity).getMerchantFilterJsonData();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray all = jsonObject.optJSONArray("all");
            if (all!=null&&all.length()>0) {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject categoryJSONObject = all.optJSONObject(i);
                    Category category = Category.fromJsonWithType(categoryJSONObject,Category.TYPE_GOODS);
                    dataList.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < dataList.size(); i++) {
            Category category = dataList.get(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.view_filter, null);
            TextView tv_filter = view.findViewById(R.id.tv_filter);
            tv_filter.setText(category.getName());
            container.addView(view);
            // The row's index in dataList, which FilterClickListener reads back.
            tv_filter.setTag(i);
            tv_filter.setOnClickListener(new FilterClickListener());
            // If several ids match, the last match stays selected, since the loop keeps going.
            if (!TextUtils.isEmpty(defaultFilterId)&&category.getId().equals(defaultFilterId)) {
                currFilterBean = category;
                currFilterBean.setParentId(currFilterBean.getId());
                filterView = view;
            }
        }
        // Without a match the first category is used; with no categories currFilterBean stays null
        // and the sub-list stays empty.
        if (currFilterBean==null&&dataList.size()>0) {
            currFilterBean = dataList.get(0);
            currFilterBean.setParentId(dataList.get(0).getId());
            filterView = container.getChildAt(0);
        }

        setSubFilterList(currFilterBean);
        if (filterView != null) {
            filterView.setSelected(true);
        }
    }

    /**
     * A null category, or one without children, leaves the list cleared.
     */
    private void setSubFilterList(Category bean) {
        subFilterList.clear();
        if (bean != null && bean.getChildren()!=null) {
            subFilterList.addAll(bean.getChildren());
        }
        subFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles: a second call while the popup is shown closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    /**
     * Handles clicks on category rows; the tag set in initView gives the category's index.
     */
    private class FilterClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (filterView!=null) {
                filterView.setSelected(false);
            }
            filterView = view;
            filterView.setSelected(true);
            int position = (int)view.getTag();
            if (dataList.size()>0) {
                Category bean = dataList.get(position);
                // A category with id "0" in the first position is applied at once with an empty
                // sub id and closes the popup; any other category only shows its sub-categories,
                // and nothing is reported until a sub-item is clicked.
                if ("0".equals(bean.getId())&&position == 0) {
                    if (onFilterListener != null) {
                        onFilterListener.executeFilter(Category.TYPE_GOODS, bean.getId(), "");
                    }
                    dismiss();
                }else{
                    currFilterBean = bean;
                    // The parentId set here is what the sub-item click later reports as the
                    // category id.
                    currFilterBean.setParentId(currFilterBean.getId());
                    setSubFilterList(currFilterBean);
                }
            }
        }
    }
}
