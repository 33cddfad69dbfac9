/*
 * Feeds an ExpandableListView with voucher groups as headers and each group's vouchers as rows.
 * getGroupView and getChildView inflate a layout only when no recycled view is given, cache its
 * subviews in a holder stored as the view's tag, then pass that holder to bindGroupView or
 * bindChildView. Those methods style the view by the group id: ids 1, 2 and 3 each get their own
 * icon, and rows for ids 2 and 3 use a card while rows for any other id use a separate panel.
 * editMode is shared state read at bind time, and the row buttons start StoreListActivity or
 * JYBrowserActivity with the voucher's data.
 */
package com.zalnotra.ddz8.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.bean.VoucherGroup;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.view.CouponView;

import java.util.List;

public class CouponListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference from the caller. getGroupCount treats null as zero groups, but the other
     * methods index it directly.
     */
    private List<VoucherGroup> groups;
    /**
     * When true, bindChildView hides both use buttons on every row. It only affects rows bound
     * after the change.
     */
    private boolean editMode = false;

    public CouponListAdapter(Context context, List<VoucherGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Only stores the flag and refreshes nothing, so visible rows keep their buttons until the
     * caller has the list rebind, for example with notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's voucher list directly, so a position out of range throws from
        // List.get.
        return groups.get(groupPosition).getVouchers().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_child_item, null);
            holder.card = convertView.findViewById(R.id.cardView);
            holder.leftView = convertView.findViewById(R.id.ll_left);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.numText = convertView.findViewById(R.id.tv_num);
            holder.supportText = convertView.findViewById(R.id.tv_support);
            holder.useText = convertView.findViewById(R.id.tv_use);
            holder.dianLayout = convertView.findViewById(R.id.ll_dian);
            holder.recordText = convertView.findViewById(R.id.tv_record);
            holder.useDianText = convertView.findViewById(R.id.tv_use_dian);
            // The tag lets the else branch reuse this holder when the list hands the view back for
            // recycling.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for fresh and recycled views alike, so anything
        // bindChildView leaves unset keeps its value from the view's previous row.
        bindChildView(holder, groups.get(groupPosition).getVouchers().get(childPosition), groupPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getVouchers().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list asks for nothing else.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_group_item, null);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.countText = convertView.findViewById(R.id.tv_count);
            holder.arrow = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupView(isExpanded, groups.get(groupPosition), holder, convertView, groupPosition);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * groupPosition indexes groups again for the name and count, so voucherGroup must be the
     * element at that position, as getGroupView passes it.
     */
    private void bindGroupView(boolean isExpanded, VoucherGroup voucherGroup, GroupViewHolder holder, View convertView, int groupPosition) {
        int couponType = voucherGroup.getGroupId();
        // The count colour is reassigned only when the header is collapsed and its group is not
        // selected. Otherwise the view keeps the colour it last had.
        if (!isExpanded && !voucherGroup.isSelected()) {
            String balance = String.valueOf(groups.get(groupPosition).getCount());
            int count = groups.get(groupPosition).getCount();
            int balanceId = R.color.color_1;
            if (couponType == 1) {
                // For type 1, a balance of 0 or below greys the count.
                if (!TextUtils.isEmpty(balance) && Double.parseDouble(balance) <= 0)
                    balanceId = R.color.gray_1;
                holder.countText.setTextColor(ContextCompat.getColor(context, balanceId));
            } else {
                // Every id other than 1 compares the int count directly. A count of 0 gives gray_1
                // and a count of 3 keeps color_1.
                if (count <= 0)
                    balanceId = R.color.gray_1;
                holder.countText.setTextColor(ContextCompat.getColor(context, balanceId));
            }
        }
        // The group's selected flag drives the arrow, not isExpanded. Selected rotates it to 180
        // degrees and unselected back to 0, animated over 300 ms on every bind.
        if (voucherGroup.isSelected()) {
            holder.arrow.animate().rotation(180).setDuration(300).start();
        } else {
            holder.arrow.animate().rotation(0).setDuration(300).start();
        }
        holder.nameText.setText(groups.get(groupPosition).getName());
        // Group ids outside 1 to 3 set no icon, so a recycled header keeps the image from its
        // previous group.
        if (couponType == 3) {
            holder.icon.setImageResource(R.drawable.selector_icon_dui);
        } else if (couponType == 2) {
            holder.icon.setImageResource(R.drawable.selector_icon_di);
        } else if (couponType == 1) {
            holder.icon.setImageResource(R.drawable.selector_icon_dian);
        }
        // Group id 1 wraps the count in one wording and every other id in another. Both insert
        // getCount() through %d.
        if (couponType == 1) {
            holder.countText.setText(String.format("(共%d点)", groups.get(groupPosition).getCount()));
        } else {
            holder.countText.setText(String.format("(可用%d张)", groups.get(groupPosition).getCount()));
        }
    }

    /**
     * Styles one voucher row by its group's id and attaches the click actions. The listeners
     * capture voucher, so each bind replaces them with listeners for the current voucher.
     */
    private void bindChildView(ChildViewHolder holder, Voucher voucher, int groupPosition) {
        int couponType = groups.get(groupPosition).getGroupId();
        // Ids 3 and 2 show the card with their own left background, type label and button colours,
        // and hide the dian panel.
        if (couponType == 3) {
            holder.card.setVisibility(View.VISIBLE);
            holder.dianLayout.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_coupon_dui_left);
            holder.leftView.setBackground(drawable);
            holder.typeText.setText("兑");
            holder.useText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_35));
            holder.useText.setTextColor(ContextCompat.getColor(context, R.color.color_1));
        } else if (couponType == 2) {
            holder.card.setVisibility(View.VISIBLE);
            holder.dianLayout.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_coupon_di_left);
            holder.leftView.setBackground(drawable);
            holder.typeText.setText("抵");
            holder.useText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_34));
            holder.useText.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        } else {
            // Any other id, 1 included, hides the card and shows the dian panel. The record link
            // opens ApiUrls.baseUrl plus the voucher's image path in JYBrowserActivity, and does
            // nothing when that path is empty.
            holder.card.setVisibility(View.GONE);
            holder.dianLayout.setVisibility(View.VISIBLE);
            holder.recordText.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(voucher.getImgUrl())) {
                    Intent intent = new Intent(context, JYBrowserActivity.class);
                    intent.putExtra("url", ApiUrls.baseUrl + voucher.getImgUrl());
                    context.startActivity(intent);
                }
            });
        }
        // Both buttons follow editMode whatever the group id, although only one of their two
        // containers is visible on a given row.
        holder.useDianText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.useDianText.setOnClickListener(view -> {
            Intent intent = new Intent(context, StoreListActivity.class);
            context.startActivity(intent);
        });
        holder.useText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Passes the voucher's ticket number as the ticketNum extra. useDianText above starts the
        // same activity without it.
        holder.useText.setOnClickListener(view -> {
            Intent intent = new Intent(context, StoreListActivity.class);
            intent.putExtra("ticketNum", voucher.getTicketNum());
            context.startActivity(intent);
        });
        // Serial number and support text are set for every id, even when their card is hidden.
        holder.numText.setText(voucher.getSerialNumber());
        holder.supportText.setText(voucher.getSupport());
    }


    /**
     * card and dianLayout are the two alternate containers that bindChildView shows or hides by
     * group id.
     */
    class ChildViewHolder {
        CardView card;
        CouponView leftView;
        TextView typeText;
        TextView numText;
        TextView supportText;
        TextView useText;
        LinearLayout dianLayout;
        TextView recordText;
        TextView useDianText;
    }

    class GroupViewHolder {
        ImageView icon;
        TextView nameText;
        TextView countText;
        ImageView arrow;
    }
}
