/*
 * Maps an inner adapter's items into a list framed by a refresh-header row at position 0, an
 * optional header view at 1, and a footer row at the end. Positions of items are offset by
 * headerCount, which is 1 or 2, for view types, binding and click reports alike. The added rows
 * start as empty FrameLayouts, and the header or footer view is put in on bind. LRecyclerView
 * supplies the footer view through setFooterView.
 */
package com.zalnotra.frame.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.frame.recyclerview.listener.OnItemClickListener;

/**
 * Wraps an adapter for LRecyclerView: the refresh header row first, then at most one header view,
 * the items, and the footer row last. Item clicks report the item's own position.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These must differ from the inner adapter's view types, since onCreateViewHolder builds an
     * empty frame for any of them.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_HEADER = 10001;
    private static final int TYPE_FOOTER = 10002;

    private final RecyclerView.Adapter inner;
    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    void setFooterView(View footer) {
        footerView = footer;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        headerView = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Rows before the first item: the refresh header, plus the header view when one is set.
     */
    private int headerCount() {
        return headerView == null ? 1 : 2;
    }

    public int getInnerItemCount() {
        return inner.getItemCount();
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 1;
    }

    public boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with a header view gives 2 + 3 + 1 = 6 rows: refresh header 0, header
        // 1, items 2 to 4, footer 5.
        return headerCount() + inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        // Checked after the header test; with no items and no header the footer is position 1.
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(holderView) {
            };
        }
        RecyclerView.ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
        // The adapter position minus headerCount gives the item's own index; the range check drops
        // NO_POSITION (-1) and any index outside the items.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && position >= 0 && position < inner.getItemCount()) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            View content = type == TYPE_HEADER ? headerView : footerView;
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view can have only one parent, so it is taken out of its old row before being
            // added; when it already sits in this frame nothing is redone.
            if (content != null && content.getParent() != frame) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                frame.removeAllViews();
                frame.addView(content);
            }
        } else if (type != TYPE_REFRESH_HEADER) {
            inner.onBindViewHolder(holder, position - headerCount());
        }
    }
}
