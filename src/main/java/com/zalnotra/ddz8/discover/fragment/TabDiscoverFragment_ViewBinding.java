/*
 * Sets TabDiscoverFragment's titleView from its layout in the constructor, failing when the view
 * is missing or of another type, and clears it in unbind, which throws if called a second time.
 */
package com.zalnotra.ddz8.discover.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.TitleTabView;

public class TabDiscoverFragment_ViewBinding implements Unbinder {
  private TabDiscoverFragment target;

  @UiThread
  public TabDiscoverFragment_ViewBinding(TabDiscoverFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabDiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
