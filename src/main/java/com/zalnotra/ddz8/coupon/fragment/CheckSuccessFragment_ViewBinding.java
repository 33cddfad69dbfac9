/*
 * Binds the three text views of CheckSuccessFragment for Butter Knife. The constructor looks each
 * one up by id in the given root view and casts it, and unbind clears the fields again.
 */
package com.zalnotra.ddz8.coupon.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class CheckSuccessFragment_ViewBinding implements Unbinder {
  private CheckSuccessFragment target;

  @UiThread
  public CheckSuccessFragment_ViewBinding(CheckSuccessFragment target, View source) {
    this.target = target;

    // If a view is missing or is of another type, this lookup throws, and the message names the
    // quoted field.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvCouponNo = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'tvCouponNo'", TextView.class);
    target.tvCheckDate = Utils.findRequiredViewAsType(source, R.id.tv_check_date, "field 'tvCheckDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSuccessFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.tvCouponNo = null;
    target.tvCheckDate = null;
  }
}
