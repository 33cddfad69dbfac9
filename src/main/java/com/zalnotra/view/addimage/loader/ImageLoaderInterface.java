package com.zalnotra.view.addimage.loader;

import android.content.Context;
import android.view.View;

/** How a picture view is made and filled from a path. */
public interface ImageLoaderInterface<T extends View> {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
