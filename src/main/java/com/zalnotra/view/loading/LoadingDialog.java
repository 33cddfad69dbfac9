/*
 * Builds and shows a modal loading dialog from an inflated layout with an optional title and
 * message. The two short static helpers read the context from JYApplication's currentContext at
 * call time and delegate to the full helper, always passing non-cancelable. The full helper
 * inflates, fills, configures and shows the dialog before returning it. The back key is handled in
 * onKeyDown instead of through the cancelable flag.
 */
package com.zalnotra.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYApplication;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public static LoadingDialog showLoadingDialog(CharSequence title, CharSequence message,
                                                  DialogInterface.OnCancelListener cancelListener) {
        // The dialog is built directly on this context, so it must be one that can host a window.
        Context context = JYApplication.getInstance().currentContext;

        return showLoadingDialog(context, title, message, false, false, cancelListener);
    }

    public static LoadingDialog showLoadingDialog(CharSequence title, CharSequence message) {
        Context context = JYApplication.getInstance().currentContext;
        return showLoadingDialog(context, title, message, false, false, null);

    }

    /**
     * 显示加载中对话框
     */
    public static LoadingDialog showLoadingDialog(Context ctx, final CharSequence title, final CharSequence message,
                                                  final boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        LoadingDialog dialog = new LoadingDialog(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.dialog_loding, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }else{
            // A null or empty title hides the title view entirely. A null or empty message leaves
            // tv_content with whatever text the layout gives it.
            tv_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(message))
            tv_content.setText(message);
        dialog.setContentView(v);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is already visible when returned, so the caller only has to keep the
        // reference to dismiss it later.
        dialog.show();
        return dialog;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every key is consumed by returning true. Back calls dismiss rather than cancel, so it closes
     * the dialog even when cancelable is false and never invokes the cancel listener.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing())
            dismiss();
        return true;
    }
}
