/*
 * Shows a frameless confirmation dialog that names the chosen store and asks the user to confirm
 * verification of a coupon. It shares the activity-scoped TicketViewModel with the coupon pages.
 * The confirm button calls verifyStore, the store LiveData fills in the store name, and the ticket
 * LiveData closes the dialog once the voucher is reported as used. Cancel only dismisses.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.ticket.viewmodel.TicketViewModel;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.log.Logger;

public class CheckDialogFragment extends DialogFragment {

    private TextView tvName;
    private TicketViewModel viewModel;
    private CouponObserver couponObserver;

    /**
     * Creates and shows a new dialog tagged with the current time in milliseconds as a string. Any
     * exception from show is printed and swallowed, and the instance is returned whether or not it
     * was shown.
     */
    public static CheckDialogFragment showCheckDialog(FragmentManager fragmentManager) {
        CheckDialogFragment dialogFragment = new CheckDialogFragment();
        try {
            dialogFragment.show(fragmentManager, "" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws no frame around the content; the look comes from the couponCheckDialog style.
        setStyle(STYLE_NO_FRAME,R.style.couponCheckDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the dialog window, not a container, hosts this view.
        View view = inflater.inflate(R.layout.dialog_coupon_check, null);
        tvName = view.findViewById(R.id.tv_name);
        TextView tvCheck = view.findViewById(R.id.tv_check);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v->{
            dismiss();
        });
        tvCheck.setOnClickListener(v->{
            // verifyStore is the only action taken on confirm; the dialog closes later, when the
            // ticket LiveData reports the voucher as used.
            if(viewModel != null) {
                viewModel.verifyStore();
            }
        });
        // Scoped to the activity, so the dialog gets the same TicketViewModel instance as the page
        // that opened it and sees its ticket and store values.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(JYApplication.getInstance())).get(TicketViewModel.class);
        // One observer per fragment instance is reused if the view is recreated. It is bound to
        // the view, so LiveData drops it with the old view before it is added again.
        if (couponObserver==null){
            couponObserver = new CouponObserver();
        }
        viewModel.getTicketLiveData().observe(getViewLifecycleOwner(), couponObserver);
        viewModel.getStoreLiveData().observe(getViewLifecycleOwner(), store -> {
            if(store!=null){
                Logger.print("getStoreLiveData CheckDialogFragment store="+store.getName());
                if(tvName!=null) {
                    tvName.setText(store.getName());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 优惠券核销后关闭对话框
     */
    private class CouponObserver implements Observer<Voucher> {

        @Override
        public void onChanged(Voucher couponBean) {
            if(couponBean!= null) {
                Logger.print("getCouponLiveData CheckDialogFragment couponBean="+couponBean.getTicketNum());
                if(couponBean.isUsed()){//优惠券已核销,可自动关闭当前页面
                    dismiss();
                }
            }
        }
    }
}
