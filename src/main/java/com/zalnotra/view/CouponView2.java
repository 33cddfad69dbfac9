/*
 * Draws a coupon-style card: a rounded rectangle in the paint colour, with semicircular notches
 * cut into its edges when the draw type is CIRCLE. onSizeChanged creates mBitmap filled with the
 * paint colour. Each onDraw passes mBitmap through buildRoundBitmap, which also points mCanvas at
 * the new rounded bitmap. The drawHorCircle and drawVerCircle calls that follow then punch holes
 * into that bitmap with the DST_OUT mPaint before it reaches the view. onDraw therefore relies on
 * onSizeChanged having run first, and the notch calls rely on buildRoundBitmap having run just
 * before them.
 */
package com.zalnotra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalnotra.ddz8.AppResources;

public class CouponView2 extends LinearLayout {
	
	private int type;
	
	private final static int CIRCLE=0;
	private final static int ELLIPSE=1;
	private final static int TRIANGLE=2;
	private final static int SQUARE=3;
	private float gap=8;//可控间隔
	
	private float radius=5;//圆形半径
	
	private float bgRadius=17;//背景圆角半径
	private float cirX=0;//椭圆X轴
	private float cirY=0;//椭圆Y轴
	
	private float remain;//剩余
	private int mPaintColor;//画笔颜色
	private Paint mPaint;//画笔
	private Canvas mCanvas;//画布
	private Bitmap mBitmap;//圆滑的图片
	private int mCircleNum_H=1;//上下圆形个数
	private int mCircleNum_V=1;//左右圆形个数
	public final static int DRAW_HORIZONTAL = 0; //上下
	public final static int DRAW_VERTICAL = 1;//左右
	public final static int DRAW_AROUND=2;//四周
	
	/**
	 * Compared in onDraw against DRAW_HORIZONTAL, DRAW_VERTICAL and DRAW_AROUND; any other value
	 * draws no notches.
	 */
	private int mOrientation;//方向
	/**
	 * Only CIRCLE (0) leads to notches; every other value leaves the plain rounded card.
	 */
	private int drawType;//效果
	/**
	 * Inset in pixels on each side: the card and the notch centres sit this far inside the bitmap
	 * edges, and any value above zero switches buildRoundBitmap to its shadow path.
	 */
	private int shadowWidth=0;//阴影宽度
	
	private int horX=0;//矩形圆心X距离左边
	private int verY=0;//矩形圆心Y距离顶边

	/**
	 * 构建圆滑的Bitmap
	 */
	private Bitmap buildRoundBitmap(Bitmap bitmap) {
		 
		// The output matches the source size; with shadowWidth 4 on a 200x100 bitmap the card
		// covers (4,4) to (196,96).
		Bitmap output=Bitmap.createBitmap(bitmap.getWidth(), 
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		 
		mCanvas=new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);//抗锯齿
		paint.setColor(mPaintColor);
		Rect rect=new Rect(shadowWidth, shadowWidth,
				output.getWidth()-shadowWidth, 
				output.getHeight()-shadowWidth);
		RectF rectF = new RectF(rect);
		
		// Cleared to fully transparent so nothing shows outside the rounded corners.
		mCanvas.drawARGB(0, 0, 0, 0);
		if (shadowWidth>0) {
			paint.setShadowLayer(bgRadius, 1, 1, Color.parseColor("#F4F4F4"));
			rect=new Rect(shadowWidth, shadowWidth,
					bitmap.getWidth()-shadowWidth, 
					bitmap.getHeight()-shadowWidth);
			rectF = new RectF(rect);
			mCanvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
			// DST keeps what is already on the canvas, so the bitmap draw below leaves the
			// shadowed card as it is.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
		} else {
			mCanvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
			// SRC_IN keeps only source pixels that fall inside the card just drawn, clipping the
			// solid bitmap to the rounded shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		mCanvas.drawBitmap(bitmap, rect, rect, paint);
	 
		return output;
	}
	

	/**
	 * 绘制上下两边的圆
	 */
	private void drawHorCircle() {
		//横轴相切半圆形
		mCanvas.drawCircle(shadowWidth+horX, shadowWidth, radius, mPaint);
		// Both centres lie on the top and bottom inset edges, so only the half inside the card is
		// erased, leaving a semicircular notch.
		mCanvas.drawCircle(shadowWidth+horX, this.getHeight()-shadowWidth, radius, mPaint);
	}
	
	/**
	 * 绘制左右两边的圆
	 */
	private void drawVerCircle() {
		// Centres sit on the left and right inset edges, verY below the inset top, cutting
		// matching side notches.
		mCanvas.drawCircle(shadowWidth, verY+shadowWidth, radius, mPaint);
		mCanvas.drawCircle(this.getWidth()-shadowWidth, verY+shadowWidth, radius, mPaint);
	}
	
	/**
	 * 初始化画布
	 */
	private void initDrawCanvas(int w,int h){
		
		// A ViewGroup skips onDraw unless it has a background, so a transparent colour is set when
		// there is none.
		if (getBackground()==null) {
			setBackgroundColor(0);
		}
		
		mBitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas=new Canvas(mBitmap);
		mCanvas.drawColor(mPaintColor);
		
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setDither(true);
		// DST_OUT erases the destination wherever a shape is drawn, so circles drawn with this
		// paint become transparent holes.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mPaint.setStyle(Paint.Style.FILL);
	}
	
	
	/**
	 * 获取较深一级颜色
	 */
	public int getDarkerColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Saturation goes up and brightness down by 0.1 each; for example hue 0, saturation 0.5,
		// value 0.8 becomes 0, 0.6, 0.7.
		hsv[1] = hsv[1] + 0.1f;
		hsv[2] = hsv[2] - 0.1f ;
		return Color.HSVToColor(hsv);
	}
	
	public CouponView2( Context context) {
		super(context);
		// Without attributes every setting keeps its field default, including paint colour 0
		// (transparent) and drawType CIRCLE.
		initPaint();
	}

	public CouponView2( Context context,
                        @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		
		TypedArray tArray=context.obtainStyledAttributes(attrs,
				AppResources.styleable.CouponView2);
		if (tArray!=null) {
			// Indices are positions in the CouponView2 styleable array; the defaults are opaque
			// light grey, orientation and draw type 0, a 27 px corner radius and a 15 px notch
			// radius.
			mPaintColor = tArray.getColor(0, 0xffc0c0c0);
			mOrientation = tArray.getInteger(6, 0);
			drawType=tArray.getInt(2, 0);
			//阴影宽度
			shadowWidth=tArray.getDimensionPixelOffset(7, 0);
			//矩形圆心X距离左右左边
			horX=tArray.getDimensionPixelOffset(3, 0);
			//矩形圆心Y距离上下顶部
			verY=tArray.getDimensionPixelOffset(8, 0);
			bgRadius=tArray.getDimensionPixelOffset(5, 27);
			radius=tArray.getDimensionPixelOffset(4, 15);
			tArray.recycle();
		}
		
		
		initPaint();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap roundBitmap=buildRoundBitmap(mBitmap);
		switch (mOrientation) {
			case DRAW_HORIZONTAL:
				if (drawType==CIRCLE) {
					drawHorCircle();
				}
				break;
			case DRAW_VERTICAL:
				if (drawType==CIRCLE) {
					drawVerCircle();
				}
				break;
			case DRAW_AROUND:
				if (drawType==CIRCLE) {
					drawHorCircle();
					drawVerCircle();
				}
				break;
		}
		// Drawn after the notches are cut into it.
		canvas.drawBitmap(roundBitmap, 0, 0, null);
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initDrawCanvas(w, h);
		
		// remain is computed only while it is 0: with w 100, gap 8 and radius 15, width is 92,
		// diameter 38 and remain 92 % 38 = 16.
		if (remain==0f) {
			int width=(int) (w-gap);
			float diameter=2*radius+gap;
			remain=width%diameter;
		}
	}

}
