/*
 * Wires OrderListFragment's recyclerView and no_data_llayout from the source view by id, failing
 * if either is missing or of another type; unbind sets both fields on the fragment back to null.
 */
package com.zalnotra.ddz8.pay.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.view.CommonLoadingDataPage;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);

    target.no_data_llayout = Utils.findRequiredViewAsType(source, R.id.no_data_llayout, "field 'no_data_llayout'", CommonLoadingDataPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // The first unbind clears the target, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_data_llayout = null;
  }
}
