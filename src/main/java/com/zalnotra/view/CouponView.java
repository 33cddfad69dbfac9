/*
 * A LinearLayout that draws two radial-gradient circles of radius 20 centered on opposite edges,
 * giving a notched coupon outline. Styled attributes set the circle position and the layout type.
 * When type is 1 the circles sit on the left and right edges at height cirY; any other value puts
 * them on the top and bottom edges at cirX. The first circle's gradient is fixed and built once.
 * The second depends on the current size, so it is rebuilt on every draw.
 */
package com.zalnotra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalnotra.ddz8.AppResources;

public class CouponView extends LinearLayout {
    //绘制圆形的画笔
    private Paint mPaint;
    //圆形半径
    private float radius = 20;
    //两个圆形之间的间隔
    private float gap = 8;
    //排列圆形后剩余的宽度
    private float remain;
    //两个圆形相交的x轴上的位置坐标
    private float cirX = 0;
    //两个圆形相交的y轴上的位置坐标
    private float cirY = 0;

    //为1时圆形画在左右两侧，否则画在上下两侧
    private int type;
    private RadialGradient firstGradient;
    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 to 2 follow the order of the CouponView styleable array. Missing attributes
        // keep the defaults: 0 for both positions and 0 for type.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.CouponView);
        cirX = mTypedArray.getDimension(0, cirX);
        cirY = mTypedArray.getDimension(1, cirY);
        type = mTypedArray.getInteger(2, 0);
        mTypedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);

        // The gradient fades from white at the center to the third color at the radius and is
        // clamped beyond it. The positions array is null, so the three colors are spaced evenly.
        RadialGradient gradient = new RadialGradient(cirX, 0, radius,
                new int[] { 0xffffffff, Color.parseColor("#F8F8F8"), Color.parseColor("#F3F3F8") }, null, Shader.TileMode.CLAMP);
        // This replaces the default top-edge gradient with one centered on the left edge, matching
        // where the type 1 branch draws its first circle.
        if(type==1){
            gradient =  new RadialGradient(0, cirY, radius,
                    new int[] { 0xffffffff, Color.parseColor("#F8F8F8"), Color.parseColor("#F3F3F8") }, null, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(gradient);
        firstGradient = gradient;
        mPaint.setAntiAlias(true);
        // The shadow blur radius equals the circle radius, softening the circle's rim.
        mPaint.setShadowLayer(radius,0,0, Color.parseColor("#F8F8F8"));//画阴影

        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first circle takes its own gradient back from the last draw's second circle.
        mPaint.setShader(firstGradient);
        // Each circle is centered on an edge line, so only its inner half falls inside the view.
        if (type == 1) {
            //画左侧边缘的圆
            canvas.drawCircle(0, cirY, radius, mPaint);
            //画右侧边缘的圆
            RadialGradient gradient = new RadialGradient(getWidth(), cirY, radius,
                    new int[] { 0xffffffff, Color.parseColor("#F8F8F8"), Color.parseColor("#F3F3F8") }, null, Shader.TileMode.CLAMP);
            // The right-edge gradient is rebuilt every draw because getWidth can change between
            // layouts.
            mPaint.setShader(gradient);
            canvas.drawCircle(getWidth(), cirY, radius, mPaint);
        } else {
            //画上侧边缘的圆
            canvas.drawCircle(cirX, 0, radius, mPaint);
            //画下侧边缘的圆
            RadialGradient gradient = new RadialGradient(cirX, getHeight(), radius,
                    new int[] { 0xffffffff, Color.parseColor("#F8F8F8"), Color.parseColor("#F3F3F8") }, null, Shader.TileMode.CLAMP);
            // The bottom-edge gradient follows getHeight in the same way, so its center tracks the
            // view's current height.
            mPaint.setShader(gradient);
            canvas.drawCircle(cirX, getHeight(), radius, mPaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算排列圆形后剩余的宽度
        if (remain == 0) {
            // The int cast applies only to w − gap, and the result is a float. With w = 300, (300
            // − 8) % 48 = 292 − 288 = 4. A result of 0, such as at w = 296, leaves remain at 0, so
            // it is computed again on the next size change.
            remain = (int) (w - gap) % (radius * 2 + gap);
        }
    }
}
