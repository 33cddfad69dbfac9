package com.zalnotra.ddz8.coupon.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.Store;
import com.zalnotra.ddz8.bean.StoreInfo;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.coupon.fragment.CheckSuccessFragment;
import com.zalnotra.ddz8.coupon.fragment.PlatFormCouponDetailFragment;
import com.zalnotra.ddz8.coupon.fragment.PlatFormCouponQRDetailFragment;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.ddz8.ticket.viewmodel.TicketViewModel;

/**
 * A coupon (extra ticketNum): verifyType 1 shows its QR code for the store to scan, any other the
 * page where the user picks a store and checks the coupon there; once checked, the success page.
 */
public class CouponDetailActivity extends JYActivity {

    public static final int VERIFY_TYPE_QR = 1;

    private TicketViewModel viewModel;
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setTitleText("券详情");
        String ticketNum = getIntent().getStringExtra("ticketNum");
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(TicketViewModel.class);
        viewModel.loadTicket(ticketNum).observe(this, this::showVoucher);
        viewModel.loadStore(ticketNum);
        getRxManager().on("ACTION_SELECTED_STORE_DATA", data -> {
            StoreInfo info = (StoreInfo) data;
            viewModel.getStoreLiveData().setValue(new Store(info.getId(), info.getName(), info.getAddress()));
        });
    }

    private void showVoucher(Voucher voucher) {
        if (voucher == null) {
            return;
        }
        boolean qr = voucher.getVoucherType() == VERIFY_TYPE_QR;
        if (!qr && voucher.isUsed()) {
            if (!(shown instanceof CheckSuccessFragment)) {
                shown = new CheckSuccessFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, shown).commitNow();
            }
        } else if (shown == null) {
            shown = qr ? new PlatFormCouponQRDetailFragment() : new PlatFormCouponDetailFragment();
            // Added hidden, then shown, so the QR page's poll starts on its change to shown.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, shown).hide(shown).commitNow();
            getSupportFragmentManager().beginTransaction().show(shown).commitNow();
        }
    }

    /** The title bar turns grey for a coupon that is past its date. */
    public void applyThemeColor() {
        findViewById(R.id.title_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_1));
    }
}
