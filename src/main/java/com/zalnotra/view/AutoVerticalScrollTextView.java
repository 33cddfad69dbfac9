/*
 * A TextSwitcher that swaps single-line text with a vertical slide, the incoming line replacing
 * the outgoing one. init must run before any text is set. It registers this view as its own
 * ViewFactory, so makeView builds the two TextViews it alternates between, and installs an upward
 * Rotate3dAnimation pair for entering and leaving. makeView reads textColor, so setTextColor only
 * affects views built after it and has to come before init. columnList is just held for callers;
 * the view's own code never reads it.
 */
package com.zalnotra.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotra.ddz8.bean.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private List<CategoryItem> columnList = new ArrayList<>();    //显示的数据列表

    private Rotate3dAnimation mInUp;    //向上滚动的进入动画
    private Rotate3dAnimation mOutUp;   //向上滚动的退出动画

    private String textColor;
    private Context mContext;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 动画效果提供者
     */
    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
        //参数设置
        Rotate3dAnimation mRotateAnim = new Rotate3dAnimation(turnIn, turnUp);
        // Each slide lasts 1200 ms, and fill-after is off so the view does not keep its final
        // offset. The accelerate interpolator starts slowly and speeds up toward the end.
        mRotateAnim.setDuration(1200);
        mRotateAnim.setFillAfter(false);
        mRotateAnim.setInterpolator(new AccelerateInterpolator());
        return mRotateAnim;
    }

    public List<CategoryItem> getColumnList() {
        return columnList;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * 初始化动画等资源
     */
    public void init() {
        // ViewSwitcher.setFactory calls makeView right away for both child views, so the text
        // color in effect at this moment is the one they get.
        this.setFactory(this);
        mInUp = createAnim(true, true);
        mOutUp = createAnim(false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    /**
     * ViewSwitcher 的ViewFactory接口
     * 在这里设置展示的TextView的属性
     */
    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.LEFT);
        // Text size is 10 in scaled pixels, so it follows the user's font-size setting.
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        t.setSingleLine(true);
        // This replaces the LEFT gravity set above rather than adding to it. With no horizontal
        // bit given, TextView falls back to start alignment.
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setEllipsize(TextUtils.TruncateAt.END);
        if(!TextUtils.isEmpty(textColor)) {
            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
            // text it cannot parse.
            t.setTextColor(Color.parseColor(textColor));
        } else {
            t.setTextColor(Color.BLACK);
        }
        return t;
    }

    /**
     * Puts back the upward animations only if other code swapped them out; it does not change the
     * text.
     */
    public void next() {
        //切换动画
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    public void setColumnList(List<CategoryItem> columnList) {
        this.columnList = columnList;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * 自定义翻页动画效果
     *
     */
    class Rotate3dAnimation extends Animation {
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private Camera mCamera;
        private float mCenterX;
        private float mCenterY;

        public Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // Despite the field names, these hold the full height and width of the animated view,
            // so the slide distance is one whole view height.
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerY = mCenterY;
            final float centerX = mCenterX;
            final Camera camera = mCamera;
            // turnUp gives direction 1, anything else gives -1, which mirrors the slide.
            final int direction = mTurnUp ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            // save and restore keep each frame's translation from piling onto the shared Camera.
            camera.save();
            if (mTurnIn) {
                // The entering view's offset runs from -h at time 0 to 0 at time 1. For h = 40 at
                // time 0.5, that is 40 × (0.5 − 1) = −20.
                camera.translate(0.0f, direction * centerY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                // The leaving view's offset runs from 0 to h, so both views move the same way and
                // stay exactly one height apart.
                camera.translate(0.0f, direction * centerY * (interpolatedTime), 0.0f);
            }
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
