/*
 * Drives a paged list. It wraps a CommonAdapter built from the data source in a
 * HeaderFooterAdapter, picks a two-column grid or a linear layout, and wires pull-to-refresh and
 * load-more to loadPage. loadPage only asks the data source for currentPage. The caller then
 * answers with onDataLoaded, or showNetError on failure. onDataLoaded clears the rows on page 1,
 * appends the new rows, ends the refresh and shows the bound empty view. currentPage and
 * totalPages are the paging state shared by these paths.
 */
package com.zalnotra.frame.recyclerview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.recyclerview.listener.OnItemClickListener;
import com.zalnotra.frame.recyclerview.listener.OnLoadMoreListener;
import com.zalnotra.frame.recyclerview.listener.OnNetWorkErrorListener;
import com.zalnotra.frame.recyclerview.listener.OnRefreshListener;
import com.zalnotra.view.CommonLoadingDataPage;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper<T> {
    public static final String LINEAR_LAYOUT = "linear";
    public static final String GRID_LAYOUT = "grid";
    /**
     * Every request asks for 20 rows, and the same value is passed to refreshComplete.
     */
    private final int pageSize = 20;

    private LRecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    /**
     * dataList is handed to the inner adapter at construction and never reassigned; it is only
     * cleared, appended to or shrunk.
     */
    private List<T> dataList = new ArrayList<>();
    private String noDataReason = "";
    private RecyclerDataSource dataSource;
    /**
     * Pages are 1-based; page 1 means replace the rows, any later page means append.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first onDataLoaded, so a load-more before any data sets no-more, because 1
     * < 0 is false.
     */
    private int totalPages;
    private CommonLoadingDataPage emptyPage;
    private Activity activity;
    private String layoutType = null;
    private int noDataIcon;

    /**
     * loadData is expected to end in onDataLoaded or showNetError; nothing else feeds rows or
     * stops the refresh indicator.
     */
    public interface RecyclerDataSource<T> {
        int getLayoutId();

        void loadData(int currentPage, int pageSize);

        void convertItem(ViewHolder holder, T itemData, int position);

        void onItemClick(View view, int position, T data);
    }

    /**
     * 构造器
     * @param activity 上下文对象
     * @param listView 绑定的recyclerView
     * @param dataSource 加载数据的委托类
     * @param layoutType 视图排布（网格型 grid or 线性 linear）
     */
    public RecyclerViewHelper(Activity activity, LRecyclerView listView, RecyclerDataSource dataSource, String layoutType) {
        this.activity = activity;
        this.recyclerView = listView;
        this.dataSource = dataSource;
        this.layoutType = layoutType;
        // Runs last because it reads dataSource and layoutType. layoutType must not be null, since
        // setup calls equals on it.
        setupRecyclerView();
    }

    private CommonAdapter createAdapter() {
        return new CommonAdapter<T>(activity, dataSource.getLayoutId(), dataList) {
            @Override
            protected void convert(ViewHolder holder, T commonItemData, int position) {
                dataSource.convertItem(holder, commonItemData, position);
            }
        };
    }

    private Activity getActivity() {
        return activity;
    }

    private void setupRecyclerView() {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(createAdapter());
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Any value other than "grid", including "linear", gives a linear layout.
        if (layoutType.equals(GRID_LAYOUT)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers, the refresh header and the footer span both columns, while each
                    // data item takes one of the two, giving two items per row.
                    boolean isFullSpan = adapter.isHeader(position) || adapter.isRefreshHeader(position)
                            || adapter.isFooter(position);
                    return isFullSpan ? layoutManager.getSpanCount() : 1;

                }
            });
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置第一页
                currentPage = 1;
                //加载数据
                loadPage();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPages 3 and currentPage 3, no request is made and the view is marked
                // as having no more. currentPage is raised before loading so that onDataLoaded
                // appends rather than clears.
                if (currentPage < totalPages) {
                    currentPage++;
                    loadPage();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dataSource.onItemClick(view, position, dataList.get(position));
            }
        });

    }

    public void loadPage() {
        // Does not change currentPage; callers set the page they want first.
        dataSource.loadData(currentPage, pageSize);
    }

    /**
     * 显示出现网络问题时，需要调用这个方法，才可以正常显示没数据的页面
     */
    public void showNetError() {
        // The refresh or load indicator is ended even on failure, so the user can pull again.
        recyclerView.refreshComplete(pageSize);
        adapter.notifyDataSetChanged();
        if (emptyPage != null) {
            recyclerView.setEmptyView(emptyPage);
            emptyPage.setNetError();
        }
        // Each call replaces the retry listener on the view.
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // The page that failed is asked for again.
                loadPage();
            }
        });
    }

    /**
     * 重新开始分页
     */
    public void restartPaging() {
        // Back on page 1, the next onDataLoaded clears the old rows instead of appending.
        currentPage = 1;
        recyclerView.refresh();
    }

    /**
     * 刷新数据
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * @return 数据源
     */
    public List<T> getDataList() {
        return dataList;
    }

    public HeaderFooterAdapter getAdapter() {
        return adapter;
    }

    /**
     * 绑定当没数据时要显示的View
     *
     * @param emptyView      空View
     * @param noDataReason   没有数据的描述
     */
    public void bindEmptyView(CommonLoadingDataPage emptyView, String noDataReason) {
        // Uses the default no-data drawable as the icon.
        bindEmptyViewWithIcon(emptyView,noDataReason,R.drawable.icon_no_data);
    }

    public void bindEmptyViewWithIcon(CommonLoadingDataPage emptyView, String noDataReason,int noDataIcon){
        this.emptyPage = emptyView;
        this.noDataReason = noDataReason;
        this.noDataIcon = noDataIcon;
        // Tapping the empty view restarts paging from page 1.
        emptyView.setOnClickListener(v -> restartPaging());
    }

    /**
     * 添加头部
     * @param header 头部View
     */
    public void addHeaderView(View header) {
        if (header == null) return;
        // A header is only replaced while on page 1; on later pages the call does nothing. The old
        // header is removed before the new one is added.
        if (currentPage == 1) {
            adapter.removeHeaderView();
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            adapter.addHeaderView(header);
        }
    }


    /**
     * @param totalPages 总共有多少页
     * @param datas      返回的数据
     */
    public void onDataLoaded(int totalPages, List<T> datas) {
        // Overwritten on every load, so load-more always compares against the latest total.
        this.totalPages = totalPages;
        // For example, page 1 with 20 rows and then page 2 with 5 rows leaves 25 rows.
        if (currentPage == 1) {
            dataList.clear();
        }
        dataList.addAll(datas);
        recyclerView.refreshComplete(pageSize);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty view is rebound after every load with the reason and icon given to
        // bindEmptyViewWithIcon; if none was bound, this step is skipped.
        if (emptyPage != null) {
            recyclerView.setEmptyView(emptyPage);
            emptyPage.setNoDataReason(noDataReason);
            emptyPage.setNoDataIcon(noDataIcon);
        }
    }

    /**
     * 删除一项并刷新
     * @param t 删除的数据
     */
    public void removeItem(T t) {
        // indexOf matches with equals and finds the first equal element.
        int position = dataList.indexOf(t);
        adapter.notifyItemRemoved(2 + position);
        dataList.remove(t);
    }

    /**
     * 刷新某一项
     * @param position 要刷新到的下标
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setRefreshListener(UserRefreshListener listener) {
        if (recyclerView != null) {
            // Does nothing if no view was given to the constructor.
            recyclerView.setUserRefreshListener(listener);
        }
    }


    /**
     * Callback type passed through setRefreshListener to the view's user refresh listener.
     */
    public interface UserRefreshListener {
        void onRefresh();
    }

}
