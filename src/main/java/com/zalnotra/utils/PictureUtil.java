package com.zalnotra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zalnotra.view.review.transfer.Transferee;

public class PictureUtil {

    /** Opens the pictures at position in the viewer; a long press hands the picture to listener. */
    public static void reViewPictureArray(Transferee transferee, String[] urls, ImageView originView,
                                          Transferee.OnPictureLongClickListener listener, int position) {
        transferee.show(urls, Math.max(0, Math.min(position, urls.length - 1)), listener);
    }

    /** Puts the bitmap into the device's pictures; false when it could not be saved. */
    public static boolean saveImageToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "ddz8_" + System.currentTimeMillis(), null);
        return uri != null;
    }
}
