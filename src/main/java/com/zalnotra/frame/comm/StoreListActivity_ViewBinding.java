/*
 * Binds StoreListActivity's viewFilter field to the view_filter view under a given root, by
 * default the window's decor view, and clears it in unbind. A second unbind throws because target
 * is nulled on the first call.
 */
package com.zalnotra.frame.comm;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class StoreListActivity_ViewBinding implements Unbinder {
  private StoreListActivity target;

  @UiThread
  public StoreListActivity_ViewBinding(StoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreListActivity_ViewBinding(StoreListActivity target, View source) {
    this.target = target;

    // Throws if view_filter is missing or is not a LinearLayout.
    target.viewFilter = Utils.findRequiredViewAsType(source, R.id.view_filter, "field 'viewFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFilter = null;
  }
}
