/*
 * Binds the nine views of PlatFormCouponDetailFragment for Butter Knife. The constructor fills
 * each annotated field by looking up its id in the source view and casting it. unbind sets the
 * same fields back to null, so the fragment no longer holds its old view tree.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class PlatFormCouponDetailFragment_ViewBinding implements Unbinder {
  private PlatFormCouponDetailFragment target;

  /**
   * Must run on the UI thread. An id that is absent, or whose view is of a different type, makes
   * the matching lookup throw with the quoted field name in the message, so the layout and the
   * fields must stay in step.
   */
  @UiThread
  public PlatFormCouponDetailFragment_ViewBinding(PlatFormCouponDetailFragment target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
    target.tvCouponNo = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'tvCouponNo'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'tvValidDate'", TextView.class);
    target.llSelectStore = Utils.findRequiredViewAsType(source, R.id.ll_select_store, "field 'llSelectStore'", LinearLayout.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.wv_rules = Utils.findRequiredViewAsType(source, R.id.wv_rules, "field 'wv_rules'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatFormCouponDetailFragment target = this.target;
    // Unbinding twice is not allowed: the first call clears target, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.btn_check = null;
    target.tvCouponNo = null;
    target.tvStoreAddress = null;
    target.tvStoreName = null;
    target.tvValidDate = null;
    target.llSelectStore = null;
    target.tvRule = null;
    target.wv_rules = null;
  }
}
