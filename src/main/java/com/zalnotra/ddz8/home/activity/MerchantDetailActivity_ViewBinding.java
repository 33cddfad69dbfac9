/*
 * Binds views from a layout root into fields of a MerchantDetailActivity, routes clicks on four
 * views to its itemClick method, and undoes all of this in unbind. The one-argument constructor
 * uses the activity window's decor view as the root and delegates to the two-argument constructor,
 * which looks up each required view by id, casts it where a type is given and attaches debouncing
 * click listeners. Views that carry listeners are also kept in private fields so unbind can detach
 * them; unbind nulls every bound field and may run only once.
 */
package com.zalnotra.ddz8.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class MerchantDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as cleared.
   */
  private MerchantDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewLocation;

  private View viewQualification;

  private View viewPhone;

  private View viewAllShop;

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantDetailActivity_ViewBinding(final MerchantDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted description is
    // what the error message names.
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantLabels = Utils.findRequiredViewAsType(source, R.id.tv_labels, "field 'tvMerchantLabels'", TextView.class);
    target.tvMerchantTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvMerchantTime'", TextView.class);
    target.tvMerchantAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvMerchantAddress'", TextView.class);
    target.tvMerchantCount = Utils.findRequiredViewAsType(source, R.id.tv_merchant_count, "field 'tvMerchantCount'", TextView.class);
    target.llMerchantIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'llMerchantIntroduce'", LinearLayout.class);
    // The shared local view is reused for each clickable view: it is found untyped first so the
    // listener can be attached, and castView then fills the typed field.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'itemClick'");
    target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    viewLocation = view;
    // The debouncing listener filters rapid successive clicks, so a quick double tap reaches
    // itemClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same itemClick with the clicked view, so itemClick has to
        // tell them apart by id.
        target.itemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qualification, "field 'll_qualification' and method 'itemClick'");
    target.ll_qualification = Utils.castView(view, R.id.ll_qualification, "field 'll_qualification'", LinearLayout.class);
    viewQualification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.recyclerViewCommodity = Utils.findRequiredViewAsType(source, R.id.recyclerView_commodity, "field 'recyclerViewCommodity'", RecyclerView.class);
    // No type is given here, so the field receives a plain View.
    target.layout_commodity = Utils.findRequiredView(source, R.id.layout_commodity, "field 'layout_commodity'");
    target.recyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.recyclerView_photos, "field 'recyclerViewPhotos'", RecyclerView.class);
    // This view and the next get only a click listener; no field on the target holds them.
    view = Utils.findRequiredView(source, R.id.ib_phone, "method 'itemClick'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_shop, "method 'itemClick'");
    viewAllShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMerchantName = null;
    target.tvMerchantLabels = null;
    target.tvMerchantTime = null;
    target.tvMerchantAddress = null;
    target.tvMerchantCount = null;
    target.llMerchantIntroduce = null;
    target.llLocation = null;
    target.ll_qualification = null;
    target.ivPic = null;
    target.recyclerViewCommodity = null;
    target.layout_commodity = null;
    target.recyclerViewPhotos = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewQualification.setOnClickListener(null);
    viewQualification = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewAllShop.setOnClickListener(null);
    viewAllShop = null;
  }
}
