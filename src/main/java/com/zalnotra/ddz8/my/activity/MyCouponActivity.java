/*
 * Shows the user's coupons in an expandable list grouped as exchange, voucher and balance, and
 * lets the user add a coupon by typing its number or scanning a code. initView builds the two
 * tabs, the three fixed groups and the adapter, then fetches the list. loadCoupons fills those
 * groups in place from the server response and can expand one group afterwards. Both add paths end
 * in addCoupon, which posts the code and, on success, reloads with the returned card type so that
 * group opens. A successful add also sets a flag that makes onDestroy broadcast a refresh event.
 * Opening with the isFromPay extra shows the bottom bar and puts the adapter in edit mode.
 */
package com.zalnotra.ddz8.my.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.bean.VoucherGroup;
import com.zalnotra.ddz8.coupon.CouponListAdapter;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.PermissionUtil;
import com.zalnotra.utils.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.activity.JYScanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */

public class MyCouponActivity extends JYActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout; // 选择输入或者扫码

    @BindView(R.id.ll_scanner)
    LinearLayout llScanner; // 扫码视图

    @BindView(R.id.ll_input)
    LinearLayout llInput; // 输入券编号视图

    @BindView(R.id.expandable_list)
    ExpandableListView expandableListView; // 我的各种券显示区域

    @BindView(R.id.rl_scanner)
    RelativeLayout rlScanner;

    @BindView(R.id.rl_check_explain)
    RelativeLayout rlCheckExplain; // 查看说明

    @BindView(R.id.btn_add)
    Button btn_add; // 添加

    @BindView(R.id.et_coupon_no)
    EditText etCouponNo; // 优惠券号码

    @BindView(R.id.rl_coupon_help)
    RelativeLayout rlCouponHelp; // 查看帮助

    private CouponListAdapter adapter;

    /**
     * Three groups, built once in initView in the order exchange, voucher, balance, and shared
     * with the adapter; loadCoupons edits these group objects in place rather than replacing them,
     * so the adapter keeps seeing the same objects.
     */
    private List<VoucherGroup> groups = new ArrayList<>();

    public static final String TAG_SCANNER_TAB = "TYPE_ADD_SCANNER"; // tab扫码标记

    public static final String TAG_INPUT_TAB = "TYPE_ADD_INPUT"; // tab输入标记

    public static final int TICKET_TYPE_BALANCE = 1; // 代金券

    public static final int TICKET_TYPE_VOUCHER = 2; // 抵现券

    public static final int TICKET_TYPE_EXCHANGE = 3; // 兑换券

    /**
     * Code to submit: a scan result writes it, and when the input tab is selected addCoupon
     * overwrites it from the text field.
     */
    private String couponCode = "";

    /**
     * Set only after a successful add; onDestroy reads it to decide whether to broadcast a
     * refresh.
     */
    private boolean needRefresh = false;

    private boolean fromPay; // 标识来自支付页面

    private void initView() {
        setTitleText(getResources().getString(R.string.str_my_coupon));

        // Tab order matters: the scanner tab is position 0 and the input tab position 1, and
        // addCoupon relies on that position to decide where the code comes from.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.str_add_scanner)).setTag(TAG_SCANNER_TAB);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setTag(TAG_INPUT_TAB).setText(getResources().getString(R.string.str_add_input));
        tabLayout.addTab(tab);

        llScanner.setVisibility(View.VISIBLE);
        llInput.setVisibility(View.GONE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // String.valueOf turns a missing tag into the text "null", so any tab that lacks
                // the scanner tag shows the input view.
                String tag = String.valueOf(tab.getTag());
                Logger.print("onTabSelected tab=" + tag);
                if (TAG_SCANNER_TAB.equals(tag)) {
                    llScanner.setVisibility(View.VISIBLE);
                    llInput.setVisibility(View.GONE);
                } else {
                    llScanner.setVisibility(View.GONE);
                    llInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // 添加优惠券
        btn_add.setOnClickListener(v -> addCoupon());

        List<Voucher> dui_data = new ArrayList<>();
        groups.add(new VoucherGroup(TICKET_TYPE_EXCHANGE, getResources().getString(R.string.str_coupon_dui), dui_data.size(), dui_data));

        List<Voucher> di_data = new ArrayList<>();
        groups.add(new VoucherGroup(TICKET_TYPE_VOUCHER, getResources().getString(R.string.str_coupon_di), di_data.size(), di_data));

        List<Voucher> dian_data = new ArrayList<>(); // 余额分组放一个详情项
        // This placeholder gives the balance group its single child row; loadCoupons writes the
        // record URL into it through get(0), so it must stay in the list.
        dian_data.add(new Voucher());
        // The count stays 0 until loadCoupons sets it from the balance field.
        groups.add(new VoucherGroup(TICKET_TYPE_BALANCE, getResources().getString(R.string.str_coupon_dian), 0, dian_data));

        expandableListView.setGroupIndicator(null);
        // Returning false lets the list still do its own expand or collapse after toggleGroup has
        // flipped the selected flag.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            toggleGroup(groups.get(groupPosition).getGroupId());
            return false;
        });
        // 同时只能展开一个分组
        expandableListView.setOnGroupExpandListener(groupPosition -> {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (groupPosition != i) {
                    expandableListView.collapseGroup(i);
                }
            }
        });

        // The adapter is created after the listeners are set; they only read it when a group is
        // clicked or expanded, and by then it has been assigned.
        adapter = new CouponListAdapter(getActivity(), groups);
        adapter.setEditMode(fromPay);
        expandableListView.setAdapter(adapter);

        rlScanner.setOnClickListener(v -> {
            startScan();
        });

        rlCheckExplain.setOnClickListener(v -> {
            openHelp();
        });

        // 查看帮助
        rlCouponHelp.setOnClickListener(v -> {
            openHelp();
        });

        // -1 means no group is expanded after this first load.
        loadCoupons(-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled. A cancelled scan (not RESULT_OK) is silently
        // ignored.
        if (requestCode == JYScanUtil.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A null result means the scan could not be read as a coupon; otherwise the first
                // element becomes the code and is submitted the same way as a typed one.
                String[] result = JYScanUtil.parseResult(data);
                if (result == null) {
                    ToastUtil.showToastAtTop(getActivity(), "无法识别该券!");
                } else {
                    couponCode = result[0];
                    addCoupon();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Read before initView, because initView passes it to the adapter's edit mode.
        fromPay = getIntent().getBooleanExtra("isFromPay", false);
        findViewById(R.id.ll_bottom).setVisibility(fromPay ? View.VISIBLE : View.GONE); // 只有从支付页面打开才显示底部栏
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For example, adding one coupon and then leaving sends "com.ddz.refresh_coupon" once;
        // leaving without a successful add sends nothing.
        if (needRefresh) {
            getRxManager().post("com.ddz.refresh_coupon", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_pay)
    public void payClick() {
        // In pay mode, the bottom button only closes this screen.
        finish();
    }

    // 只展开某个分组
    private void expandOnlyType(int type) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // 是否展开
            VoucherGroup group = (VoucherGroup) adapter.getGroup(i);
            // Each group is flagged and then expanded or collapsed by its type; expanding also
            // fires the list's expand listener, which collapses the others again. For example,
            // type 2 expands the voucher group at index 1.
            if (group.getGroupId() != type) {
                group.setSelected(false);
                expandableListView.collapseGroup(i);
            } else {
                group.setSelected(true);
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * expandType is a group id (1 balance, 2 voucher, 3 exchange), or -1 to expand nothing.
     */
    private void loadCoupons(int expandType) {
        Map<String, String> params = new HashMap<>();
        HttpUtil.postWithLoading("myTicketApi/indexAjax", params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONObject data = jo.optJSONObject("data");

                    // 兑换券
                    JSONArray exchangeTicketList = data.optJSONArray("exchangeTicketList");

                    List<Voucher> dui_data = new ArrayList<>();
                    // When the exchange list is absent or empty, the group keeps its current
                    // vouchers and count.
                    if (exchangeTicketList != null && exchangeTicketList.length() > 0) {
                        for (int i = 0; i < exchangeTicketList.length(); i++) {
                            dui_data.add(Voucher.fromJsonWithType(TICKET_TYPE_EXCHANGE, exchangeTicketList.optJSONObject(i)));
                        }
                        VoucherGroup group = findGroupByType(TICKET_TYPE_EXCHANGE);
                        if (group.getVouchers().size() > 0) {
                            // Cleared before the add, so a reload replaces the list instead of
                            // appending to it.
                            group.getVouchers().clear();
                        }

                        group.setCount(dui_data.size());
                        group.getVouchers().addAll(dui_data);
                    }

                    // 抵现券
                    JSONArray voucherTicketList = data.optJSONArray("voucherTicketList");

                    List<Voucher> di_data = new ArrayList<>();
                    // Same replace rule as the exchange group above.
                    if (voucherTicketList != null && voucherTicketList.length() > 0) {
                        for (int i = 0; i < voucherTicketList.length(); i++) {
                            di_data.add(Voucher.fromJsonWithType(TICKET_TYPE_VOUCHER, voucherTicketList.optJSONObject(i)));
                        }
                        VoucherGroup group = findGroupByType(TICKET_TYPE_VOUCHER);
                        if (group.getVouchers().size() > 0) {
                            group.getVouchers().clear();
                        }

                        group.setCount(di_data.size());
                        group.getVouchers().addAll(di_data);
                    }

                    // 代金券-余额
                    VoucherGroup groupDian = findGroupByType(TICKET_TYPE_BALANCE);
                    if (groupDian != null) {
                        // Here the count holds the balance value from the response, not a number
                        // of vouchers; optInt yields 0 when the field is missing.
                        groupDian.setCount(data.optInt("ddzBalance"));
                        groupDian.getVouchers().get(0).setImgUrl(data.optString("addRecordUrl"));
                    }

                    // Notify before expanding, so the list already reflects the new counts.
                    adapter.notifyDataSetChanged();

                    // 添加某个分组后需要展开
                    if (expandType != -1) {
                        expandOnlyType(expandType);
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

    /**
     * Flips the selected flag of the matching group and clears it on all others, so at most one
     * group is selected; an id that matches no group clears every flag.
     */
    private void toggleGroup(int groupId) {
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                VoucherGroup group = groups.get(i);
                if (group.getGroupId() == groupId) {
                    group.setSelected(!group.isSelected());
                } else {
                    group.setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by group id; returns null when no group matches.
     */
    private VoucherGroup findGroupByType(int groupId) {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                VoucherGroup group = groups.get(i);
                if (group.getGroupId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * 添加优惠券
     */
    private void addCoupon() {
        // 扫码和输入优惠券号码都先加
        int curTab = tabLayout.getSelectedTabPosition();
        // Position 1 is the input tab; on the scanner tab, the code from the last scan is used as
        // it stands.
        if (curTab == 1) {
            // 输入编号
            couponCode = etCouponNo.getText().toString().trim();
        }

        // This covers trimmed input that is empty, or the scanner tab before any scan has set a
        // code.
        if (TextUtils.isEmpty(couponCode)) {
            ToastUtil.showToastAtTop(getActivity(), "券号不能为空");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The code is sent in the ticketOrd field.
        params.put("ticketOrd", couponCode);
        HttpUtil.postWithLoading("myTicketApi/addTicket", params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int resultStatus = jo.optInt("result");
                    // Only a result above zero counts as success; any other value ends here with
                    // no change on screen.
                    if (resultStatus > 0) {
                        needRefresh = true;
                        // Clears the input box so the same code is not sent again by accident.
                        etCouponNo.setText("");

                        JSONObject data = jo.optJSONObject("data");
                        // cardType chooses which group loadCoupons expands; for example, 3 opens
                        // the exchange group.
                        int cardType = data.optInt("cardType"); // 返回券的类型
                        //展开此类型
                        loadCoupons(cardType);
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

    /**
     * 启动扫码
     */
    private void startScan() {
        // The scanner opens only once camera permission is granted; its result comes back through
        // onActivityResult under JYScanUtil.REQUEST_CODE.
        PermissionUtil.requestPermissions(getActivity(), "获取相册权限失败！", granted -> {
            if (granted) {
                JYScanUtil.startScanActivity(getActivity());
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    // 查看使用说明
    private void openHelp() {
        // Both help entries open the same user guide page in the in-app browser, passing its
        // address as the "url" extra.
        Intent intent = new Intent(getActivity(), JYBrowserActivity.class);
        intent.putExtra("url", ApiUrls.USER_GUIDE);
        startActivity(intent);
    }
}
