/*
 * Starts loader id 0 on the activity's LoaderManager with FileLoaderCallbacks, which deliver
 * ImageFile results to the callback; a repeat call reuses that loader instead of restarting it.
 */
package com.zalnotra.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.view.review.callback.FileLoaderCallbacks;
import com.zalnotra.view.review.callback.FilterResultCallback;

public class FileFilter {

    public static void getImages(FragmentActivity activity, FilterResultCallback<ImageFile> callback) {
        LoaderManager.getInstance(activity).initLoader(0, null, new FileLoaderCallbacks(activity, callback, 0));
    }
}
