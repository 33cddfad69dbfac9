/*
 * Shows a platform coupon as a QR code with its status, dates and store count, and polls for
 * status while the coupon is still usable. Ticket values from the activity-scoped TicketViewModel
 * drive showCouponInfo, which picks one of three states: used, overdue or active. When the
 * fragment becomes visible, startStatusPolling creates a single-thread scheduler that asks the
 * view model to re-query the status every ten seconds. The scheduler stops once the shown coupon
 * is used or overdue, or when the fragment is destroyed.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.TextUtil;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 平台二维码优惠详情页面
 */
public class PlatFormCouponQRDetailFragment extends JYFragment {


    @BindView(R.id.tv_coupon_no)
    TextView tvCouponNo;

    @BindView(R.id.iv_coupon_qr)
    ImageView ivCouponQr;

    @BindView(R.id.iv_status)
    ImageView ivStatus;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_date_label)
    TextView tvDateLabel;

    @BindView(R.id.tv_store_count)
    TextView tvStoreCount;
    @BindView(R.id.ll_stores)
    LinearLayout llStores;

    @BindView(R.id.tv_rule)
    TextView tvRule;

    @BindView(R.id.tv_check_tips)
    TextView tvCheckTips;

    /**
     * Created lazily by startStatusPolling and only ever shut down, never cleared, so once it
     * exists polling is not started a second time.
     */
    private ScheduledExecutorService executorService;

    private TicketViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_coupon_qr_detail;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getJYApplication())).get(TicketViewModel.class);
        viewModel.getTicketLiveData().observe(getViewLifecycleOwner(), couponBean -> showCouponInfo(couponBean));
        llStores.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), StoreListActivity.class);
            intent.putExtra("commodityId", viewModel.getGoodsId());
            startActivity(intent);
        });
        tvRule.setOnClickListener(v -> {
            // The rule page opens only when the goods id is non-empty.
            if(TextUtil.isNotEmpty(viewModel.getGoodsId())) {
                openUseRule(viewModel.getGoodsId());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poller if one was created; shutdown also cancels its periodic task.
        if (executorService != null) {
            executorService.shutdown();
            Logger.print("queryQrCouponStatus executorService.isShutdown=" + executorService.isShutdown());
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Polling begins only here, when the fragment's hidden state changes to shown. Hiding the
        // fragment again does not stop the scheduler.
        if(!isHidden()){
            Logger.print("ScheduledExecutorService queryCouponStatus..");
            startStatusPolling();
        }
    }

    private void showCouponInfo(Voucher couponBean) {
        if(couponBean == null){return;}
        Logger.print("getCouponLiveData PlatFormCouponQRDetailFragment initCouponView..");
            tvCouponNo.setText(String.format("券号：%s", couponBean.getSerialNumber()));
            tvStoreCount.setText(String.format("%s家", couponBean.getStoresCount()));
            GlideImageUtils.loadImageWithPlaceholder(couponBean.getCodeImg(), ivCouponQr);
            // An alpha of 25 dims the QR image for used and overdue coupons; only an active coupon
            // raises it to 255, which is fully opaque.
            int alpha = 25;
            // Used takes precedence: a voucher that is both used and overdue is drawn as used,
            // with the verify time shown instead of the validity range.
            if (couponBean.isUsed()) {//已核销
                ivStatus.setImageResource(R.drawable.icon_qr_coupon_checked);
                tvDateLabel.setText(getResources().getString(R.string.str_checked_date));
                tvDate.setText(couponBean.getVerifyTime());
                tvCheckTips.setText(getResources().getString(R.string.str_qr_coupon_checked_tips));
                // Shutting the scheduler down here ends polling as soon as a result shows the
                // coupon as used.
                if(executorService !=null) {
                    executorService.shutdown();
                }
            } else {//未核銷
                if (couponBean.isOverdue()) {//已過期
                    ivStatus.setImageResource(R.drawable.icon_qr_coupon_overdue);
                    tvCheckTips.setText(getResources().getString(R.string.str_qr_coupon_qr_overdue));

                    // An overdue coupon also stops polling and, inside a CouponDetailActivity,
                    // switches the activity's theme colour.
                    if(executorService !=null) {
                        executorService.shutdown();
                    }
                    if (getActivity() != null) {
                        if (getActivity() instanceof CouponDetailActivity) {
                            ((CouponDetailActivity) getActivity()).applyThemeColor();
                        }
                    }
                } else {//未過期
                    tvCheckTips.setText(getResources().getString(R.string.str_qr_coupon_tips));
                    alpha = 255;
                }
                tvDateLabel.setText(getResources().getString(R.string.str_valid_date));
                tvDate.setText(couponBean.getValidityRange());
            }
            // The status badge is shown for used or overdue coupons and hidden for active ones.
            ivStatus.setVisibility((couponBean.isUsed() || couponBean.isOverdue()) ? View.VISIBLE : View.GONE);
            if (ivCouponQr.getImageAlpha() != alpha) {
                ivCouponQr.setImageAlpha(alpha);
            }
    }

    private void openUseRule(String goodsId){
        // For a goods id "A1", the URL ends in platformTicketApi/useRule?goodsId=A1.
        JYBrowserActivity.launch(getActivity(), ApiUrls.baseUrl +"platformTicketApi/useRule?goodsId="+goodsId);
    }
    private void startStatusPolling(){
        if(executorService== null) {
            // Uses one daemon thread named from the schedule-pool-%d pattern, so this thread does
            // not keep the process alive.
            executorService   = new ScheduledThreadPoolExecutor(1,new BasicThreadFactory.Builder().namingPattern("schedule-pool-%d").daemon(true).build());
            // The task first runs 10 seconds after scheduling and then every 10 seconds on the
            // pool thread, reading the latest ticket value each time. An active coupon triggers
            // queryTicketStatus. A used or overdue coupon shuts the scheduler down, which cancels
            // further runs. A null value or a null view model skips that tick.
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Logger.print("queryQrCouponStatus pool thread=" + Thread.currentThread().getName() + " time=" + System.currentTimeMillis());
                    if(viewModel !=null) {
                        Voucher couponBean = viewModel.getTicketLiveData().getValue();
                        if(couponBean != null) {
                            if(!couponBean.isUsed() && !couponBean.isOverdue()) {
                                viewModel.queryTicketStatus();
                            }else{
                                executorService.shutdown();
                            }
                        }
                    }
                }
            }, 10, 10, TimeUnit.SECONDS);
        }
    }
}
