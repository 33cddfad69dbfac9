/*
 * Binds TabHomeFragment's view fields to views found by id in the given source view, and routes
 * clicks on the city text view to the fragment's pickerCity method through a debouncing listener.
 * The constructor does every lookup, and each is required, so a missing id or a wrong view type
 * fails at binding time. unbind must be called once afterwards to null the fields and detach the
 * click listener.
 */
package com.zalnotra.ddz8.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.CommonLoadingDataPage;
import com.zalnotra.view.FilterView;

public class TabHomeFragment_ViewBinding implements Unbinder {
  private TabHomeFragment target;

  /**
   * Kept apart from target.tvCity so unbind can still detach the click listener after the
   * fragment's field has been cleared.
   */
  private View tvCityView;

  @UiThread
  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.floatFilterView = Utils.findRequiredViewAsType(source, R.id.filterView, "field 'floatFilterView'", FilterView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    View view;
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'pickerCity'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickerCity(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", CommonLoadingDataPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHomeFragment target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.recyclerView = null;
    target.floatFilterView = null;
    target.ll_search = null;
    target.tvCity = null;
    target.swipeRefreshLayout = null;
    target.noDataLayout = null;

    // The listener captures target, so removing it stops the view from holding the fragment after
    // unbinding.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
  }
}
