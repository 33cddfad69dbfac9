/*
 * Shows a two-column grid of menu entries loaded from lifeApi/lifeListAjax. initView builds the
 * adapter over the items list and then starts the first load. onHiddenChanged reloads on being
 * shown only if no load has finished yet or refreshInterval has passed since the last one. A
 * successful response refills items in place and notifies the adapter. A tapped entry with a URL
 * hands its app id and URL to c.c.a.a_2.a when its type is 2, and otherwise opens the URL in
 * JYBrowserActivity.
 */
package com.zalnotra.ddz8.life.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.MenuItem;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.utils.GenHolderViewStyleUtils;
import com.zalnotra.view.LifeItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabLifeFragment extends JYFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter<MenuItem> adapter;
    /**
     * The adapter is built over this same list, so loads clear and refill it instead of replacing
     * it.
     */
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Zero means no load has completed. It is set after every successful network response, even
     * when parsing throws, while onNetFail leaves it as it was.
     */
    private long lastLoadTime = 0;
    /**
     * Thirty seconds, in milliseconds.
     */
    private long refreshInterval = 30 * 1000;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // initRecyclerView must run first, because the load's callback calls notifyDataSetChanged
        // on the adapter it creates.
        initRecyclerView();
        loadList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // If the fragment is shown 20 s after the last load, 20000 is less than 30000 and
            // nothing is fetched. At 45 s the list reloads. While the value is still zero, every
            // show retries.
            if (lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime >= refreshInterval) {
                loadList();
            }
        }
    }

    private void initRecyclerView() {
        adapter = new CommonAdapter<MenuItem>(getActivity(), R.layout.fragment_life_item, items) {
            @Override
            protected void convert(ViewHolder viewHolder, MenuItem item, int pos) {
                ImageView imageView = viewHolder.getView(R.id.iv_pic);

                GenHolderViewStyleUtils.setLifePagerHolderViewStyle(getActivity(), viewHolder.getConvertView(), pos, imageView);

                viewHolder.setText(R.id.tv_name, item.getTitle());

                GlideImageUtils.loadImage(item.getLogo(), imageView);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new LifeItemDecoration(getActivity()));
        adapter.setOnItemClickListener((view, holder, item, position) -> {
            // Entries with an empty URL do nothing when tapped, whatever their type.
            if (TextUtils.isEmpty(item.getUrl())) return;
            if (item.getType() == 2) {
                c.c.a.a_2.a(item.getAuthappId(), item.getUrl());
            } else {
                Intent intent = new Intent(getActivity(), JYBrowserActivity.class);
                intent.putExtra("url", item.getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadList() {
        // Posts with an empty parameter map.
        HttpUtil.postSilently("lifeApi/lifeListAjax", new HashMap<>(1), new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject resultsObject = jsonObject.optJSONObject("data");
                    // The response is expected to hold data.list. A missing data object or a
                    // missing or empty list leaves the grid empty.
                    JSONArray listArray = resultsObject == null ? null : resultsObject.optJSONArray("list");
                    // Clearing runs only after the response parsed as a JSON object. If new
                    // JSONObject throws, the previous items stay in the grid.
                    items.clear();
                    if (listArray != null && listArray.length() > 0) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject obj = listArray.optJSONObject(i);
                            // optJSONObject yields null for an entry that is not an object, and
                            // that null goes to MenuItem.fromJson as it is.
                            items.add(MenuItem.fromJson(obj));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lastLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onNetFail() {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_life;
    }
}
