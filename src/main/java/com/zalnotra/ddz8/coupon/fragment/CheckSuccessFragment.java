/*
 * Fills a success page with the coupon number, verification time and store name, all taken from
 * the ticket LiveData of the activity-scoped TicketViewModel.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.ticket.viewmodel.TicketViewModel;
import com.zalnotra.frame.JYFragment;
import com.zalnotra.utils.TextUtil;

public class CheckSuccessFragment extends JYFragment {

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.tv_coupon_no)
    TextView tvCouponNo;

    @BindView(R.id.tv_check_date)
    TextView tvCheckDate;


    private TicketViewModel viewModel;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getJYApplication())).get(TicketViewModel.class);
        // The activity, not the view, is the lifecycle owner here, so updates keep arriving for as
        // long as the activity lives. A blank verify time leaves tvCheckDate with its previous
        // text. A serial of 123 shows as 券号：123.
        viewModel.getTicketLiveData().observe(getActivity(), couponBean -> {
            if(couponBean!= null){
                tvCouponNo.setText(String.format("券号：%s",couponBean.getSerialNumber()));
                if(TextUtil.isNotEmpty(couponBean.getVerifyTime())){
                    tvCheckDate.setText(String.format("核销时间：%s",couponBean.getVerifyTime()));
                }
                tvStoreName.setText(couponBean.getStoresName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_coupon_success;
    }
}
