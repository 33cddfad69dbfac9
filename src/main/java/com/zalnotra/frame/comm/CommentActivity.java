/*
 * Comment form for one ordered item: onCreate shows the item's picture, and comment checks the
 * text, collects order and goods ids, score and anonymity, and uploads them with the picked
 * pictures in one request. comment takes a View, the signature a layout onClick handler needs.
 */
package com.zalnotra.frame.comm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.view.addimage.ui.AddPicView;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments on an order's goods (extras orderNo, goodsId, goodsName, imgUrl): a rating, the text,
 * whether anonymous, and pictures, sent together.
 */
public class CommentActivity extends JYActivity {

    ImageView ivImg;
    EditText etContent;
    AddPicView addPicView;
    RatingBar ratingBar;
    CheckBox cbAnonymous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setTitleText("评价晒单");
        GlideImageUtils.loadThumbnail(getIntent().getStringExtra("imgUrl"), ivImg);
    }

    public void comment(View view) {
        String content = etContent.getText().toString().trim();
        // A blank text sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastAtTop(getActivity(), "请输入评价内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        params.put("goodsId", getIntent().getStringExtra("goodsId"));
        params.put("content", content);
        // The rating is truncated to a whole number: 3.5 stars is sent as 3.
        params.put("score", String.valueOf((int) ratingBar.getRating()));
        // Anonymity goes as 1 when checked, 0 otherwise.
        params.put("isAnonymous", cbAnonymous.isChecked() ? "1" : "0");
        HttpUtil.uploadFileWithParams(ApiUrls.SAVE_COMMENT, addPicView.getFiles(), params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                // Only success closes the screen; a failure leaves the form filled in for another
                // try.
                finish();
            }

            @Override
            public void onNetFail() {
            }
        });
    }
}
