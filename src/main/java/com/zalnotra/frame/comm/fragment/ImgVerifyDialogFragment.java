/*
 * Shows a dialog with a picture code and, once the user types it, posts the code with the phone
 * number, type and a per-dialog deviceId to ApiUrls.SMS_CODE. showWithCallback fills the fields
 * and shows the dialog. onCreateView wires the picture, cancel and confirm buttons and loads the
 * first picture. The same deviceId goes into every picture URL and into the request, so each
 * picture and the typed code share one id. Success reports true and closes the dialog; failure
 * reports false and loads a fresh picture, leaving the dialog open for another try.
 */
package com.zalnotra.frame.comm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Shows the picture code from ApiUrls.CREATE_CODE_URL; the typed code goes with the phone to
 * loginApi/getSmsCode, which sends the SMS code when the picture code is right.
 */
public class ImgVerifyDialogFragment extends DialogFragment {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private String type;
    private String mobile;
    private ResultCallback callback;
    /**
     * Fixed for the life of this instance, so a reloaded picture keeps the same id; each new
     * dialog draws a new random one.
     */
    private final String deviceId = UUID.randomUUID().toString();
    private ImageView ivCode;

    public static ImgVerifyDialogFragment showWithCallback(FragmentManager manager, String type, String mobile,
                                                           String tag, ResultCallback callback) {
        ImgVerifyDialogFragment fragment = new ImgVerifyDialogFragment();
        fragment.type = type;
        fragment.mobile = mobile;
        fragment.callback = callback;
        // A null or empty tag falls back to the class name.
        fragment.show(manager, TextUtils.isEmpty(tag) ? "ImgVerifyDialogFragment" : tag);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_img_verify, container, false);
        ivCode = view.findViewById(R.id.iv_code);
        EditText etCode = view.findViewById(R.id.et_img_code);
        // Tapping the picture fetches a new one under the same deviceId.
        ivCode.setOnClickListener(v -> loadPicture());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // The input is trimmed first, so blank input also only shows the toast and sends no
            // request.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToastAtTop(getActivity(), "请输入图片验证码");
                return;
            }
            sendSmsCode(code);
        });
        loadPicture();
        return view;
    }

    private void loadPicture() {
        GlideImageUtils.loadImageWithPlaceholders(ApiUrls.CREATE_CODE_URL + "?deviceId=" + deviceId, ivCode, 0, 0);
    }

    private void sendSmsCode(String imgCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("imgCode", imgCode);
        params.put("deviceId", deviceId);
        params.put("type", type);
        HttpUtil.postWithLoading(ApiUrls.SMS_CODE, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                if (callback != null) {
                    callback.onResult(true);
                }
                // Allows closing even when the response arrives after the host's state was saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onNetFail() {
                if (callback != null) {
                    callback.onResult(false);
                }
                // The new picture replaces the one that was just answered.
                if (ivCode != null) {
                    loadPicture();
                }
            }
        });
    }
}
