/*
 * Sets per-item margins and image sizes for grid list cells from the item position and
 * GlobalUtil.SCREEN_WIDTH. The mall and cart methods cast the item's layout params to
 * GridLayoutManager.LayoutParams, and every method casts the image's to LinearLayout.LayoutParams.
 * Callers must pass views laid out in those containers. The column comes from position modulo the
 * column count, and the first row gets no top margin.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 生成holderViewStyle 的工具类
 */

public class GenHolderViewStyleUtils {


    /**
     * 设置mall fragment holderView style
     *
     * @param context   上下文
     * @param itemView  列表项view
     * @param position  position
     * @param imageView 图片view
     */
    public static void setMallFragmentHolderViewStyle(Context context, View itemView, int position, ImageView imageView) {


        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

        int top = 0;
        int right = 0;
        int bottom = 0;
        int left = 0;

        int marginDp1 = DisplayUtil.dip2px(context, 1);
        int marginDp2 = DisplayUtil.dip2px(context, 2);


        // Three columns: remainder 1 is the left column (no left margin), 2 the middle, and 0 the
        // right (no right margin). Positions 4, 5 and 6 get no top margin; position 7 gives
        // remainder 1 and a 2 dp top margin. A negative position matches no case and keeps all
        // margins at 0.
        switch (position % 3) {

            case 1:
                if (position == 4) {
                    top = 0;
                } else {
                    top = marginDp2;
                }
                bottom = marginDp2;
                left = 0;
                right = marginDp1;
                break;

            case 2:
                if (position == 5) {
                    top = 0;
                } else {
                    top = marginDp2;
                }
                bottom = marginDp2;
                left = marginDp1;
                right = marginDp1;
                break;
            case 0:
                bottom = marginDp2;
                if (position == 6) {
                    top = 0;
                } else {
                    top = marginDp2;
                }
                left = marginDp1;
                right = 0;
                break;
        }

        layoutParams.setMargins(left, top, right, bottom);
        itemView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image is square, a third of the screen width less 4 px; a 1080 px screen gives (1080
        // - 4) / 3 = 358 px.
        imgLayoutParams.height = (GlobalUtil.SCREEN_WIDTH - 4) / 3;
        imgLayoutParams.width = (GlobalUtil.SCREEN_WIDTH - 4) / 3;
        imageView.setLayoutParams(imgLayoutParams);

    }


    /**
     * 设置"购物车"模块的 holderView style
     *
     * @param context   上下文
     * @param itemView  列表项view
     * @param position  position
     * @param imageView 图片view
     */
    public static void setShopCartHolderViewStyle(Context context, View itemView, int position, ImageView imageView) {

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

        int top = 0;
        int right = 0;
        int bottom = 0;
        int left = 0;

        int marginDp1 = DisplayUtil.dip2px(context, 5);
        int marginDp2 = DisplayUtil.dip2px(context, 16);

        // Two columns: even positions sit on the left with the 16 dp margin on their outer left
        // edge, and odd positions sit on the right with it on the right. Positions 0 and 1 form
        // the first row and get no top margin.
        switch (position % 2) {
            case 0:
                if (position == 0) {
                    top = 0;
                } else {
                    top = marginDp1;
                }
                bottom = marginDp1;

                left = marginDp2;
                right = marginDp1;
                break;
            default:
                if (position == 1) {
                    top = 0;
                } else {
                    top = marginDp1;
                }
                bottom = marginDp1;

                left = marginDp1;
                right = marginDp2;
                break;
        }

        layoutParams.setMargins(left, top, right, bottom);
        itemView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image is square; a 1080 px wide screen gives (1080 - 84) / 2 = 498 px.
        imgLayoutParams.height = (GlobalUtil.SCREEN_WIDTH - 84) / 2;
        imgLayoutParams.width = (GlobalUtil.SCREEN_WIDTH - 84) / 2;
        imageView.setLayoutParams(imgLayoutParams);

    }


    /**
     * 设置生活专区holdview 的样式
     */

    public static void setLifePagerHolderViewStyle(Context context, View itemView, int position, ImageView imageView) {

        int marginDp1 = DisplayUtil.dip2px(context, 11);
        int marginDp2 = DisplayUtil.dip2px(context, 16);

        if (imageView != null) {
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Fits two images per row after both outer margins and one gap. If the margins came to
            // 48 and 33 px on a 1080 px screen, width = (1080 - 96 - 33) / 2 = 475 and height =
            // 475 * 0.771, truncated to 366.
            imgLayoutParams.width = (GlobalUtil.SCREEN_WIDTH - (marginDp2 * 2) - marginDp1) / 2;
            imgLayoutParams.height = (int) (imgLayoutParams.width*0.771);
            imageView.setLayoutParams(imgLayoutParams);
        }
    }
}
