/*
 * Drives paging for a list whose adapter is a HeaderFooterAdapter: every scroll runs
 * checkLoadMore, which asks the load-more listener for a page once the footer row is visible. The
 * loading and noMore flags gate those requests, and refresh, refreshComplete, setNoMore and the
 * network-error retry set them along with the footer text. A downward pull tracked in onTouchEvent
 * starts a refresh. An adapter observer, refreshComplete and setEmptyView toggle the empty view
 * and hide the footer while there are no items.
 */
package com.zalnotra.frame.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.recyclerview.listener.OnLoadMoreListener;
import com.zalnotra.frame.recyclerview.listener.OnNetWorkErrorListener;
import com.zalnotra.frame.recyclerview.listener.OnRefreshListener;

/**
 * A list that refreshes when pulled down at the top and loads more at the bottom: reaching the footer asks for
 * the next page until setNoMore(true); a network error turns the footer into a reload button. The
 * empty view shows while there are no items.
 */
public class LRecyclerView extends RecyclerView {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerViewHelper.UserRefreshListener userRefreshListener;
    private HeaderFooterAdapter wrapper;
    private View emptyView;
    /**
     * Created here and handed to the wrapper as its footer row; its text and click handler show
     * the paging state.
     */
    private final TextView footer;
    /**
     * True while a page is being fetched; blocks further load-more calls until refreshComplete,
     * setNoMore or setOnNetWorkErrorListener clears it.
     */
    private boolean loading;
    private boolean noMore;
    private static final int PULL_DP = 80;
    /**
     * Y of the touch-down when the gesture began with the list at its top, otherwise -1, which
     * rules out a pull.
     */
    private float pullStartY = -1;

    /**
     * Only full changes and removals update the empty view here; refreshComplete and setEmptyView
     * update it as well.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 12 dp of vertical padding, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setTextColor(0xFF999999);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be a HeaderFooterAdapter or this cast throws; the footer and observer
        // are attached before the list gets the adapter, so the first bind already finds the
        // footer.
        wrapper = (HeaderFooterAdapter) adapter;
        wrapper.setFooterView(footer);
        wrapper.registerAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setUserRefreshListener(RecyclerViewHelper.UserRefreshListener listener) {
        userRefreshListener = listener;
    }

    /** Reloads from the top. */
    public void refresh() {
        noMore = false;
        // Marks loading so scrolling during the reload does not also ask for the next page; any
        // retry click on the footer is removed.
        loading = true;
        footer.setText(R.string.str_loading);
        footer.setOnClickListener(null);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** A pull down from the top further than PULL_DP reloads, through the user's listener where set. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // canScrollVertically(-1) is true while the list can still scroll up, so only a touch
            // that starts at the very top can become a pull.
            pullStartY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && pullStartY >= 0
                && e.getY() - pullStartY > PULL_DP * getResources().getDisplayMetrics().density) {
            // The finger moved down more than PULL_DP dp, e.g. more than 240 px at density 3;
            // returning true keeps the up event from the list.
            pullStartY = -1;
            // Where a user listener is set it alone handles the pull and refresh is not called
            // here.
            if (userRefreshListener != null) {
                userRefreshListener.onRefresh();
            } else {
                refresh();
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** A page has arrived: the next one may be asked for. */
    public void refreshComplete(int pageSize) {
        loading = false;
        // After the last page the no-more text is left in place.
        if (!noMore) {
            footer.setText(R.string.str_loading);
        }
        updateEmptyView();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        footer.setText(noMore ? R.string.str_no_more : R.string.str_loading);
    }

    /**
     * Puts the footer into its error state at once: loading stops, and a tap removes the click
     * handler, shows the loading text and calls reload once.
     */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        loading = false;
        footer.setText(R.string.str_net_error_reload);
        footer.setOnClickListener(v -> {
            footer.setOnClickListener(null);
            footer.setText(R.string.str_loading);
            loading = true;
            listener.reload();
        });
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null && wrapper != null) {
            // Counts only the wrapped items, not the refresh header, header or footer rows.
            boolean empty = wrapper.getInnerItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            footer.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private void checkLoadMore() {
        // Skips while a page is loading, after the last page, or with no listener, adapter, items
        // or LinearLayoutManager.
        if (loading || noMore || onLoadMoreListener == null || wrapper == null || wrapper.getInnerItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last row is the footer; 20 items without a header make 22 rows, so the load starts
        // once position 21 is visible.
        if (last >= wrapper.getItemCount() - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
