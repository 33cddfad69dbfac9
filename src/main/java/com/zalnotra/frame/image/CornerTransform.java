/*
 * A Glide bitmap transformation that paints the source onto a same-size ARGB_8888 bitmap as a
 * rectangle with all corners rounded, then paints square patches of the image back over the
 * corners that are to stay sharp. The four corner flags start as all rounded and change through
 * setRoundedCorners.
 */
package com.zalnotra.frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Rounds the chosen corners by a radius in pixels; the others stay square. */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /** true rounds that corner: left top, right top, left bottom, right bottom. */
    public void setRoundedCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // All four corners are rounded first; the rects below undo that corner by corner.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // The shader paints the image's own pixels into the radius-sized square, so that corner
        // turns square again; with radius 20 on a 100x100 image the right top patch would be (80,
        // 0) to (100, 20).
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        if (!rightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!leftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public String getId() {
        // Includes the radius and all four flags so each shape is cached apart; calling
        // setRoundedCorners after the transform is in use changes this id.
        return "CornerTransform" + radius + leftTop + rightTop + leftBottom + rightBottom;
    }
}
