/*
 * Shows one store fetched from the backend by its id and lets the user act on it. onCreate wires
 * two horizontal lists to the goods and photos lists, hooks the title bar's like button and a
 * refresh event, then calls loadDetail. loadDetail posts the current storeId, fills the text
 * views, refills both lists in place and notifies their adapters. The parsed store object is kept
 * in a field, so itemClick can later read its phone, coordinates and qualification link from it.
 * storeId is the shared state: the refresh event overwrites it, and the like action and the store
 * list use whatever value it holds at that moment.
 */
package com.zalnotra.ddz8.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.DPoint;
import com.common.adapter.recyclerview.CommonAdapter;
import com.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.common.adapter.recyclerview.base.ViewHolder;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.GoodsSpec;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.FavoriteUtils;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.map.MapUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A merchant's store (extra "id"): name, labels, hours, address, its store count, introduction,
 * picture, goods and photos. Phone dials, location navigates, "all shops" picks another of its
 * stores, which then shows here; the title bar's like favourites the store.
 */
public class MerchantDetailActivity extends JYActivity {

    TextView tvMerchantName;
    TextView tvMerchantLabels;
    TextView tvMerchantTime;
    TextView tvMerchantAddress;
    TextView tvMerchantCount;
    LinearLayout llMerchantIntroduce;
    LinearLayout llLocation;
    LinearLayout ll_qualification;
    ImageView ivPic;
    RecyclerView recyclerViewCommodity;
    /**
     * Section around the goods list; loadDetail hides it whenever a response carries no goods.
     */
    View layout_commodity;
    RecyclerView recyclerViewPhotos;

    /**
     * Id of the store shown. It starts as the "id" extra and is replaced by the refresh event, so
     * each later request uses the latest value.
     */
    private String storeId;
    /**
     * Starts empty so a click before the first response reads empty strings: optString gives "",
     * so the location branch is skipped and the dialer opens with a bare "tel:".
     */
    private JSONObject store = new JSONObject();
    /**
     * The same list instance the goods adapter holds, so loadDetail refills it in place and only
     * needs notifyDataSetChanged.
     */
    private final List<GoodsSpec> goods = new ArrayList<>();
    private final List<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        setTitleText("商家详情");
        storeId = getIntent().getStringExtra("id");
        CommonAdapter<GoodsSpec> goodsAdapter = new CommonAdapter<GoodsSpec>(this, R.layout.item_home_rv_commodity, goods) {
            @Override
            protected void convert(ViewHolder holder, GoodsSpec item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                // Price is the formatted sale price prefixed with ¥.
                holder.setText(R.id.tv_price, "¥" + MoneyUtils.format(item.getSalePrice()));
                GlideImageUtils.loadBorderedImage(getActivity(), item.getImgUrl(), (ImageView) holder.getView(R.id.iv_pic), 5);
            }
        };
        // Tapping a goods row opens its detail page with the goods id passed as "id".
        goodsAdapter.setOnItemClickListener((MultiItemTypeAdapter.OnItemClickListener<GoodsSpec>) (v, holder, item, position) ->
                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("id", item.getId())));
        recyclerViewCommodity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCommodity.setAdapter(goodsAdapter);
        recyclerViewPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPhotos.setAdapter(new CommonAdapter<String>(this, R.layout.item_merchant_photo, photos) {
            @Override
            protected void convert(ViewHolder holder, String url, int position) {
                GlideImageUtils.loadBorderedImage(getActivity(), url, (ImageView) holder.getView(R.id.iv_pic), 5);
            }
        });
        // The button's own liked value is not used. The checked state comes from the status
        // FavoriteUtils returns: 1 checks the button, any other value unchecks it.
        setLikeListener((v, liked) -> FavoriteUtils.setFavorStatus(FavoriteUtils.TYPE_FAVORITE_MERCHANT, storeId,
                status -> setLikeStatus(status == 1)));
        // The payload becomes the new storeId through String.valueOf, and the page reloads in
        // place for that store instead of opening another copy.
        getRxManager().on("ACTION_REFRESH_MERCHANT_DETAIL", id -> {
            storeId = String.valueOf(id);
            loadDetail();
        });
        loadDetail();
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", storeId);
        HttpUtil.postWithActivity(getActivity(), ApiUrls.STORE_DETAIL, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson = new JSONObject(data).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                store = dataJson.optJSONObject("store");
                // An isCollect of 1 checks the like button; any other value or a missing key
                // unchecks it.
                setLikeStatus(dataJson.optInt("isCollect") == 1);
                tvMerchantName.setText(store.optString("name"));
                tvMerchantLabels.setText(store.optString("labels"));
                tvMerchantTime.setText(store.optString("businessHours"));
                tvMerchantAddress.setText(store.optString("address"));
                // With no storeCount in the response the label falls back to 1, e.g. "全部门店（1）".
                tvMerchantCount.setText(String.format("全部门店（%s）", store.optString("storeCount", "1")));
                ((TextView) llMerchantIntroduce.findViewById(R.id.tv_introduce)).setText(store.optString("introduce"));
                // The qualification row is shown only when a link exists, so its click in
                // itemClick is only reachable with a URL present.
                ll_qualification.setVisibility(TextUtils.isEmpty(store.optString("qualificationUrl")) ? View.GONE : View.VISIBLE);
                GlideImageUtils.loadImage(store.optString("imgUrl"), ivPic);
                // Cleared before refilling, so a reload after the refresh event replaces the
                // previous store's goods rather than appending to them.
                goods.clear();
                JSONArray goodsArray = dataJson.optJSONArray("goods");
                // A missing "goods" array counts as empty: the null check ends the loop before its
                // first pass.
                for (int i = 0; goodsArray != null && i < goodsArray.length(); i++) {
                    goods.add(GoodsSpec.fromJson(goodsArray.optJSONObject(i)));
                }
                layout_commodity.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
                recyclerViewCommodity.getAdapter().notifyDataSetChanged();
                // Photos are replaced the same way as goods, but their section stays visible even
                // when empty.
                photos.clear();
                JSONArray photoArray = dataJson.optJSONArray("photos");
                for (int i = 0; photoArray != null && i < photoArray.length(); i++) {
                    photos.add(photoArray.optString(i));
                }
                recyclerViewPhotos.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNetFail() {
            }
        }, true);
    }

    /**
     * Click handler for the page's clickable views, choosing the action by view id; every branch
     * reads from store, so before the first load it works on empty values.
     */
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                // Navigation starts only when a latitude is present; the point is built from the
                // latitude and longitude read as doubles.
                if (!TextUtils.isEmpty(store.optString("latitude"))) {
                    MapUtil.getMapUtil().openMap(this, new DPoint(store.optDouble("latitude"), store.optDouble("longitude")));
                }
                break;
            case R.id.ll_qualification:
                JYBrowserActivity.launch(this, store.optString("qualificationUrl"));
                break;
            case R.id.ib_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.optString("linkPhone"))));
                break;
            case R.id.ll_all_shop:
                // Opens the store list with the store currently shown as "storeId" and
                // TYPE_ITEM_CLICK set to true.
                Intent intent = new Intent(this, StoreListActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("TYPE_ITEM_CLICK", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
