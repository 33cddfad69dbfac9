/*
 * A Glide bitmap transformation that cuts the centre square of the source into a circle on a new
 * ARGB_8888 bitmap, with an optional stroked ring of borderWidth pixels inside the circle's edge.
 */
package com.zalnotra.frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Crops the image's centre square to a circle, with an optional ring around it. */
public class CircleTransform extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;

    public CircleTransform(Context context) {
        this(context, 0, 0);
    }

    public CircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Centre crop example: a 200x100 source gives size 100 and offsets x 50, y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        // The picture's radius shrinks by borderWidth so the ring can fill the band outside it;
        // with size 100 and border 4 the picture fills radius 46.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        if (borderWidth > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(borderWidth);
            ring.setColor(borderColor);
            // A stroke is centred on its path, so radius r - borderWidth/2 covers 46 to 50 in that
            // example, putting the ring's outer edge on the bitmap's edge.
            canvas.drawCircle(r, r, r - borderWidth / 2f, ring);
        }
        return result;
    }

    @Override
    public String getId() {
        // Differs for each border width and colour, so Glide caches each variant apart.
        return "CircleTransform" + borderWidth + "_" + borderColor;
    }
}
