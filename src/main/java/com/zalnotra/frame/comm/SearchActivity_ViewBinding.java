/*
 * Assigns SearchActivity's six bound view fields from a root view and clears them in unbind. It
 * installs no listeners, because SearchActivity wires its own click handling in code. unbind nulls
 * target first, so a second call throws.
 */
package com.zalnotra.frame.comm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.WarpViewLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view root requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or of another type.
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.historyGroup = Utils.findRequiredViewAsType(source, R.id.view_history, "field 'historyGroup'", WarpViewLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.ibClear = Utils.findRequiredViewAsType(source, R.id.ib_clear, "field 'ibClear'", ImageButton.class);
    target.ibClearHistory = Utils.findRequiredViewAsType(source, R.id.ib_clear_history, "field 'ibClearHistory'", ImageButton.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_history = null;
    target.historyGroup = null;
    target.etInput = null;
    target.ibClear = null;
    target.ibClearHistory = null;
    target.tvConfirm = null;
  }
}
