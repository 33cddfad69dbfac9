/*
 * Connects MyCouponActivity's view fields to the views in its layout and wires the pay button to
 * payClick. The one-argument constructor looks the views up in the activity window's decor view.
 * Every lookup is required, so a missing id or a wrong view type fails when binding. unbind clears
 * the fields and the button listener, and a second call throws.
 */
package com.zalnotra.ddz8.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.google.android.material.tabs.TabLayout;

public class MyCouponActivity_ViewBinding implements Unbinder {
    private MyCouponActivity target;

    /**
     * Kept so that unbind can detach the click listener from the pay button.
     */
    private View viewBtnPay;

    @UiThread
    public MyCouponActivity_ViewBinding(MyCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCouponActivity_ViewBinding(final MyCouponActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.llScanner = Utils.findRequiredViewAsType(source, R.id.ll_scanner, "field 'llScanner'", LinearLayout.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'expandableListView'", ExpandableListView.class);
        target.rlScanner = Utils.findRequiredViewAsType(source, R.id.rl_scanner, "field 'rlScanner'", RelativeLayout.class);
        target.rlCheckExplain = Utils.findRequiredViewAsType(source, R.id.rl_check_explain, "field 'rlCheckExplain'", RelativeLayout.class);
        target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
        target.etCouponNo = Utils.findRequiredViewAsType(source, R.id.et_coupon_no, "field 'etCouponNo'", EditText.class);
        target.rlCouponHelp = Utils.findRequiredViewAsType(source, R.id.rl_coupon_help, "field 'rlCouponHelp'", RelativeLayout.class);
        // The pay button is only wired to a click handler and is not stored as a field on the
        // activity.
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'payClick'");
        viewBtnPay = view;
        // The debouncing listener drops rapid repeat clicks, so payClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponActivity target = this.target;
        // Clearing target first makes any later unbind hit this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.llScanner = null;
        target.llInput = null;
        target.expandableListView = null;
        target.rlScanner = null;
        target.rlCheckExplain = null;
        target.btn_add = null;
        target.etCouponNo = null;
        target.rlCouponHelp = null;

        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
    }
}
