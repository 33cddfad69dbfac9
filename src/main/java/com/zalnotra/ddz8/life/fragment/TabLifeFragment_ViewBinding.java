/*
 * Binds TabLifeFragment's recyclerView field to the view with id recyclerView when constructed,
 * and sets it back to null in unbind. findRequiredViewAsType fails if that view is missing or of
 * another type. unbind works only once, because the second call finds target null and throws
 * IllegalStateException.
 */
package com.zalnotra.ddz8.life.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class TabLifeFragment_ViewBinding implements Unbinder {

  private TabLifeFragment target;

  @UiThread
  public TabLifeFragment_ViewBinding(TabLifeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabLifeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
