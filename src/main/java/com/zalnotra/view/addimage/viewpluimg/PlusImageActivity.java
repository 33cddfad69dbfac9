/*
 * getNewIntent packs the paths and the start position into an intent and parks the loader in a
 * static field, since an intent carries only data. onCreate reads both and builds a pager whose
 * pages the loader makes and fills. The title shows the page as n/total, once for the start
 * position and again on each page change. getNewIntent must be called before the activity is
 * created, and a later call replaces the loader for whichever preview is created next.
 */
package com.zalnotra.view.addimage.viewpluimg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.view.addimage.loader.ImageLoaderInterface;

import java.util.ArrayList;

/** Previews pictures a page each, from the given position; the title counts them. */
public class PlusImageActivity extends JYActivity {

    private static final String IMAGES = "IMAGES";
    private static final String POSITION = "POSITION";
    private static final String DELETABLE = "DELETABLE";
    /** The loader of the preview being opened; a loader is code, which an intent can't carry. */
    private static ImageLoaderInterface<View> pendingLoader;

    @SuppressWarnings("unchecked")
    public static Intent getNewIntent(ArrayList<String> images, int position, boolean deletable, ImageLoaderInterface loader) {
        pendingLoader = loader;
        // The intent targets the application context so callers need no activity, and starting an
        // activity from outside one needs FLAG_ACTIVITY_NEW_TASK.
        return new Intent(JYApplication.getInstance(), PlusImageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putStringArrayListExtra(IMAGES, images).putExtra(POSITION, position).putExtra(DELETABLE, deletable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGES);
        // Read once into a local, so this pager keeps its loader even if another preview sets the
        // static field later.
        ImageLoaderInterface<View> loader = pendingLoader;
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a new view from the loader, and destroyItem removes it again, so
                // only the pages the pager holds stay attached.
                View view = loader.createImageView(container.getContext());
                loader.displayImage(container.getContext(), images.get(position), view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(POSITION, 0);
        pager.setCurrentItem(position);
        // The title is set here as well, since moving to the page already current reports no page
        // change; position 2 of 5 shows "3/5".
        setTitleText((position + 1) + "/" + images.size());
    }
}
