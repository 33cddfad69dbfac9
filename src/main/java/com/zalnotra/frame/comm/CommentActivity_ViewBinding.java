/*
 * Wires a CommentActivity to its layout: the constructor looks up five views by id and stores them
 * in the activity's fields. It then finds the comment button and routes its clicks, through a
 * debouncing listener, to the activity's comment method. unbind reverses this by nulling those
 * fields and detaching the button listener. The stored target doubles as a flag, so a second
 * unbind call throws instead of running twice.
 */
package com.zalnotra.frame.comm;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.addimage.ui.AddPicView;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private CommentActivity target;

  /**
   * Held only so unbind can remove the click listener installed on it.
   */
  private View commentView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // The window's decor view is the search root, so every id is looked up across the whole
    // activity layout; this must run after setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted text
    // names the field in that message.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivImg'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.addPicView = Utils.findRequiredViewAsType(source, R.id.addPicView, "field 'addPicView'", AddPicView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'comment'");
    commentView = view;
    // The debouncing listener drops taps that follow each other too quickly, so a double tap does
    // not call comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.etContent = null;
    target.addPicView = null;
    target.ratingBar = null;
    target.cbAnonymous = null;

    commentView.setOnClickListener(null);
    commentView = null;
  }
}
