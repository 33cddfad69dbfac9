/*
 * Shows a list that starts collapsed to its first maxCount items when there are more than that,
 * with one extra row at the end acting as a show-more or collapse button. Two item delegates split
 * the rows. The last row goes to the button layout only when allDatas.size() exceeds maxCount, and
 * every other row goes to layoutId. The button row is backed by a copy of the last shown item,
 * built by sliceItems for the collapsed state and by getRetractedList for the expanded one. Both
 * the button click and refreshItems clear mDatas, refill it from allDatas and flip expanded before
 * calling notifyDataSetChanged.
 */
package com.zalnotra.frame.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.common.adapter.recyclerview.base.ItemViewDelegate;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可伸缩的列表Adapter：数据多于maxCount时先只显示前maxCount条，
 * 最后一行为显示更多/收起按钮，点击后在全部数据与前maxCount条之间切换。
 */
public abstract class CollapsibleListAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int layoutId;
    protected int maxCount;         //显示更多所需的最大数量
    protected Context context;
    protected LayoutInflater inflater;
    private List<T> allDatas;    //最初显示的数据全集
    /**
     * Starts true only so that the constructor's refreshItems call flips it. After that, true
     * means the full list is showing and false means the slice.
     */
    private boolean expanded = true;  //是否展开的flag

    public CollapsibleListAdapter(Context context, int layoutId, List<T> allDatas, int maxCount) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.maxCount = maxCount;
        this.allDatas = allDatas;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // When no button is needed every row is a normal row; otherwise every row except
                // the last, which the next delegate takes.
                return allDatas.size() <= maxCount || (mDatas.size() - 1 != position);
            }

            @Override
            public void convert(ViewHolder holder, T dataTmp, int position) {
                convert(holder, dataTmp, position);
            }
        });
        //如果需要显示更多功能
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_show_more;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Exact complement of the first delegate's test, so each position matches exactly
                // one delegate.
                return allDatas.size() > maxCount && mDatas.size() - 1 == position;
            }

            @Override
            public void convert(final ViewHolder holder, T dataTmp, int position) {
                // The label follows the current state: collapsed shows the check-more text, and
                // expanded shows the retract text.
                holder.setText(R.id.tv, context.getResources().getString(expanded ? R.string.str_retract : R.string.str_check_more));
                holder.getConvertView().setOnClickListener(v -> {
                    // Performs the same toggle as refreshItems. The label is also set directly
                    // here, and notifyDataSetChanged then rebinds every row.
                    mDatas.clear();
                    if (expanded) {
                        holder.setText(R.id.tv, context.getResources().getString(R.string.str_check_more));
                        mDatas.addAll(sliceItems(allDatas, maxCount));//收起
                        expanded = false;
                    } else {
                        holder.setText(R.id.tv, context.getResources().getString(R.string.str_retract));
                        mDatas.addAll(getRetractedList());//全部展开
                        expanded = true;
                    }
                    notifyDataSetChanged();

                });
            }


        });
        refreshItems();  //刷新数据，默认不展开
    }

    /**
     * 获取全部items，末尾多加一条作为收起按钮的占位
     *
     * @return
     */
    private List<T> getRetractedList() {
        List<T> tmpDatas = new ArrayList<>();
        // A null list is replaced by an empty one, so the result is then an empty list with no
        // button row.
        if (allDatas == null) allDatas = new ArrayList<>();
        if (allDatas.size() > 0) {
            tmpDatas.addAll(allDatas);
            // Past maxCount the last item is added twice, and the copy only fills the final row
            // used as the collapse button. For example, 5 items give 6 rows. An empty list gives
            // no rows and no button.
            if (allDatas.size() > maxCount) {
                tmpDatas.add(allDatas.get(allDatas.size() - 1));
            }
        }
        return tmpDatas;
    }

    /**
     * 切换展开/收起状态并刷新列表
     */
    public void refreshItems() {
        // mDatas is created here when still null, so the first call from the constructor has a
        // list to fill.
        if (mDatas == null)
            mDatas = new ArrayList<>();
        mDatas.clear();
        if (expanded) {//收起
            mDatas.addAll(sliceItems(allDatas, maxCount));
            expanded = false;
        } else {//全部展开
            mDatas.addAll(getRetractedList());
            expanded = true;
        }
        notifyDataSetChanged();
    }

    protected abstract void convert(ViewHolder holder, T dataTmp, int position);

    /**
     * Returns the first min(size, count) items and repeats the last one as the button row when
     * size exceeds count. With 5 items and count 3, len is 3 and the rows are a, b, c, c. With 2
     * items and count 3 the result is a, b with no button row. With count 0 the loop never runs
     * and the result is empty.
     */
    private List<T> sliceItems(List<T> tList, int count) {
        List<T> tmpTList = new ArrayList<>();

        int len = tList.size() > count ? count : tList.size();
        for (int i = 0; i < len; i++) {
            tmpTList.add(tList.get(i));
            if (tList.size() > count && (i == len - 1))
                tmpTList.add(tList.get(i));//对于多于count的代表加载更多
        }
        return tmpTList;
    }


}
