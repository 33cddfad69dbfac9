/*
 * Supplies a fixed list of prebuilt views to an androidx ViewPager: the pager asks for a position,
 * the adapter adds that view to the container, and it removes the view when the page is destroyed.
 * The view itself is the page's key object.
 */
package com.zalnotra.ddz8.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

  private List<View> views;

  public ViewPagerAdapter(List<View> views) {
    this.views = views;
  }

  public interface PageSelectListener{
    void onPageSelected(int position);
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is its own view, so an identity comparison is enough.
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Skips removal when the position is past the list's last index, so a list holding fewer views
    // than the pager expects does not throw.
    if (views.size() - 1 >= position) {
      container.removeView(views.get(position));
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position));
    return views.get(position);
  }

}
