/*
 * Holds the settings for one image request, filled by ImageOptionsBuilder and read through the
 * getters. Anything the builder leaves alone keeps its Java default: false, or null for the
 * animator, disk cache strategy, override size and transformation.
 */
package com.zalnotra.frame.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/** What GlideImageUtils applies to a request; -1 means a resource id is not set. */
public class ImageOptions {

    /**
     * Pairs a target width and height in one immutable value.
     */
    public static class OverrideSize {
        public final int width;
        public final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private int errorResId = -1;
    private int placeholderResId = -1;
    private boolean centerCrop;
    private boolean skipMemoryCache;
    private boolean dontAnimate;
    private ViewPropertyAnimation.Animator animator;
    private DiskCacheStrategy diskCacheStrategy;
    private OverrideSize overrideSize;
    private BitmapTransformation transformation;

    public int getErrorResId() {
        return errorResId;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public ViewPropertyAnimation.Animator getAnimator() {
        return animator;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public OverrideSize getOverrideSize() {
        return overrideSize;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    /**
     * Writes straight into one ImageOptions created along with the builder; each setter returns
     * the builder for chaining.
     */
    public static class ImageOptionsBuilder {
        private final ImageOptions options = new ImageOptions();

        public ImageOptionsBuilder error(int resId) {
            options.errorResId = resId;
            return this;
        }

        public ImageOptionsBuilder placeholder(int resId) {
            options.placeholderResId = resId;
            return this;
        }

        public ImageOptionsBuilder skipMemoryCache(boolean skip) {
            options.skipMemoryCache = skip;
            return this;
        }

        public ImageOptionsBuilder animator(ViewPropertyAnimation.Animator animator) {
            options.animator = animator;
            return this;
        }

        public ImageOptionsBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            options.diskCacheStrategy = strategy;
            return this;
        }

        public ImageOptionsBuilder transformation(BitmapTransformation transformation) {
            options.transformation = transformation;
            return this;
        }

        /**
         * Returns that same instance, not a copy, so builder calls made after build still change
         * it, and building twice gives the same object.
         */
        public ImageOptions build() {
            return options;
        }
    }
}
