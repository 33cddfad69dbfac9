/*
 * Shows the details of a platform coupon and lets the user pick a store and start verification. It
 * watches two LiveData values of the activity-scoped TicketViewModel. Ticket updates redraw the
 * coupon fields, the button state and the HTML use rules; store updates fill in the store name and
 * address. Picking a store opens StoreListActivity, and the check button opens CheckDialogFragment
 * only once the view model holds a store name.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.coupon.activity.CouponDetailActivity;
import com.zalnotra.ddz8.ticket.viewmodel.TicketViewModel;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.frame.comm.StoreListActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.utils.ToastUtil;

/**
 * 平台券
 */
public class PlatFormCouponDetailFragment extends JYFragment {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.btn_check)
    Button btn_check;

    @BindView(R.id.tv_coupon_no)
    TextView tvCouponNo;

    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;

    @BindView(R.id.ll_select_store)
    LinearLayout llSelectStore;

    @BindView(R.id.tv_rule)
    TextView tvRule;

    @BindView(R.id.wv_rules)
    WebView wv_rules;

    private TicketViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_coupon_detail;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getJYApplication())).get(TicketViewModel.class);
        // These observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.getTicketLiveData().observe(getViewLifecycleOwner(), couponBean -> bindCouponView(couponBean));
        viewModel.getStoreLiveData().observe(getViewLifecycleOwner(), store -> {
            if(store!=null){
                Logger.print("getStoreLiveData PlatFormCouponDetailFragment store="+store.getName());
                tvStoreAddress.setText(store.getAddress());
                tvStoreName.setText(store.getName());
            }
        });
        btn_check.setOnClickListener(v -> {
            // A store counts as chosen when getStoreName returns non-null. Otherwise a toast asks
            // the user to select a store, and no dialog appears.
            if(viewModel.getStoreName()!=null) {
                CheckDialogFragment.showCheckDialog(getFragmentManager());
            }else{
                ToastUtil.showToast(getActivity(),"请选择门店");
            }
        });
        llSelectStore.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), StoreListActivity.class);
            // The goods id is passed under the key "commodityId". This page also sets
            // TYPE_ITEM_CLICK to true, which the QR page does not.
            intent.putExtra("commodityId", viewModel.getGoodsId());
            intent.putExtra("TYPE_ITEM_CLICK",true);
            startActivity(intent);
        });

        WebSettings webSettings = wv_rules.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载http与https混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void bindCouponView(Voucher couponBean) {
        // A null value is ignored, which leaves the last drawn coupon on screen.
        if(couponBean == null){return;}
        Logger.print("getCouponLiveData PlatFormCouponDetailFragment couponBean="+couponBean.getTicketNum());
        // For an overdue coupon, the host activity switches its theme colour if it is a
        // CouponDetailActivity, and the button text changes.
        if(couponBean.isOverdue()) {
            if(getActivity()!= null) {
                if(getActivity() instanceof CouponDetailActivity) {
                    ((CouponDetailActivity) getActivity()).applyThemeColor();
                }
            }
            btn_check.setText("优惠券已过期");
        }
        // The check button is enabled exactly when the coupon is not overdue.
        btn_check.setEnabled(!couponBean.isOverdue());
        // tvCouponNo gets the ticket name, while tvRule gets the serial number; for example,
        // serial 123 shows as 券号：123.
        tvCouponNo.setText(couponBean.getTicketName());
        tvRule.setText(String.format("券号：%s",couponBean.getSerialNumber()));
        // An empty validity range keeps whatever text the view already had.
        if(TextUtil.isNotEmpty(couponBean.getValidityRange())){
            tvValidDate.setText(couponBean.getValidityRange());
        }
        GlideImageUtils.loadBorderedImage(getActivity(), couponBean.getImgUrl(), ivLogo, 5);
        // The use rules are HTML rendered with ApiUrls.baseUrl as the base, so relative links and
        // images in them resolve against that address.
        wv_rules.loadDataWithBaseURL(ApiUrls.baseUrl, couponBean.getUseRule(), "text/html", "utf-8", null);

    }
}
