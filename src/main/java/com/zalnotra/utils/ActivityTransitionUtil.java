package com.zalnotra.utils;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;

import java.util.Map;

/**
 * Activity 转场动画工具类
 */

public class ActivityTransitionUtil {

    //存储检验转场动画必备条件 持有共享元素view的引用
    private static ArrayMap<View, Boolean> shareViewMap = new ArrayMap<>();


    /**
     * 生成商品图片各控件转场动画属性名称
     *
     * @param context
     * @param picView
     * @param nameView
     * @param priceView
     * @param sign      最外面列表项的位置标识
     */
    public static void generateCommodityTransitionAttribute(Context context,
                                                            ImageView picView,
                                                            TextView nameView,
                                                            TextView priceView,
                                                            int sign) {
        // The sign suffix keeps transition names unique per list item, so items that share the
        // same resource prefix never collide in one scene.
        picView.setTransitionName(context.getResources().getString(R.string.commodity_pic_transitionName) + sign);
        nameView.setTransitionName(context.getResources().getString(R.string.commodity_name_transitionName) + sign);
        priceView.setTransitionName(context.getResources().getString(R.string.commodity_price_transitionName) + sign);
    }

    /**
     * 从Intent中获取宿主控件转场动画属性名称
     *
     * @param activity  所在Activity
     * @param picView
     * @param nameView
     * @param priceView
     */
    public static void initCommodityTransitionAttribute(JYActivity activity, ImageView picView,
                                                        TextView nameView, TextView priceView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each name is read from an intent extra keyed by the same resource string that
            // startCommodityActivity uses as its key. Both sides must use the same keys, or the
            // extra is missing and the view gets a null name.
            picView.setTransitionName(activity.getIntent().getStringExtra(activity.getResources().getString(R.string.commodity_pic_transitionName)));
            nameView.setTransitionName(activity.getIntent().getStringExtra(activity.getResources().getString(R.string.commodity_name_transitionName)));
            priceView.setTransitionName(activity.getIntent().getStringExtra(activity.getResources().getString(R.string.commodity_price_transitionName)));
            // All three views are registered, and the postponed transition starts only after every
            // registered view has reached pre-draw.
            scheduleStartPostponedTransition(activity, picView);
            scheduleStartPostponedTransition(activity, nameView);
            scheduleStartPostponedTransition(activity, priceView);
        }
    }

    /**
     * 调度开始执行转场动画
     *
     * @param activity      转场动画归属Activity
     * @param sharedElement 共享元素(图片，视频...)
     */
    public static void scheduleStartPostponedTransition(JYActivity activity, View sharedElement) {
        // The view is marked not ready in a static map shared by every call. A postponed
        // transition starts only once all entries whose views are still attached are true, and
        // the map is emptied when it starts.
        shareViewMap.put(sharedElement, false);
        sharedElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed first so it runs once; pre-draw otherwise fires
                        // before every frame.
                        sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);

                        shareViewMap.put(sharedElement, true);
                        if (!shareViewMap.isEmpty()) {
                            boolean flag = true;
                            // The flag stays true only if no entry in the map is still false,
                            // views of a closed screen aside.
                            for (Map.Entry<View, Boolean> entry : shareViewMap.entrySet()) {
                                if (!entry.getValue() && ViewCompat.isAttachedToWindow(entry.getKey())) {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                shareViewMap.clear();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    activity.startPostponedEnterTransition();
                                } else {
                                    // Below Lollipop the support variant is called instead.
                                    activity.supportStartPostponedEnterTransition();
                                }
                            }
                        }
                        // Returning true lets this frame draw; false would cancel it.
                        return true;
                    }
                });
    }


    /**
     * 跳转到商品详情
     *
     * @param activity  当前上下文环境
     * @param intent    Intent
     * @param picView   商品图片view
     * @param nameView  商品名称view
     * @param priceView 商品价格view
     */
    public static void startCommodityActivity(Activity activity, Intent intent,
                                              ImageView picView, TextView nameView,
                                              TextView priceView) {
        // Keys are the resource names and values are the current transition names. These become
        // intent extras read back by initCommodityTransitionAttribute.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put(activity.getResources().getString(R.string.commodity_pic_transitionName), ViewCompat.getTransitionName(picView));
        map.put(activity.getResources().getString(R.string.commodity_name_transitionName), ViewCompat.getTransitionName(nameView));
        map.put(activity.getResources().getString(R.string.commodity_price_transitionName), ViewCompat.getTransitionName(priceView));
        // Each view is paired with its own transition name. The target views receive the same
        // names through the intent, which is how the framework matches them.
        startActivity(activity, intent, map,
                Pair.create(picView, ViewCompat.getTransitionName(picView)),
                Pair.create(nameView, ViewCompat.getTransitionName(nameView)),
                Pair.create(priceView, ViewCompat.getTransitionName(priceView)));
    }


    /**
     * 启动转场动画
     *
     * @param activity 跳转上下文
     * @param intent
     * @param map      Intent需要存储的key/value
     * @param pairs    转场动画pair集合 -> Pair<共享元素view, 共享元素view的转场动画属性>
     */
    public static void startActivity(Activity activity, Intent intent, ArrayMap<String, String> map, Pair<View, String>... pairs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null or empty map adds no extras.
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, pairs).toBundle());
        } else {
            // Below Lollipop the activity starts with no shared elements, and the map's extras are
            // not put on the intent.
            activity.startActivity(intent);
        }
    }

    /**
     * 启动转场动画
     *
     * @param activity 跳转上下文
     * @param intent
     * @param pairs    转场动画pair集合 -> Pair<共享元素view, 共享元素view的转场动画属性>
     */
    public static void startActivity(JYActivity activity, Intent intent, Pair<View, String>... pairs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, pairs).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }


}
