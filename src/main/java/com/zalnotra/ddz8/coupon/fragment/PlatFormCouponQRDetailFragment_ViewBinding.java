/*
 * Binds the nine views of PlatFormCouponQRDetailFragment for Butter Knife. The constructor looks
 * each id up in the source view and casts the view into the matching field, and unbind nulls those
 * fields so the fragment drops its references to the old views.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class PlatFormCouponQRDetailFragment_ViewBinding implements Unbinder {
  private PlatFormCouponQRDetailFragment target;

  /**
   * Runs on the UI thread. A missing id, or a view of another type, makes its lookup throw with
   * the quoted field name in the message, so each id must exist in the layout that is bound.
   */
  @UiThread
  public PlatFormCouponQRDetailFragment_ViewBinding(PlatFormCouponQRDetailFragment target,
      View source) {
    this.target = target;

    target.tvCouponNo = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'tvCouponNo'", TextView.class);
    target.ivCouponQr = Utils.findRequiredViewAsType(source, R.id.iv_coupon_qr, "field 'ivCouponQr'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_date_label, "field 'tvDateLabel'", TextView.class);
    target.tvStoreCount = Utils.findRequiredViewAsType(source, R.id.tv_store_count, "field 'tvStoreCount'", TextView.class);
    target.llStores = Utils.findRequiredViewAsType(source, R.id.ll_stores, "field 'llStores'", LinearLayout.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.tvCheckTips = Utils.findRequiredViewAsType(source, R.id.tv_check_tips, "field 'tvCheckTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatFormCouponQRDetailFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponNo = null;
    target.ivCouponQr = null;
    target.ivStatus = null;
    target.tvDate = null;
    target.tvDateLabel = null;
    target.tvStoreCount = null;
    target.llStores = null;
    target.tvRule = null;
    target.tvCheckTips = null;
  }
}
