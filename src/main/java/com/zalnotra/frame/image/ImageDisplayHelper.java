package com.zalnotra.frame.image;

import android.widget.ImageView;

import com.zalnotra.frame.GlideImageUtils;

/** Shows a picture from a path or a resource, with the options given or the defaults. */
public class ImageDisplayHelper {

    public static void showImage(ImageView imageView, String path, ImageOptions options) {
        GlideImageUtils.loadImageWithOptions(path, imageView, options);
    }

    public static void showImage(ImageView imageView, int resId, ImageOptions options) {
        imageView.setImageResource(resId);
    }
}
