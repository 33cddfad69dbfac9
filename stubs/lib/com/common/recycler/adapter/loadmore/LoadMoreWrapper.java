/*
 * The footer is always the one extra position after the inner items, at index
 * inner.getItemCount(), and any change to the inner adapter is passed on as a full refresh. The
 * loading flag keeps a rebound footer from asking twice; only setLoadMoreEnabled clears it and
 * rebinds the footer, so the loader must call it after each page, or no further page is asked for.
 */
package com.common.recycler.adapter.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the load-more library (not served): wraps an adapter and adds a footer. While
 * loading more is enabled, the footer shows the loading view and asks the listener for the next
 * page once each time it comes into view; when disabled, it shows the no-more view.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadMoreHelper.LoadMoreListener {

    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter inner;
    private int loadingLayout;
    private int noMoreLayout;
    private boolean showNoMore;
    private LoadMoreHelper.OnLoadMoreListener listener;
    private boolean enabled = true;
    private boolean loading;
    private int headerCount;
    private View noMoreView;
    private String noMoreText;
    private int noMoreHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private LoadMoreWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setLoadingView(int layoutId) {
        loadingLayout = layoutId;
        return this;
    }

    public LoadMoreWrapper setNoMoreView(int layoutId) {
        noMoreLayout = layoutId;
        return this;
    }

    public LoadMoreWrapper setShowNoMore(boolean show) {
        showNoMore = show;
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreHelper.OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public void into(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /** The rows before the loaded items; the no-more view shows only below loaded items. */
    public void setHeaderCount(int count) {
        headerCount = count;
    }

    public View getNoMoreView() {
        return noMoreView;
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
        if (noMoreView instanceof TextView) {
            ((TextView) noMoreView).setText(text);
        }
    }

    public void setNoMoreViewHeight(int height) {
        noMoreHeight = height;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        this.enabled = enabled;
        loading = false;
        notifyItemChanged(inner.getItemCount());
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        footer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(footer.getContext());
        if (enabled) {
            inflater.inflate(loadingLayout, footer, true);
            if (!loading && listener != null) {
                loading = true;
                footer.post(() -> listener.onLoadMore(this));
            }
        } else if (showNoMore && inner.getItemCount() >= headerCount) {
            noMoreView = inflater.inflate(noMoreLayout, footer, false);
            noMoreView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, noMoreHeight));
            if (noMoreText != null && noMoreView instanceof TextView) {
                ((TextView) noMoreView).setText(noMoreText);
            }
            footer.addView(noMoreView);
        }
    }
}
