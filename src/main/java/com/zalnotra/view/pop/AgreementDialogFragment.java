/*
 * Shows a frameless, non-cancelable agreement dialog and reports the user's choice.
 * showImgVerifyDialog builds it with a message code and a Handler. Agreeing sends that code to the
 * Handler and saves the agreement in SPUtils. Declining opens a second alert that either returns
 * to the agreement or finishes the host activity. Web URLs in the agreement text are linkified and
 * overlaid with touch spans that open each URL in JYBrowserActivity. An instance without a Handler
 * dismisses itself in onCreate.
 */
package com.zalnotra.view.pop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.utils.DisplayUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.view.LinkTouchMovementMethod;
import com.zalnotra.view.TouchableSpan;

public class AgreementDialogFragment extends DialogFragment{

    /**
     * When the user agrees, this Handler receives moveType as the message's what. It is null only
     * for instances made by the no-arg constructor.
     */
    private Handler handler;
    private int moveType;
    private TextView tv_agreement,tv_cancel,tv_agree;

    private AgreementDialogFragment(int moveType,Handler handler) {
        this.moveType=moveType;
        this.handler = handler;
    }

    /** For the system's restore; a restored copy has no handler and leaves, the host shows a new one. */
    public AgreementDialogFragment() {
    }

    //退出提示框
    private void showAlert() {
        // The decline alert can't be cancelled by back or an outside touch, so the user must pick
        // a button. "返回" dismisses only this alert, and "关闭" finishes the host activity.
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String msg = getActivity().getResources().getString(R.string.string_agreement_tips);
        tv.setText(msg);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLineSpacing(0, (float) 1.2);
        tv.setPadding(DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 20), DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 20));
        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setView(tv)
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create();

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // The button colours are set after show() because AlertDialog creates its buttons only
        // when it is shown, and getButton returns null before that.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_1));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.color_1));
    }

    public static AgreementDialogFragment showImgVerifyDialog(FragmentManager fm, int moveType,  Handler handler) {
        AgreementDialogFragment adf = new AgreementDialogFragment(moveType,handler);
        // Back presses and outside touches leave the dialog open, so only the two text buttons
        // act.
        adf.setCancelable(false);
        // The timestamp tag gives each call a distinct fragment tag. An exception from show, such
        // as committing after state was saved, is only printed, and the fragment is returned
        // whether or not it was added.
        try {
            // 此方法将为指定的tag调用show() (FragmentTransaction, String) ，并提交事务
            adf.show(fm, System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.agreementDialog);
        if (handler == null) {
            // Loss of state is allowed here because this can run while the host activity is still
            // restoring.
            dismissAllowingStateLoss();
        }



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_tips, null);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is empty apart from what = moveType. The agreement flag is saved
                // even without a handler, and this click does not dismiss the dialog itself.
                if (handler != null)
                    handler.sendEmptyMessage(moveType);
                SPUtils.getInstance(getActivity()).setAgreeStatement(true);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();

            }
        });

        // Linkify attaches a URLSpan to each web URL in the layout's text. If the text is still
        // not Spanned afterwards, the span replacement below is skipped.
        Linkify.addLinks(tv_agreement, Linkify.WEB_URLS);

        CharSequence text = tv_agreement.getText();
        if (text instanceof Spanned) {
            tv_agreement.setMovementMethod(new LinkTouchMovementMethod());
            int end = tv_agreement.length();
            Spanned spannable = (Spanned) tv_agreement.getText();
            URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);
            // The builder keeps the original URLSpans. Each MyURLSpan is added over the same start
            // and end, so a link at 10..25 ends up carrying both spans.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : spans) {
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                style.setSpan(myURLSpan, spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_agreement.setText(style);
        }

        return view;
    }

    private class MyURLSpan extends TouchableSpan {

        private String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public boolean onTouch(View widget, MotionEvent event) {
            // Only the finger-up event opens the browser, with the URL under the "url" extra. True
            // is returned for every action, so the whole touch is consumed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent bt = new Intent(getActivity(), JYBrowserActivity.class);
                bt.putExtra("url",mUrl);
                startActivity(bt);
            }
            return true;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn in linkTextColor, underlined and anti-aliased.
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.linkTextColor));
            ds.setUnderlineText(true);
            ds.setAntiAlias(true);
        }
    }
}
