/*
 * Connects ImagePickActivity's three view fields to views found by id, and routes clicks on the
 * directory label and the preview label to its onClick through debouncing listeners. The
 * two-argument constructor does the work, while the one-argument form searches the activity's
 * window decor view. unbind nulls the target's fields and detaches both click listeners, and a
 * second call throws IllegalStateException because the target is already cleared.
 */
package com.zalnotra.view.review;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;

public class ImagePickActivity_ViewBinding implements Unbinder {
  private ImagePickActivity target;

  private View tvSelectPicView;

  private View tvDisplayView;

  @UiThread
  public ImagePickActivity_ViewBinding(ImagePickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePickActivity_ViewBinding(final ImagePickActivity target, View source) {
    this.target = target;

    View view;
    target.rvImagePick = Utils.findRequiredViewAsType(source, R.id.rv_image_pick, "field 'rvImagePick'", RecyclerView.class);
    // The same view supplies the tvSelectPic field and the click target, and it is kept so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_select_pic, "field 'tvSelectPic' and method 'onClick'");
    target.tvSelectPic = Utils.castView(view, R.id.tv_select_pic, "field 'tvSelectPic'", TextView.class);
    tvSelectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_display, "field 'tvDisplay' and method 'onClick'");
    target.tvDisplay = Utils.castView(view, R.id.tv_display, "field 'tvDisplay'", TextView.class);
    tvDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImagePick = null;
    target.tvSelectPic = null;
    target.tvDisplay = null;

    tvSelectPicView.setOnClickListener(null);
    tvSelectPicView = null;
    tvDisplayView.setOnClickListener(null);
    tvDisplayView = null;
  }
}
