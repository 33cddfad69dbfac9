/*
 * Connects ActivityListFragment's list and empty-state view to the views of its inflated layout
 * and disconnects them again. The constructor finds each view by id and stores it in the
 * fragment's field; unbind nulls those fields.
 */
package com.zalnotra.ddz8.discover.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.recyclerview.LRecyclerView;
import com.zalnotra.view.CommonLoadingDataPage;

public class ActivityListFragment_ViewBinding implements Unbinder {
  private ActivityListFragment target;

  @UiThread
  public ActivityListFragment_ViewBinding(ActivityListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type; the quoted name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.no_data_llayout = Utils.findRequiredViewAsType(source, R.id.no_data_llayout, "field 'no_data_llayout'", CommonLoadingDataPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_data_llayout = null;
  }
}
