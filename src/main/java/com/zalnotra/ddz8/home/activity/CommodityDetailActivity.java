/*
 * Shows one commodity loaded from goodsApi/goodsDetail and lets the user pick a quantity, choose a
 * shipping address for goodsType 3, open a store on a map and submit an order. onCreate wires the
 * views in initView, starts a location helper whose callback stores coordinates in fields and
 * SPUtils, then calls loadDetail. loadDetail fills the header, prices, purchase limit, store
 * block, like state, the three web view tabs and the share fields from the response. The quantity
 * watcher, the plus and minus buttons, the freight request and the detail load all feed
 * updateSubtotal, which multiplies the shared price string by the typed count and adds freight for
 * card goods. Events received through getRxManager() reload the detail or close the screen.
 */
package com.zalnotra.ddz8.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amap.api.location.DPoint;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ShippingAddress;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.comm.address.AddressListActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DialogUtil;
import com.zalnotra.utils.FavoriteUtils;
import com.zalnotra.utils.MoneyUtils;
import com.zalnotra.utils.PictureUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.utils.map.AMapLocationHelper;
import com.zalnotra.utils.map.MapUtil;
import com.zalnotra.utils.share.ShareUtil;
import com.zalnotra.view.review.transfer.Transferee;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the three tab labels, the commit button, the
 * store-list row and the merchant row.
 */
public class CommodityDetailActivity extends JYActivity implements View.OnClickListener{

    @BindView(R.id.tv_tab_rule)
    TextView tv_tab_rule;
    @BindView(R.id.wv_rules)
    WebView wv_rules;
    @BindView(R.id.wv_detail)
    WebView wv_detail;
    @BindView(R.id.tv_tab_detail)
    TextView tv_tab_detail;
    @BindView(R.id.tv_tab_comment)
    TextView tv_tab_comment;
    @BindView(R.id.wv_comment)
    WebView wv_comment;

    /**
     * Field initializers run before any view is bound, so this starts as null; selectTab tolerates
     * null and then holds the shown tab label so it can be deselected on the next switch.
     */
    private View currentTab = tv_tab_rule;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.et_count)
    EditText et_count;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_subtotal)
    TextView tv_subtotal;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_sold)
    TextView tv_sold;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;

    @BindView(R.id.ll_all_shop)
    LinearLayout allShop;

    /**
     * Purchase limit from goodsForm.maxNum; 0 means the server gave none, and the text watcher
     * then caps the count at MAX_BUY_COUNT instead.
     */
    private int maxNum = 0;
    /**
     * The rl_merchant click replaces the helper made in onCreate after releasing it, so onDestroy
     * releases whichever was created last.
     */
    private AMapLocationHelper locationHelper;
    /**
     * Last successful fix, 0 until a location callback succeeds; loadDetail sends them only when
     * both are non-zero.
     */
    private double latitude, longitude;

    /**
     * Re-read from the intent extra id on every loadDetail; used by the like toggle, store list,
     * comment page, order and freight requests.
     */
    private String commodityId;
    /**
     * Optional storesId extra, forwarded to the detail request only when non-empty.
     */
    private String storeFilterId;


    @BindView(R.id.ll_apply_merchant)
    LinearLayout llApplyMerchant;
    @BindView(R.id.rl_merchant)
    RelativeLayout rlMerchant;
    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;
    @BindView(R.id.tv_merchant_address)
    TextView tv_merchant_address;
    @BindView(R.id.tv_merchant_count)
    TextView tv_merchant_count;

    /**
     * Store parsed from storesForm; its id goes into order and freight requests and its
     * coordinates are the map destination.
     */
    private StoreInfo merchantStore;

    private Transferee transferee;

    /**
     * Unit price string from salePrice, parsed on each subtotal; starts at "0" so a subtotal
     * computed before the detail arrives is 0.
     */
    private String price = "0";

    /**
     * Assigned at the end of a successful detail load; the share listener does nothing while
     * shareUrl is empty.
     */
    private String shareTitle, shareDesc;
    private String shareUrl, shareImgUrl;

    /**
     * isCollect from the detail response; 1 shows the like icon as on.
     */
    private int collectStatus = 0;

    /**
     * City reported by the latest successful location callback, also stored through
     * SPUtils.setLocationCityName.
     */
    private String cityName = "";

    /**
     * Sets up web view settings, share and like actions, quantity controls, click handlers and
     * event subscriptions; onCreate calls it before the first loadDetail.
     */
    private void initView() {
        setTitleText("商品详情");
        WebSettings rulesSettings = wv_rules.getSettings();
        WebSettings detailSettings = wv_detail.getSettings();
        WebSettings commentSettings = wv_comment.getSettings();
        // Mixed content is allowed on API 21 and above, except in the comment view, which carries
        // the login token. JavaScript is turned on only for the comment view, and only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rulesSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            detailSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            commentSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            commentSettings.setJavaScriptEnabled(true);
        }

        setShareListener(t -> {
            if (!TextUtils.isEmpty(shareUrl)) {
                ShareUtil.share(getActivity(), shareTitle, shareDesc, shareImgUrl, shareUrl);
            }
        });
        setLikeListener((v, favor) -> {
            // A non-negative status sets the like icon from the server's isCollect value, keeping
            // the picked address and count; a negative status turns the icon off.
            FavoriteUtils.setFavorStatus(FavoriteUtils.TYPE_FAVORITE_COMMODITY, commodityId, status -> {
                if (status >= 0) {
                    setLikeStatus(status == 1);
                } else {
                    setLikeStatus(false);
                }
            });
        });

        // Set before the watcher is attached, so this initial 1 does not run updateSubtotal.
        et_count.setText("1");
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setCountText calls setText, which fires this watcher again with the corrected
                // value, so every correction runs a second pass. Clearing the field restores 1.
                if (TextUtils.isEmpty(s)) {
                    setCountText(1);
                } else {
                    try {
                        int number = Integer.parseInt(s.toString());
                        // Example with maxNum 5: typing 8 shows the toast and rewrites 5; the
                        // nested pass sees 5 and updates the subtotal, then this pass continues
                        // and updates it again. With maxNum 0, typing 1200 is rewritten to 999.
                        if (maxNum > 0) {
                            if (number > maxNum) {
                                ToastUtil.showToast(getActivity(), "已到最大购买数量哦~");
                                setCountText(maxNum);
                            }
                        } else {
                            if (number > MAX_BUY_COUNT) {//最大buy999
                                setCountText(MAX_BUY_COUNT);
                            }
                        }
                        // Zero, such as a typed "00", is replaced by 1.
                        if (number == 0) {//输入0恢复
                            setCountText(1);
                        }
                        updateSubtotal();
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                        Logger.print("unitPrice to double error!");
                        tv_subtotal.setText("0");
                    }
                }
            }
        });
        // Parses the current text plus one. Above a positive maxNum only the toast shows; with
        // maxNum 0 the value is written and the watcher caps it, so 999 plus one stays 999.
        tv_add.setOnClickListener(v -> {
            int count = Integer.parseInt(et_count.getText().toString()) + 1;
            if (count > maxNum && maxNum > 0) {
                ToastUtil.showToast(getActivity(), "已到最大购买数量哦~");
            } else {
                setCountText(count);
            }
        });
        // Minus stops at 1: from 1 the result is 0 and the method returns without a change.
        tv_sub.setOnClickListener(v -> {
            int count = Integer.parseInt(et_count.getText().toString()) - 1;
            if (count <= 0) {
                return;
            }
            setCountText(count);
        });

        // Starts on the rules tab before the shared click listener is attached.
        selectTab(0);
        tv_tab_rule.setOnClickListener(this);
        tv_tab_detail.setOnClickListener(this);
        tv_tab_comment.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        allShop.setOnClickListener(this);
        rlMerchant.setOnClickListener(this);

        //刷新
        getRxManager().on(REFRESH_ACTION,arg->{
            // String.valueOf turns null into "null", so only an argument whose string form is
            // empty, such as "", reloads the detail.
            if(TextUtils.isEmpty(String.valueOf(arg))){
                loadDetail();
            }
        });
        // A payment success event closes this screen.
        getRxManager().on("EVENT_PAYMENT_SUCCESS",message->{
            finish();
        });
    }

    /**
     * Moves the cursor to the end after rewriting. Because setText triggers the quantity watcher,
     * each call also revalidates the value and refreshes the subtotal.
     */
    private void setCountText(int count) {
        et_count.setText(String.valueOf(count));
        et_count.setSelection(et_count.getText().toString().length());
    }

    /* ---------------- 选择收获信息 start ----------------  */
    @BindView(R.id.tv_card_entity)
    TextView tvCardEntity;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    /**
     * True when goodsType is 3; enables the address section and adds freight to the subtotal.
     */
    private boolean isCardEntity;
    /**
     * Either the server default consignee or the one returned from AddressListActivity; its id is
     * sent as consigneeId and its city as the freight cityId.
     */
    private ShippingAddress selectedAddress;

    @BindView(R.id.ll_selected_address)
    LinearLayout llSelectedAddress;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_tag)
    TextView tvAddressTag;
    @BindView(R.id.tv_address_tips)
    TextView tvAddressTips;
    @BindView(R.id.tv_freight)
    TextView tvFreight;

    /**
     * 更新地址模块显示
     */
    private void updateAddressSection() {
        // Runs after each detail load. For card goods the row opens the address picker for a
        // result; for other goods the whole address block is hidden.
        tvCardEntity.setVisibility(isCardEntity ? View.VISIBLE : View.GONE);
        if (isCardEntity) {
            llAddress.setVisibility(View.VISIBLE);
            llAddress.setOnClickListener(v -> {
                Intent addressIntent = new Intent(getActivity(), AddressListActivity.class);
                addressIntent.putExtra("TYPE_SELECT", true);
                startActivityForResult(addressIntent, REQUEST_SELECT_ADDRESS);
            });
            if (selectedAddress != null) {
                llSelectedAddress.setVisibility(View.VISIBLE);
                tvAddressTips.setVisibility(View.GONE);
                showSelectedAddress();
            } else {
                tvAddressTips.setVisibility(View.VISIBLE);
                llSelectedAddress.setVisibility(View.GONE);
            }
        } else {
            llAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked address replaces any default and is shown, which also requests freight for
        // it.
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK && data != null) {//选择地址返回
            selectedAddress = (ShippingAddress) data.getSerializableExtra("address");
            showSelectedAddress();
        }
    }

    private void showSelectedAddress() {
        if (selectedAddress == null) return;
        llSelectedAddress.setVisibility(View.VISIBLE);
        tvAddressTips.setVisibility(View.GONE);
        tvAddressName.setText(selectedAddress.getLinkName());
        tvAddressPhone.setText(selectedAddress.getMobile());
        tvAddress.setText(selectedAddress.getAddress());
        if (selectedAddress.getAddressTag() != null) {
            tvAddressTag.setVisibility(View.VISIBLE);
            tvAddressTag.setText(selectedAddress.getAddressTag().getTagText());
        } else {
            tvAddressTag.setVisibility(View.GONE);
        }
        // Each shown address fetches freight with the count typed at that moment; later quantity
        // changes reuse the stored freight in updateSubtotal.
        loadFreight();
    }

    /**
     * freightStr from the last freight response, null before one arrives; added to the subtotal
     * only for card goods.
     */
    private String freight;

    private void updateSubtotal() {//更新小计
        try {
            // Example: price "12.5", count 3, card goods with freight "8" gives 37.5 + 8 = 45.5
            // before MoneyUtils.format. A price or freight that does not parse leaves the previous
            // subtotal on screen.
            double subtotal = Double.parseDouble(price) * Integer.parseInt(et_count.getText().toString());
            if (isCardEntity && TextUtil.isNotEmpty(freight)) {
                subtotal += Double.parseDouble(freight);
            }
            tv_subtotal.setText(MoneyUtils.format(subtotal));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /* ---------------- 选择收获信息 end ----------------  */

    @Override
    public void onClick(View v) {
        Logger.print("btn_confirm --1111---提交订单");
        // Each clickable id maps to one action; the tabs pass 0, 1 and 2 to selectTab.
        switch (v.getId()) {
            case R.id.tv_tab_rule:
                selectTab(0);
                break;
            case R.id.tv_tab_detail:
                selectTab(1);
                break;
            case R.id.tv_tab_comment:
                selectTab(2);
                break;
            case R.id.btn_commit:
                submitOrder();
                break;
            case R.id.ll_all_shop:
                //全部
                Intent intent=new Intent(getActivity(), StoreListActivity.class);
                // StoreListActivity receives only the commodity id.
                intent.putExtra("commodityId",commodityId);
                startActivity(intent);
                break;
            case R.id.rl_merchant:
                //导航
                if (locationHelper != null) {
                    // Releasing the previous helper first keeps a single active one.
                    locationHelper.release();
                }
                // Navigation waits for a fresh fix: on success the location is stored as in
                // onCreate, then the map opens at the merchant's coordinates. Without a store or a
                // store latitude nothing opens, and a failed fix does nothing.
                locationHelper = new AMapLocationHelper(getActivity(), new AMapLocationHelper.AMapLocationListener() {
                    @Override
                    public void onLocation(boolean isSuccess, double[] lat_lon, String cityName, String errorInfo) {
                        Logger.print("CommodityDetailActivity onCreate onLocation lat=" + lat_lon[0] + " lon=" + lat_lon[1]);
                        if(isSuccess){
                            latitude=lat_lon[0];
                            longitude=lat_lon[1];
                            CommodityDetailActivity.this.cityName = cityName;
                            SPUtils spUtils = SPUtils.getInstance(getActivity());
                            spUtils.setCurrentLocation(latitude, longitude);
                            spUtils.setLocationCityName(CommodityDetailActivity.this.cityName);
                            if(merchantStore==null||TextUtils.isEmpty(merchantStore.getLatitude()))
                                return;
                            DPoint destination=new DPoint(Double.parseDouble(merchantStore.getLatitude()),Double.parseDouble(merchantStore.getLongitude()));
                            MapUtil.getMapUtil().openMap(getActivity(),destination);
                        }

                    }
                });
                break;
        }
    }

    /**
     * Position 1 shows details, 2 comments and any other value the rules; one web view stays
     * visible and only its label is selected.
     */
    private void selectTab(int position) {
        if (currentTab != null) {
            currentTab.setSelected(false);
        }
        if (position == 1) {
            currentTab = tv_tab_detail;
            wv_rules.setVisibility(View.GONE);
            wv_detail.setVisibility(View.VISIBLE);
            wv_comment.setVisibility(View.GONE);
        } else if (position == 2) {
            currentTab = tv_tab_comment;
            wv_rules.setVisibility(View.GONE);
            wv_detail.setVisibility(View.GONE);
            wv_comment.setVisibility(View.VISIBLE);
        } else {
            currentTab = tv_tab_rule;
            wv_rules.setVisibility(View.VISIBLE);
            wv_detail.setVisibility(View.GONE);
            wv_comment.setVisibility(View.GONE);
        }
        currentTab.setSelected(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, which reads and wires its views.
        setContentView(R.layout.activity_commodity_detail);
        initView();
        // Stores a successful fix in the fields and SPUtils. The first loadDetail below runs right
        // after, so it sends coordinates only if the fields are already non-zero by then.
        locationHelper = new AMapLocationHelper(getActivity(), new AMapLocationHelper.AMapLocationListener() {
            @Override
            public void onLocation(boolean isSuccess, double[] lat_lon, String cityName, String errorInfo) {
                Logger.print("CommodityDetailActivity onCreate onLocation lat=" + lat_lon[0] + " lon=" + lat_lon[1]);
                if(!isSuccess){
                    return;
                }
                latitude = lat_lon[0];
                longitude = lat_lon[1];
                CommodityDetailActivity.this.cityName = cityName;

                SPUtils spUtils = SPUtils.getInstance(getActivity());
                spUtils.setCurrentLocation(latitude, longitude);
                spUtils.setLocationCityName(CommodityDetailActivity.this.cityName);

            }
        });
        // Preview instance used when a comment image is tapped.
        transferee = Transferee.getDefault(getActivity());
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.release();
        }
    }

    /**
     * Request code matched in onActivityResult for the address picker.
     */
    public static final int REQUEST_SELECT_ADDRESS = 257;
    /**
     * Event name that runs loadDetail through the subscription in initView when its argument is
     * empty.
     */
    public final static String REFRESH_ACTION = "ACTION_REFRESH_COMMODITY_DETAIL";
    /**
     * Quantity cap used when the server gives no maxNum.
     */
    public static final int MAX_BUY_COUNT = 999;

    private void loadDetail() {
        // Extras are re-read on every load, including refreshes; a missing id closes the screen.
        commodityId = getIntent().getStringExtra("id");
        storeFilterId=getIntent().getStringExtra("storesId");
        if (TextUtils.isEmpty(commodityId)) {
            ToastUtil.showToast(getActivity(), "数据错误");
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", commodityId);
        if(!TextUtils.isEmpty(storeFilterId)){
            params.put("storesId", storeFilterId);
        }
        //定位城市与当前城市一致时传经纬度
        SPUtils spUtils = SPUtils.getInstance(getActivity());

        // Coordinates are sent only when the chosen city equals the located city and a non-zero
        // fix exists; otherwise the server gets goodsId and the optional storesId.
        boolean isLocated = spUtils.getCurrentCityName().equals(spUtils.getLocationCityName());
        if (isLocated && latitude != 0 && longitude != 0) {
            params.put("lat", latitude + "");
            params.put("lng", longitude + "");
        }

        String url = "goodsApi/goodsDetail";
        HttpUtil.postWithLoading(url, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                try {
                    JSONObject resultJson = new JSONObject(data);
                    // getJSONObject throws when data is missing, which skips the whole update; the
                    // other lookups use opt variants.
                    JSONObject dataJson = resultJson.getJSONObject("data");
                    JSONObject shareJson = dataJson.optJSONObject("share");
                    JSONObject formJson = dataJson.optJSONObject("goodsForm");
                    GlideImageUtils.loadBorderedImage(getActivity(), formJson.optString("imgUrlStr"),iv_pic,5);
                    tv_name.setText(formJson.optString("goodsName"));
                    tv_date.setText(String.format("有效期：%s-%s", formJson.optString("startDate"), formJson.optString("endDate")));
                    // Defaults to "0" so updateSubtotal can still parse it.
                    price = formJson.optString("salePrice","0");
                    tv_price.setText(price);
                    // setFlags replaces the paint flags with strike-through plus anti-aliasing.
                    tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                    tv_original_price.setText("¥"+formJson.optString("marketPrice","0"));
                    tv_sold.setText(String.format("已售：%s", formJson.optString("saleCount")));
                    // A missing maxNum gives 0, handing the cap to MAX_BUY_COUNT.
                    maxNum = formJson.optInt("maxNum", 0);
                    // Resetting to 1 fires the watcher, which recomputes the subtotal with the new
                    // price and limit.
                    et_count.setText("1");
                    //商品类型 3：实体卡
                    isCardEntity = formJson.optInt("goodsType") == 3;
                    // Runs before the default address is applied, so for card goods the tips line
                    // shows until showSelectedAddress replaces it.
                    updateAddressSection();
                    //默认选择地址显示
                    JSONObject consigneeJson = dataJson.optJSONObject("consigneeForm");
                    // A default consignee is applied only for card goods, and showing it starts
                    // the freight request.
                    if (isCardEntity && consigneeJson != null) {
                        selectedAddress = ShippingAddress.fromJson(consigneeJson);
                        showSelectedAddress();
                    }

                    //商家信息
                    JSONObject storeJson = dataJson.optJSONObject("storesForm");
                    // The merchant block appears only when storesForm is present; storesCount is
                    // shown as the server sends it.
                    if(storeJson!=null){
                        llApplyMerchant.setVisibility(View.VISIBLE);
                        merchantStore=StoreInfo.fromJson(storeJson);
                        tv_merchant_name.setText(merchantStore.getName());
                        tv_merchant_address.setText(merchantStore.getAddress());
                        tv_merchant_count.setText(dataJson.optString("storesCount"));
                    }else{
                        llApplyMerchant.setVisibility(View.GONE);
                    }

                    //收藏状态
                    collectStatus = dataJson.optInt("isCollect", 0);
                    setLikeStatus(collectStatus==1);

                    // Example: commentCount 12 labels the tab 评论晒单（12）; zero or a missing count
                    // drops the number.
                    if (dataJson.optInt("commentCount") > 0) {
                        tv_tab_comment.setText(String.format("评论晒单（%s）", dataJson.optString("commentCount", "0")));
                    } else {
                        tv_tab_comment.setText("评论晒单");
                    }

                    String rule = formJson.optString("useRule");
                    String detail = formJson.optString("goodsDetail");
                    // Rules and details are HTML strings loaded against ApiUrls.baseUrl, so
                    // relative links and images resolve against that host.
                    wv_rules.loadDataWithBaseURL(ApiUrls.baseUrl, rule, "text/html", "utf-8", null);
                    wv_detail.loadDataWithBaseURL(ApiUrls.baseUrl, detail, "text/html", "utf-8", null);
                    // The comment page is requested with the login token and terminal type as
                    // extra headers.
                    Map<String, String> additionalHttpHeaders = new HashMap<>();
                    additionalHttpHeaders.put("token", SPUtils.getInstance(JYApplication.getInstance().currentActivity).getLoginUser().getToken());
                    additionalHttpHeaders.put("termType", HttpUtil.TERM_TYPE);
                    //加载评论
                    wv_comment.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // URLs ending in dataLoadFinished are consumed without loading
                            // anything.
                            if(url.endsWith("dataLoadFinished")){
                                return true;
                            }
                            // imgarray: URLs carry a comma-separated image list and a position
                            // after the last '#'. The number starts seven characters past '#', so
                            // a hypothetical imgarray:u1,u2#abcdef1 yields images u1,u2 and
                            // position 1.
                            if (url.startsWith("imgarray:")) {
                                try {
                                    String imgstr = url.substring(url.indexOf(":") + 1);
                                    int index = imgstr.lastIndexOf("#");
                                    int pos = Integer.parseInt(imgstr.substring(index + 7));
                                    String images = imgstr.substring(0, index);
                                    if (TextUtils.isEmpty(images)) {
                                        return true;
                                    }
                                    String[] urls = images.split(",");
                                    if (urls == null || urls.length == 0) {
                                        return true;
                                    }
                                    // A throwaway ImageView loaded with the first image is handed
                                    // to the preview together with all URLs and the starting
                                    // position.
                                    ImageView imageView = new ImageView(getActivity());
                                    GlideImageUtils.loadImage(urls[0], imageView);
                                    PictureUtil.reViewPictureArray(transferee, urls, imageView, (imageIndex, imagePosition) -> {
                                        // The save callback loads urls[imagePosition] as a bitmap
                                        // and writes it to the album on the io scheduler, then
                                        // toasts the outcome on the main thread; any exception
                                        // reports failure.
                                        Observable.just("").map(o -> {
                                            boolean ret = false;
                                            if (urls != null && urls.length > 0) {
                                                try {
                                                    Bitmap bitmap = GlideImageUtils.getBitmapSync(getActivity(), urls[imagePosition]);
                                                    ret = PictureUtil.saveImageToAlbum(getActivity(), bitmap);
                                                } catch (Exception e) {
                                                    ret = false;
                                                    e.printStackTrace();
                                                }
                                            }
                                            return ret;
                                        }).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(ret -> {
                                                    ToastUtil.showToastAtTop(getActivity(), ret ? "保存到相册成功！" : "保存到相册失败！");
                                                },throwable -> {
                                                    ToastUtil.showToastAtTop(getActivity(), "保存到相册失败！");
                                                });
                                    }, pos);
                                    return true;
                                } catch (Exception e) {
                                    // Any parse failure, such as a missing '#' or a non-numeric
                                    // position, falls through to the default handling below.
                                    e.printStackTrace();
                                }
                            }
                            // Other URLs get the default WebViewClient result, which lets the web
                            // view load them.
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                    });
                    wv_comment.loadUrl(ApiUrls.baseUrl + "myInfoApi/commentPage?goodsId=" + commodityId,
                            additionalHttpHeaders);


                    // Assigned last, so if an earlier step throws they keep their previous values.
                    shareTitle = shareJson.optString("title");
                    shareDesc = shareJson.optString("desc");
                    shareUrl = shareJson.optString("shareUrl");
                    shareImgUrl = shareJson.optString("shareImgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {

            }
        });

    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // An empty count or exactly "0" is rejected before the confirm dialog.
        if (TextUtils.isEmpty(et_count.getText()) || "0".equals(et_count.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "数量错误");
            return;
        }

        // The order is sent only after the user confirms; cancel just dismisses.
        DialogUtil.showAlertDialog(getActivity(), "你确认要提交订单吗？", "确认", (dialog, which) -> {
            Map<String, String> requestPara = new HashMap<>();
            //必须参数
            requestPara.put("goodsId", commodityId);//商品ID
            // cityId here is the located city code, whereas loadFreight sends the address's city.
            requestPara.put("cityId",  SPUtils.getInstance(getActivity()).getLocationCityCode());//当前定位城市ID
            requestPara.put("buyNum", et_count.getText().toString().trim());//购买数量
            //可选参数
            if (merchantStore != null) {
                // storesId and consigneeId are added only when a store or an address is known.
                requestPara.put("storesId", merchantStore.getId());//店铺ID
            }
            if (selectedAddress != null) {
                requestPara.put("consigneeId", selectedAddress.getId());//收货地址ID
            }

            // Inside the lambda this is the activity, passed to OrderPaymentCallback, which
            // handles the saveOrder response.
            HttpUtil.postWithLoading("orderApi/saveOrder", requestPara,
                    new OrderPaymentCallback(this));

        }, "取消", (dialog, which) -> {
            dialog.dismiss();
        });
    }

    private void loadFreight() {
        // Nothing is requested without an address; it is reached through showSelectedAddress.
        if (selectedAddress == null) return;

        Map<String, String> requestPara = new HashMap<>();
        //必须参数
        requestPara.put("goodsId", commodityId);//商品ID
        requestPara.put("cityId", selectedAddress.getCityId());//收货地址所在城市ID
        requestPara.put("buyNum", et_count.getText().toString().trim());//购买数量
        //可选参数
        if (merchantStore != null) {
            requestPara.put("storesId", merchantStore.getId());//店铺ID
        }
        requestPara.put("consigneeId", selectedAddress.getId());//收货地址  ID

        // On success freight is stored first, then the label and subtotal follow from its value.
        HttpUtil.postWithLoading("goodsApi/getFreightAjax", requestPara, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                try {
                    JSONObject resultJson = new JSONObject(data);
                    JSONObject freightJson = resultJson.getJSONObject("data");
                    freight = freightJson.optString("freightStr");
                    // An empty freightStr hides the label, and the subtotal then adds nothing.
                    if (!TextUtil.isNotEmpty(freight)) {
                        tvFreight.setVisibility(View.GONE);
                        updateSubtotal();
                        return;
                    }
                    try {
                        // Positive freight shows the label; zero or less hides it. Either way the
                        // subtotal is refreshed.
                        if (Double.parseDouble( freight) > 0) {
                                if (tvFreight.getVisibility() == View.GONE) {
                                    tvFreight.setVisibility(View.VISIBLE);
                                }
                                tvFreight.setText(String.format("含运费:¥%s",  MoneyUtils.format( freight)));
                                updateSubtotal();

                        } else {
                            tvFreight.setVisibility(View.GONE);
                            updateSubtotal();
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric freightStr leaves the label and subtotal untouched, though
                        // the freight field keeps the string.
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }


}
