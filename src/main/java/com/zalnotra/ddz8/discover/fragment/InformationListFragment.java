/*
 * Shows a paged list of articles fetched from informationApi/informationListAjax, with no banner
 * header. initView creates a RecyclerViewHelper over the bound list with the data source from
 * createAdapterCallback and calls restartPaging; refresh repeats that call once the helper exists.
 * loadData requests one page, parses its rows into ArticleBrief items and passes them with the
 * page count to the helper, or reports a network error on failure or unparsable data. convertItem
 * picks one of two blocks inside each row by the item's typesetting value, and a click opens the
 * article by id.
 */
package com.zalnotra.ddz8.discover.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.adapter.recyclerview.base.ViewHolder;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ArticleBrief;
import com.zalnotra.ddz8.bean.BannerItem;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.fragment.BannerFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.frame.recyclerview.RecyclerViewHelper;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.GlobalUtil;
import com.zalnotra.view.CommonLoadingDataPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationListFragment extends JYFragment {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.no_data_llayout)
    CommonLoadingDataPage no_data_llayout;

    /**
     * Created in initView; refresh skips its call while this is still null.
     */
    RecyclerViewHelper<ArticleBrief> adapter;

    List<ArticleBrief> informationItems;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // 加载数据
        informationItems = new ArrayList<>();
        adapter = new RecyclerViewHelper<>(getActivity(), recyclerView, createAdapterCallback(), "linear");
        adapter.bindEmptyView(no_data_llayout, "还没有任何资讯哦~");
        // 预先加载第一屏数据
        adapter.restartPaging();

    }

    /**
     * Calling this before initView has no effect because adapter is still null.
     */
    public void refresh() {
        if(adapter != null) {
            adapter.restartPaging();
        }
    }

    private RecyclerViewHelper.RecyclerDataSource<ArticleBrief> createAdapterCallback() {
        return new RecyclerViewHelper.RecyclerDataSource<ArticleBrief>() {
            @Override
            public int getLayoutId() {
                return R.layout.view_item_information;
            }

            @Override
            public void loadData(int pageNo, int pageSize) {
                Map<String, String> params = new HashMap<>();
                // Only the page number is sent; pageSize is not part of the request.
                params.put("pageNo", "" + pageNo);
                HttpUtil.request( "informationApi/informationListAjax", params, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject dataJson = json.getJSONObject("data");
                            // optInt gives 0 when pageCount is absent or not a number, and that 0
                            // reaches onDataLoaded unchanged.
                            int pageCount = dataJson.optInt("pageCount");
                            // 修改列表信息
                            JSONArray array = dataJson.optJSONArray("rows");
                            List<ArticleBrief> items = new ArrayList<>();
                            JSONObject item;
                            // A missing or empty rows array still produces an empty page for the
                            // helper rather than an error.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // An element that is not a JSON object comes back as null and
                                    // is passed as is to ArticleBrief.fromJson.
                                    item = array.optJSONObject(i);
                                    items.add(ArticleBrief.fromJson(item));
                                }
                            }

                            adapter.onDataLoaded(pageCount, items);
                        } catch (JSONException e) {
                            // Malformed JSON or a reply without data ends in the same error state as a failed request.
                            e.printStackTrace();
                            // 返回数据解析失败
                            adapter.showNetError();
                        }
                    }

                    @Override
                    public void onNetFail() {
                        // 请求数据错误页
                        adapter.showNetError();
                    }
                });
            }

            @Override
            public void convertItem(ViewHolder helper, final ArticleBrief item, int position) {
                // Each row layout holds both a horizontal and a vertical block; both are fetched
                // so the one not used can be hidden.
                LinearLayout ll_ver = (LinearLayout) helper.getView(R.id.ll_ver);
                LinearLayout ll_hor = (LinearLayout) helper.getView(R.id.ll_hor);
                ImageView iv_pic;
                TextView tv_name;
                TextView tv_labels;
                TextView tv_date;
                // 排版为2时使用竖向布局
                if(item.getTypesetting() == 2) {
                    // Both visibilities are set in each branch because RecyclerView reuses row
                    // views, so a row last shown vertically may next hold a horizontal item.
                    ll_hor.setVisibility(View.GONE);
                    ll_ver.setVisibility(View.VISIBLE);

                    iv_pic = (ImageView) helper.getView(R.id.iv_ver_pic);
                    tv_name = (TextView) helper.getView(R.id.tv_ver_name);
                    tv_labels = (TextView) helper.getView(R.id.tv_ver_labels);
                    tv_date = (TextView) helper.getView(R.id.tv_ver_date);
                    // 修改图片的高度
                    LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
                    // The vertical image is 40% of the screen width less 32dp, rounded down: with
                    // SCREEN_WIDTH 1080 and dip2px(32) giving 96, (1080 - 96) x 0.4 = 393.6, so
                    // the height becomes 393.
                    ivParams.height = (int)Math.floor((GlobalUtil.SCREEN_WIDTH - DisplayUtil.dip2px(32.0F)) * 0.4);
                }else {
                    // Any typesetting value other than 2 uses the horizontal block.
                    ll_hor.setVisibility(View.VISIBLE);
                    ll_ver.setVisibility(View.GONE);

                    iv_pic = (ImageView) helper.getView(R.id.iv_pic);
                    tv_name = (TextView) helper.getView(R.id.tv_name);
                    tv_labels = (TextView) helper.getView(R.id.tv_labels);
                    tv_date = (TextView) helper.getView(R.id.tv_date);
                }

                // Whichever block was chosen, the same four item values fill its views.
                GlideImageUtils.loadBorderedImage(getActivity(), item.getLogo(), iv_pic, 5);
                tv_name.setText(item.getTitle());
                tv_labels.setText(item.getCityName());
                tv_date.setText(item.getTime());
            }

            @Override
            public void onItemClick(View view, int position, ArticleBrief item){
                // Articles open as LINK_TYPE_HOME with an id. Activities use LINK_TYPE_H5.
                BannerFragment.openBanner(getActivity(), BannerItem.LINK_TYPE_HOME, item.getId());
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_list;
    }
}
