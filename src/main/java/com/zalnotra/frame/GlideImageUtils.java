/*
 * Loads images into ImageViews through Glide and reads or clears Glide's caches. Most loaders
 * build an ImageOptions with default drawables and pass a fresh Glide request through
 * applyOptions, which copies each option that is set onto the request before into(imageView)
 * starts the load. The thumbnail and avatar loaders send any url beginning with "http" or "www"
 * through a GlideUrl with RequestHeaders and a resize query appended. Other urls load unchanged.
 * The cache helpers open Glide's photo cache directory with DiskLruCache and look up entries under
 * a key that CacheKeyFactory derives from the url. The class keeps no state, so calls need no set
 * order.
 */
package com.zalnotra.frame;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.signature.EmptySignature;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.image.CacheKey;
import com.zalnotra.frame.image.CacheKeyFactory;
import com.zalnotra.frame.image.CircleTransform;
import com.zalnotra.frame.image.CornerTransform;
import com.zalnotra.frame.image.ImageOptions;
import com.zalnotra.frame.image.RadiusTransform;
import com.zalnotra.frame.image.RequestHeaders;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideImageUtils {

    /**
     * 清除 Glide 的内存缓存
     */
    public static void clearMemory(Context context) {
        // Glide drops every in-memory bitmap it holds; Glide expects this call on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除 Glide 的磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        // Deletes Glide's disk cache; Glide expects this call on a background thread, because it
        // touches the file system.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 获取已缓存的Bitmap，如果没有缓存则返回null
     */
    public static Bitmap getCachedBitmap(Context context, String url) {
        // Returns null when no cache file is found, when BitmapFactory cannot decode it, or when
        // any exception is caught. The bitmap is decoded at full size, with no sampling.
        File cacheFile = null;
        try {
            cacheFile = getCacheFile(context, url);
            if (cacheFile != null && cacheFile.exists()) {
                return BitmapFactory.decodeFile(cacheFile.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 参数检查方法
     */
    public static void loadImageSafe(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // loadImage itself checks nothing, so this guard is what keeps an empty url or a null view
        // from reaching Glide.
        loadImage(url, imageView);
    }


    /**
     * Unlike getCachedBitmap, this does not catch exceptions other than the IOException that
     * getCacheFile handles, so those reach the caller.
     */
    public static boolean isCached(Context context, String photoUrl) {
        File cacheFile = getCacheFile(context, photoUrl);
        return cacheFile != null && cacheFile.exists();
    }

    public static void loadImage(String url, ImageView imageView) {
        // Uses the same drawable as placeholder and error, so a failed load looks the same as one
        // still in progress.
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(R.drawable.icon_no_pic)
                .placeholder(R.drawable.icon_no_pic)
                .build();
        applyOptions(Glide.with(imageView.getContext()).load(url), options).into(imageView);
    }

    //图片占位方法
    public static void loadImageWithPlaceholder(String url, ImageView imageView) {
        // Only a placeholder is set; the error resource stays at its unset value of -1, so
        // applyOptions does not set one.
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .placeholder(R.drawable.icon_no_pic)
                .build();
        applyOptions(Glide.with(imageView.getContext()).load(url), options).into(imageView);
    }

    /**
     * 默认加载
     */
    public static void loadImageDefault(String url, ImageView imageView) {
        // Passes the same drawable for both slots, so this call inherits the cache bypass that
        // loadImageWithPlaceholders sets.
        loadImageWithPlaceholders(url, imageView, R.drawable.icon_no_pic, R.drawable.icon_no_pic);
    }

    public static void loadImageFadeIn(String url, ImageView imageView) {
        DrawableTypeRequest<String> requestBuilder = Glide.with(imageView.getContext()).load(url);
        // The view is made fully transparent before the animator starts, so the new image never
        // shows at full opacity for a frame; it then fades from alpha 0 to 1 over 500 ms.
        ViewPropertyAnimation.Animator fadeAnimation = target -> {
            target.setAlpha(0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        };

        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(R.drawable.icon_no_pic)
                .placeholder(R.drawable.icon_no_pic)
                .animator(fadeAnimation)
                .build();

        applyOptions(requestBuilder, options).into(imageView);
    }

    public static File getCacheFile(Context context, String url) {
        // The key pairs the raw url with the empty signature. An image loaded through a GlideUrl
        // with a resize query, or with another signature, is stored under a different key and is
        // not found here.
        CacheKey key = new CacheKey(url, EmptySignature.obtain());
        CacheKeyFactory cacheKeyFactory = new CacheKeyFactory();
        String cacheKey = cacheKeyFactory.getSafeKey(key);
        File cacheFile = null;
        try {
            File cacheDirFile = Glide.getPhotoCacheDir(context).getAbsoluteFile();
            Logger.print("getCacheFile test<1> Glide.getPhotoCacheDir=" + cacheDirFile.getAbsolutePath());
            // The lookup opens the cache with a size limit of 250 * 1024 * 1024 = 262,144,000
            // bytes (250 MB). It finds an entry only under the key that CacheKeyFactory.getSafeKey
            // builds from the url and EmptySignature.obtain().
            DiskLruCache diskLruCache = DiskLruCache.open(cacheDirFile, 1, 1, 250 * 1024 * 1024);
            DiskLruCache.Value value = diskLruCache.get(cacheKey);
            // The cache is opened and closed on every call, so nothing stays open between lookups.
            diskLruCache.close();
            if (value != null) {
                // The cache was opened with one value per entry, so index 0 is the only file an
                // entry has.
                cacheFile = value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile;
    }

    /**
     * 加载缩略图，网络图片按 200x200 缩放
     */
    public static void loadThumbnail(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A url that does not start with "http" or "www", such as a local path "/sdcard/a.png",
        // loads unchanged with no resize query.
        if (!url.startsWith("http") && !url.startsWith("www")) {
            ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                    .error(R.drawable.icon_no_pic)
                    .placeholder(R.drawable.icon_no_pic)
                    .build();
            applyOptions(Glide.with(imageView.getContext())
                    .load(url), options).into(imageView);
        } else {
            String resizeParam = "?x-oss-process=image/resize,m_mfit,h_200,w_200";
            GlideUrl glideUrl = new GlideUrl(url + resizeParam, new RequestHeaders());
            ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                    .error(R.drawable.icon_no_pic)
                    .placeholder(R.drawable.icon_no_pic)
                    .build();
            applyOptions(Glide.with(imageView.getContext())
                    .load(glideUrl), options).into(imageView);
        }
    }

    public static boolean hasCacheFile(Context context, String url) {
        // The key is derived exactly as in getCacheFile, so both methods address the same cache
        // entry for a url.
        CacheKey key = new CacheKey(url, EmptySignature.obtain());
        CacheKeyFactory cacheKeyFactory = new CacheKeyFactory();
        String cacheKey = cacheKeyFactory.getSafeKey(key);
        boolean result = false;
        try {
            File cacheDirFile = Glide.getPhotoCacheDir(context).getAbsoluteFile();
            Logger.print("getCacheFile test<1> Glide.getPhotoCacheDir=" + cacheDirFile.getAbsolutePath());
            DiskLruCache diskLruCache = DiskLruCache.open(cacheDirFile, 1, 1, 250 * 1024 * 1024);
            result = diskLruCache.remove(cacheKey);
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载小图
     */
    public static void loadSmallThumbnail(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        // Same branching as loadThumbnail, but network urls ask for 100 by 100, and a different
        // default drawable is used for both placeholder and error.
        if (!url.startsWith("http") && !url.startsWith("www")) {
            ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                    .error(R.drawable.icon_filter_default)
                    .placeholder(R.drawable.icon_filter_default)
                    .build();
            applyOptions(Glide.with(imageView.getContext())
                    .load(url), options).into(imageView);
        } else {
            String resizeParam = "?x-oss-process=image/resize,m_mfit,h_100,w_100";
            GlideUrl glideUrl = new GlideUrl(url + resizeParam, new RequestHeaders());
            ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                    .error(R.drawable.icon_filter_default)
                    .placeholder(R.drawable.icon_filter_default)
                    .build();
            applyOptions(Glide.with(imageView.getContext())
                    .load(glideUrl), options).into(imageView);
        }
    }


    /**
     * 加载圆角图
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int rect) {
        // rect is handed to CornerTransform unchanged; its unit and meaning are set by that class.
        CornerTransform cornerTransform = new CornerTransform(context, rect);
        // 设置任意角为圆角
        // true为圆角，false 为方角
        cornerTransform.setRoundedCorners(true, true, false, false);

        //通过Glide来请求url加上圆角图片
        Glide.with(context)
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(cornerTransform)
                .into(imageView);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadTransformedImage(String url, ImageView imageView, int rect) {
        // rect is passed to RadiusTransform as its second argument, and the transform goes into
        // the options so that applyOptions applies it.
        RadiusTransform transformation = new RadiusTransform(imageView.getContext(), rect);
        DrawableTypeRequest<String> requestBuilder = Glide.with(imageView.getContext()).load(url);

        ViewPropertyAnimation.Animator fadeAnimation = target -> {
            target.setAlpha(0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        };

        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(R.drawable.icon_no_pic)
                .placeholder(R.drawable.icon_no_pic)
                .transformation(transformation)
                .build();

        applyOptions(requestBuilder, options).into(imageView);
    }

    public static void loadImageWithListener(String url, ImageView imageView, RequestListener listener) {
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(R.drawable.icon_no_pic)
                .placeholder(R.drawable.icon_no_pic)
                .build();

        // The listener, crossFade and thumbnail(0.1f) are set after applyOptions, so they sit on
        // top of the defaults. thumbnail(0.1f) first shows a copy at one tenth of the target size
        // until the full image arrives.
        applyOptions(Glide.with(imageView.getContext()).load(url), options)
                .listener(listener)
                .crossFade()
                .thumbnail(0.1f)
                .into(imageView);
    }

    /**
     * 加载经 RadiusTransform 处理的图片
     */
    public static void loadBorderedImage(Context context, String url, ImageView imageView, int radius) {
        // No error resource is set, so applyOptions skips error() for this load; only the
        // placeholder and the transform apply.
        RadiusTransform transformation = new RadiusTransform(imageView.getContext(), radius);

        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .placeholder(R.drawable.icon_no_pic)
                .transformation(transformation)
                .build();

        applyOptions(Glide.with(imageView.getContext()).load(url), options).into(imageView);
    }

    /**
     *  安全加载图片
     */
    public static void loadImageIfValid(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // loadAvatar calls url.startsWith without a null check, so this guard is what keeps a null
        // url from throwing there.
        loadAvatar(imageView, url);
    }

    /**
     * 获取Bitmap同步方法
     */
    public static Bitmap getBitmapSync(Context context, String url) throws Exception {
        // Declared to throw, so callers must handle errors.
        return Glide.with(context)
                .load(url)
                .asBitmap()
                .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
    }

    public static void loadImageWithThumbnailAndListener(String url, ImageView imageView, RequestListener listener) {
        // Wrapping the url in a GlideUrl attaches RequestHeaders to the request. A plain string
        // load, as in loadImage, sends none.
        GlideUrl glideUrl = new GlideUrl(url, new RequestHeaders());
        DrawableTypeRequest requestBuilder = Glide.with(imageView.getContext()).load(glideUrl);

        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(R.drawable.icon_no_pic)
                .placeholder(R.drawable.icon_no_pic)
                .build();

        GlideUrl thumbnailGlideUrl = new GlideUrl(url, new RequestHeaders());
        DrawableTypeRequest thumbnailRequestBuilder = Glide.with(imageView.getContext()).load(thumbnailGlideUrl);

        // The second request is passed to thumbnail(), which lets Glide show its result until the
        // main request finishes.
        applyOptions(requestBuilder, options).thumbnail(thumbnailRequestBuilder).listener(listener).into(imageView);
    }

    /**
     * 使用 ImageOptions 加载图片
     */
    public static void loadImageWithOptions(String url, ImageView imageView, ImageOptions options) {
        // A null options value is replaced with the defaults, so applyOptions never sees null from
        // this method.
        if (options == null) {
            options = new ImageOptions.ImageOptionsBuilder()
                    .error(R.drawable.icon_no_pic)
                    .placeholder(R.drawable.icon_no_pic)
                    .build();
        }
        applyOptions(Glide.with(imageView.getContext()).load(url), options).into(imageView);
    }

    /**
     * 带占位图的加载
     */
    public static void loadImageWithPlaceholders(String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Any id of zero or below counts as not supplied, so a caller can pass 0 for either slot
        // to get the default drawable.
        if (placeholderResId <= 0) {
            placeholderResId = R.drawable.icon_no_pic;
        }
        if (errorResId <= 0) {
            errorResId = R.drawable.icon_no_pic;
        }
        // Unlike the other loaders, this one skips the memory cache and uses the NONE disk-cache
        // strategy, so loadImageDefault bypasses both caches too.
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .error(errorResId)
                .placeholder(placeholderResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .build();

        applyOptions(Glide.with(imageView.getContext()).load(url), options)
                .into(imageView);
    }

    /**
     * 辅助方法，应用 ImageOptions 到 URL 请求
     */
    private static DrawableTypeRequest applyOptions(DrawableTypeRequest requestBuilder, ImageOptions options) {
        // Returns the builder it was given; each setter below is called on requestBuilder itself,
        // and each return value is ignored.
        if (options == null) {
            return requestBuilder;
        }
        // -1 marks an unset resource id in ImageOptions, so only ids that were set are applied.
        if (options.getErrorResId() != -1) {
            requestBuilder.error(options.getErrorResId());
        }
        if (options.getPlaceholderResId() != -1) {
            requestBuilder.placeholder(options.getPlaceholderResId());
        }
        if (options.isCenterCrop()) {
            requestBuilder.centerCrop();
        }
        // skipMemoryCache is only applied when it is true, so options can turn the memory-cache
        // skip on but never explicitly off.
        if (options.isSkipMemoryCache()) {
            requestBuilder.skipMemoryCache(options.isSkipMemoryCache());
        }
        if (options.getAnimator() != null) {
            requestBuilder.animate(options.getAnimator());
        }
        if (options.getDiskCacheStrategy() != null) {
            requestBuilder.diskCacheStrategy(options.getDiskCacheStrategy());
        }
        if (options.getOverrideSize() != null) {
            requestBuilder.override(options.getOverrideSize().width, options.getOverrideSize().height);
        }
        if (options.getTransformation() != null) {
            requestBuilder.transform(options.getTransformation());
        }
        // dontAnimate is applied after animate, so when options carry both, Glide uses no
        // animation.
        if (options.isDontAnimate()) {
            requestBuilder.dontAnimate();
        }
        return requestBuilder;
    }

    /**
     * Returns null for an empty url and for any exception while fetching.
     */
    public static File downloadFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File downloadFile = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, and get() blocks
            // the calling thread until the file is downloaded or the load fails.
            downloadFile = Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadFile;
    }

    /**
     * Always returns avatarFile; any failure while copying is only printed, so the caller gets the
     * same reference whether or not the copy completed.
     */
    public static File copyFile(File cacheFile, File avatarFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(cacheFile);
            fos = new FileOutputStream(avatarFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1. For a 2500-byte file, the loop
            // writes 1024, 1024 and then 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return avatarFile;
    }

    /**
     * 通用头像加载方法
     */
    public static void loadAvatar(ImageView imageView, String url) {
        // Circle crop with the default photo drawable as placeholder and error. Both branches
        // below call transform again afterwards, and that call replaces this transformation on the
        // request.
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .transformation(new CircleTransform(imageView.getContext()))
                .error(R.drawable.icon_default_photo)
                .placeholder(R.drawable.icon_default_photo)
                .build();

        // Local urls keep the plain CircleTransform. Network urls use the three-argument
        // CircleTransform, which takes a pixel size computed from 0.5 dp and the white color.
        if (!url.startsWith("http") && !url.startsWith("www")) {
            applyOptions(Glide.with(imageView.getContext())
                    .load(url), options)
                    .transform(new CircleTransform(imageView.getContext()))
                    .into(imageView);
        } else {
            // Network avatars are requested at 200 by 200 through the same resize query that
            // loadThumbnail uses.
            String resizeParam = "?x-oss-process=image/resize,m_mfit,h_200,w_200";
            GlideUrl glideUrl = new GlideUrl(url + resizeParam, new RequestHeaders());

            applyOptions(Glide.with(imageView.getContext())
                    .load(glideUrl), options)
                    .transform(new CircleTransform(imageView.getContext(),
                            DisplayUtil.dip2px(imageView.getContext(), 0.5f),
                            ContextCompat.getColor(imageView.getContext(), R.color.white)))
                    .into(imageView);
        }
    }
}
