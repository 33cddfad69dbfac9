/*
 * Displays a fixed, in-memory list of stores in a vertical RecyclerView, one row per StoreInfo.
 * Each row shows the name, area labels, distance, a picture and up to two discount rows, with a
 * count label that expands the list on tap. loadData builds the list before initView hands it to a
 * CommonAdapter. updateMerchants later swaps the list's contents in place and redraws. Discount
 * rows are built by inflating view_discount_item once per InfoItem, both in the adapter and in
 * addDiscountViews.
 */
package com.zalnotra.frame.comm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.MultiItemTypeAdapter;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.InfoItem;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;

import java.util.ArrayList;
import java.util.List;

public class MerchantFragment extends JYFragment {

    /**
     * The adapter holds this same list object, so updateMerchants changes it in place rather than
     * replacing it. It is null until loadData runs.
     */
    private List<StoreInfo> merchantList;
    private CommonAdapter<StoreInfo> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_merchant;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The order matters: loadData creates merchantList, and initView() passes that reference
        // into the adapter.
        loadData();
        initView();
    }

    /**
     * This only works after initView has run, because merchantList and adapter are created there.
     * Every row is redrawn, and an empty argument clears the list on screen.
     */
    public void updateMerchants(List<StoreInfo> merchants) {
        merchantList.clear();
        merchantList.addAll(merchants);
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        // convert fills one recycled row each time it is bound, so every view it touches has to be
        // reset here.
        adapter = new CommonAdapter<StoreInfo>(getActivity(), R.layout.fragment_list_merchant_item,
                merchantList) {
            @Override
            protected void convert(com.common.adapter.recyclerview.base.ViewHolder holder, StoreInfo merchant, int position) {
                holder.setText(R.id.tv_name, merchant.getName());
                StringBuffer sb = new StringBuffer();
                String[] areas = merchant.getAreas();
                // Each area gets a trailing space, so {"A","B"} shows "A B ".
                for (int i = 0; i < areas.length; i++) {
                    sb.append(areas[i] + " ");
                }
                holder.setText(R.id.tv_labels, sb.toString());
                holder.setText(R.id.tv_distance, merchant.getDistance());

                LinearLayout ll_discount = holder.getView(R.id.ll_discount);
                ImageView imageView = holder.getView(R.id.iv_pic);
                TextView discountCountTV = holder.getView(R.id.tv_discount_count);
                GlideImageUtils.loadImageFadeIn(merchant.getImgUrl(), imageView);

                // Rows are reused for other stores, so old discount rows are removed before new
                // ones are added.
                ll_discount.removeAllViews();
                holder.setVisible(R.id.ll_discount, merchant.getGoods()!=null&&merchant.getGoods().size() > 0);

                //默认只展示两项，其余通过点击展示全部
                holder.setVisible(R.id.tv_discount_count, (merchant.getGoods()!=null&&merchant.getGoods().size() > 2));

                if (merchant.getGoods()!=null&&merchant.getGoods().size() > 0) {
                    holder.setText(R.id.tv_discount_count, merchant.getGoods().size() + "个优惠");
                    // This caps the preview at two. With three goods the label reads 3个优惠, two
                    // rows are added, and a tap shows all three. With one good, one row is added
                    // and the label stays hidden.
                    int goodsItemLength = merchant.getGoods().size() > 2 ? 2 : merchant.getGoods().size();
                    for (int j = 0; j < goodsItemLength; j++) {
                        InfoItem discount = merchant.getGoods().get(j);
                        // The view is inflated without a parent and attached through addView just
                        // below.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discount_item,
                                null);
                        ((TextView) view.findViewById(R.id.tv_name)).setText(discount.getName());
                        ImageView iv_discount_icon = view.findViewById(R.id.iv_icon);
                        GlideImageUtils.loadImageWithPlaceholder(discount.getLabel(), iv_discount_icon);
                        ll_discount.addView(view);
                    }

                    //点击查看更多优惠
                    discountCountTV.setOnClickListener(v -> addDiscountViews(ll_discount, merchant.getGoods()));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<StoreInfo>() {
            @Override
            public void onItemClick(View view, com.common.adapter.recyclerview.base.ViewHolder holder, StoreInfo storeInfo, int position) {
            }
        });
    }

    /**
     * Builds two sample stores, one with three goods and one with one, so both the collapsed
     * layout and the short discount layout appear.
     */
    private void loadData() {
        merchantList = new ArrayList<>();
        StoreInfo merchant = new StoreInfo();
        merchant.setId("1");
        merchant.setName("有茶");
        merchant.setImgUrl("https://ossweb-img.qq.com/images/lol/web201310/skin/big10001.jpg");
        merchant.setDistance("500m");
        merchant.setAreas(new String[]{"新式茶饮", "福田区"});
        List<InfoItem> goods = new ArrayList<>();
        InfoItem goodsItem = new InfoItem();
        goodsItem.setName("万能饮品10元代金券");
        goodsItem.setIcon("#FF606A");
        goodsItem.setDesc("代");
        goods.add(goodsItem);
        InfoItem goodsItem1 = new InfoItem();
        goodsItem1.setName("大杯鲜果奶盖茶兑换券");
        goodsItem1.setIcon("#FFB433");
        goodsItem1.setDesc("兑");
        goods.add(goodsItem1);
        InfoItem goodsItem2 = new InfoItem();
        goodsItem2.setName("通用奖券");
        goodsItem2.setIcon("#FF606A");
        goodsItem2.setDesc("奖");
        goods.add(goodsItem2);

        merchant.setGoods(goods);
        merchantList.add(merchant);

        StoreInfo merchant1 = new StoreInfo();
        List<InfoItem> goods1 = new ArrayList<>();
        merchant1.setId("1");
        merchant1.setName("星巴克");
        merchant1.setImgUrl("https://ossweb-img.qq.com/images/lol/web201310/skin/big10001.jpg");
        merchant1.setDistance("500m");
        merchant1.setAreas(new String[]{"新式咖啡", "罗湖"});
        InfoItem goodsItem11 = new InfoItem();
        goodsItem11.setName("星巴克10元代金券");
        goodsItem11.setIcon("#FFB433");
        goodsItem11.setDesc("代");
        goods1.add(goodsItem11);
        merchant1.setGoods(goods1);

        merchantList.add(merchant1);

    }

    /**
     * 添加优惠项
     */
    private void addDiscountViews(LinearLayout ll_discount, List<InfoItem> goods) {
        //点击更多添加后，再次点击更多不再执行添加操作
        if (ll_discount.getChildCount() == goods.size()) {
            // If every good is already shown, this returns. For example, with 3 goods and 3 rows
            // present, a second tap does nothing.
            return;
        }
        // The two preview rows are dropped and the whole list is rebuilt in order, instead of
        // appending only the missing items.
        ll_discount.removeAllViews();
        for (int i = 0; i < goods.size(); i++) {
            InfoItem discount = goods.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discount_item, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(discount.getName());
            ImageView iv_discount_icon = view.findViewById(R.id.iv_icon);
            GlideImageUtils.loadImageWithPlaceholder(discount.getLabel(), iv_discount_icon);
            ll_discount.addView(view);
        }
    }
}
