/*
 * Builds and shows platform AlertDialog instances in several forms: plain notices with one confirm
 * button, an item list, confirm/cancel prompts with coloured buttons, and two self-dismissing
 * success and error popups. The popups inflate their own layout into the dialog window after it is
 * shown, size it to 200 by 150 dp, run entry animations, and close themselves one second after a
 * chosen animation ends. The shorter confirm/cancel overloads all funnel into the nine-argument
 * variant, passing -1 to pick the default button colours. Every method shows its dialog at once
 * and returns nothing, so callers keep no handle to close it.
 */
package com.zalnotra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnotra.ddz8.R;
import com.zalnotra.view.alertdialog.OptAnimationLoader;
import com.zalnotra.view.alertdialog.SuccessTickView;

/**
 * <p>
 * AlertDialog封装
 */

public class DialogUtil {

    /**
     * 简单显示确定按钮的弹窗
     *
     * @param context
     * @param content
     */
    public static void showAlertDialog(Context context, String content) {
        // A null listener still lets the button close the dialog, because AlertDialog dismisses on
        // any button click.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(content).setPositiveButton("确定", null).create().show();
    }

    public static void showDialog(Context context, String title, String content) {
        // Same as the two-argument form, but the caller gives the title instead of the fixed one.
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("确定", null).create().show();
    }

    /**
     * 显示成功提示框
     *
     * @param context
     * @param title
     * @param content
     */
    public static void showSuccessDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_dialog_no_bg);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_success, null);

        // The cast requires success_mask_layout to load as an animation set; its first two
        // children drive the left and right masks below.
        final AnimationSet mMaskLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(context, R.anim.success_mask_layout);
        final Animation mBowAnim = OptAnimationLoader.loadAnimation(context, R.anim.success_bow_roate);
        final SuccessTickView mSuccessTick = (SuccessTickView) view.findViewById(R.id.success_tick);
        final View mSuccessLeftMask = view.findViewById(R.id.mask_left);
        final View mSuccessRightMask = view.findViewById(R.id.mask_right);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The content goes in only after show(), so the inflated view replaces the layout
        // AlertDialog installs when first shown, and the window is sized only after that point.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_tip_bg);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Fixed popup size of 200 by 150 dp, converted to pixels for the window attributes.
        params.width = DisplayUtil.dip2px(context, 200);
        params.height = DisplayUtil.dip2px(context, 150);
        dialog.getWindow().setAttributes(params);
        tv.setText(content);
        // get(0) and get(1) need the set to hold at least two animations, or an
        // IndexOutOfBoundsException is thrown.
        mSuccessLeftMask.startAnimation(mMaskLayoutAnimSet.getAnimations().get(0));
        mSuccessRightMask.startAnimation(mMaskLayoutAnimSet.getAnimations().get(1));
        // Dismissal is tied to the tick animation: one second after it ends, the dialog closes and
        // the three views drop their animations.
        mSuccessTick.startTickAnim(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.postDelayed(() -> {
                    dialog.dismiss();
                    mSuccessLeftMask.clearAnimation();
                    mSuccessRightMask.clearAnimation();
                    mSuccessTick.clearAnimation();
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A view runs one Animation at a time, so this bow rotation takes over the right mask from
        // the set's second child started above.
        mSuccessRightMask.startAnimation(mBowAnim);
    }

    /**
     * 显示错误提示框
     *
     * @param context
     * @param title
     * @param content
     */
    public static void showErrorDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_dialog_no_bg);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_error, null);

        FrameLayout mErrorFrame = (FrameLayout) view.findViewById(R.id.error_frame);
        ImageView mErrorX = (ImageView) view.findViewById(R.id.error_x);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        final AlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.show();

        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_tip_bg);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtil.dip2px(context, 200);
        params.height = DisplayUtil.dip2px(context, 150);
        dialog.getWindow().setAttributes(params);
        tv.setText(content);
        // The cast requires error_x_in to load as an animation set. Only the frame animation has a
        // listener, so its end alone sets when the popup closes; the X animation's length plays no
        // part.
        Animation mErrorInAnim = OptAnimationLoader.loadAnimation(context, R.anim.error_frame_in);
        AnimationSet mErrorXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(context, R.anim.error_x_in);
        mErrorInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
                view.postDelayed(() -> {
                    dialog.dismiss();
                    mErrorFrame.clearAnimation();
                    mErrorX.clearAnimation();
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The frame and X animations start together, but the listener watches only the frame.
        mErrorFrame.startAnimation(mErrorInAnim);
        mErrorX.startAnimation(mErrorXInAnim);
    }

    /**
     * 显示列表弹窗
     *
     * @param context
     * @param listener
     */
    public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Clicking an item calls the listener with that item's index and closes the dialog.
        builder.setItems(items, listener);
        builder.create().show();
    }

    /**
     * 显示弹窗
     *
     * @param context
     * @param content
     * @param positiveText
     * @param listener
     */
    public static void showAlertDialog(Context context, String content, String positiveText, DialogInterface.OnClickListener
            listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(content)
                .setPositiveButton(positiveText, listener).create();
        dialog.show();
        // getButton returns a usable button only after show(), which is why the colouring comes
        // after the show call.
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(context, R.color.color_1));
    }

    /**
     * 显示弹窗
     *
     * @param context
     * @param content
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     */
    public static void showAlertDialog(Context context, CharSequence content, String positiveText, DialogInterface.OnClickListener
            positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Delegates with cancelable true and -1 for both colours, which the full overload maps to
        // color_1 and color_3.
        showAlertDialog(context, content, positiveText, positiveListener, negativeText, negativeListener, true,
                -1, -1);
    }

    /**
     * 显示弹窗
     *
     * @param context
     * @param content
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     * @param cancelable       能否点击其他区域消失
     */
    public static void showAlertDialog(Context context, CharSequence content, String positiveText, DialogInterface.OnClickListener
            positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Like the overload above, but it passes the caller's cancelable flag; the colours still
        // default.
        showAlertDialog(context, content, positiveText, positiveListener, negativeText, negativeListener, cancelable,
                -1, -1);
    }

    /**
     * 显示弹窗
     *
     * @param context
     * @param content
     * @param positiveText
     * @param positiveListener    确定按钮监听
     * @param negativeText
     * @param negativeListener    取消按钮监听
     * @param cancelable          能否点击其他区域消失
     * @param positiveBtnColorRes 确定按钮颜色资源id
     * @param negativeBtnColorRes 取消按钮颜色资源id
     */
    public static void showAlertDialog(Context context, CharSequence content, String positiveText, DialogInterface.OnClickListener
            positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable,
                                       int positiveBtnColorRes, int negativeBtnColorRes) {
        // setCancelable(false) blocks both back-key and outside-touch dismissal, so only the
        // buttons can close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        //设置2个按钮的字体颜色
        positiveBtnColorRes = positiveBtnColorRes == -1 ? R.color.color_1 : positiveBtnColorRes;
        // -1 is the sentinel for the default colour; any other value must be a valid colour
        // resource id, or ContextCompat.getColor throws Resources.NotFoundException.
        negativeBtnColorRes = negativeBtnColorRes == -1 ? R.color.color_3 : negativeBtnColorRes;
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(context, positiveBtnColorRes));
        negativeBtn.setTextColor(ContextCompat.getColor(context, negativeBtnColorRes));
    }
}
