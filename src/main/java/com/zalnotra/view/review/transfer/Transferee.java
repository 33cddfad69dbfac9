/*
 * Shows a list of picture URLs in a full-screen Dialog that holds a ViewPager. Each page is an
 * ImageView filled through GlideImageUtils. A tap on a picture closes the dialog, and a long press
 * calls the listener. getDefault returns a new instance on each call, so dismiss only reaches a
 * dialog opened through the same instance.
 */
package com.zalnotra.view.review.transfer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.frame.GlideImageUtils;

/** A full-screen viewer of pictures, one a page; a long press on a picture reports its index. */
public class Transferee {

    public interface OnPictureLongClickListener {
        void onLongClick(int index, int position);
    }

    private final Context context;
    /**
     * Set by show. A later show replaces the reference, so dismiss closes only the most recent
     * dialog.
     */
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public void show(String[] urls, int position, OnPictureLongClickListener listener) {
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the array length, so urls must not be null.
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(context);
                GlideImageUtils.loadImage(urls[index], imageView);
                // The tap closes the whole viewer through the outer dismiss, not just the page.
                imageView.setOnClickListener(v -> dismiss());
                imageView.setOnLongClickListener(v -> {
                    if (listener != null) {
                        // The page index is passed for both arguments.
                        listener.onLongClick(index, index);
                    }
                    // Returning true consumes the long press, so it is not also handled as a tap.
                    return true;
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // Removes the view that instantiateItem added, so the pages held in the container
                // stay limited to those the pager keeps alive.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the pager knows the page count when it moves to the starting
        // page.
        pager.setCurrentItem(position);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }

    /**
     * Does nothing when show has not been called on this instance.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
