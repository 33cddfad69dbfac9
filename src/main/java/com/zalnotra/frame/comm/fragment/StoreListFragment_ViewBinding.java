/*
 * Links StoreListFragment's list, empty-state page and filter view fields to the views with
 * matching ids under the given root, and clears them on unbind. Each lookup fails at once if the
 * view is missing or of another type, so the layout must contain all three, and binding runs on
 * the UI thread.
 */
package com.zalnotra.frame.comm.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.view.CommonLoadingDataPage;
import com.zalnotra.view.FilterView;

public class StoreListFragment_ViewBinding implements Unbinder {
  private StoreListFragment target;

  @UiThread
  public StoreListFragment_ViewBinding(StoreListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.no_data_llayout = Utils.findRequiredViewAsType(source, R.id.no_data_llayout, "field 'no_data_llayout'", CommonLoadingDataPage.class);
    target.viewFilter = Utils.findRequiredViewAsType(source, R.id.filterView, "field 'viewFilter'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_data_llayout = null;
    target.viewFilter = null;
  }
}
