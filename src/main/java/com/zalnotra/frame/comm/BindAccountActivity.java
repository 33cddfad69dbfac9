/*
 * Screen with a phone field, an SMS code field and two buttons. The code button needs a phone
 * number and opens the image check dialog with this activity as its callback, and onResult starts
 * the button's countdown only on success. The bind button posts phone, code and both WeChat ids to
 * the login endpoint. A parsed answer stores the user, marks the login and posts
 * ACTION_REFRESH_USER_INFO before closing.
 */
package com.zalnotra.frame.comm;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.UserInfo;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.comm.fragment.ImgVerifyDialogFragment;
import com.zalnotra.frame.http.ApiUrls;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.TimeCount;
import com.zalnotra.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds a phone to a WeChat account that has none (extras openId and unionid): the phone's SMS
 * code logs in as LoginActivity does, with the WeChat ids sent along.
 */
public class BindAccountActivity extends JYActivity implements ImgVerifyDialogFragment.ResultCallback {

    private EditText etUser;
    private EditText etCode;
    private Button btnCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setTitleText("绑定手机号");
        etUser = findViewById(R.id.et_user);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        btnCode.setOnClickListener(v -> {
            String mobile = etUser.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToastAtTop(getActivity(), "请先输入手机号");
                return;
            }
            // This activity receives the dialog's outcome in onResult.
            ImgVerifyDialogFragment.showWithCallback(getSupportFragmentManager(), "3", mobile, null, this);
        });
        findViewById(R.id.btn_bind).setOnClickListener(v -> bind());
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // TimeCount is given the button with 60000 and 1000, a minute in one-second steps; a
            // failed check leaves the button as it is.
            new TimeCount(60000, 1000, btnCode).start();
        }
    }

    private void bind() {
        String mobile = etUser.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Both fields are needed; nothing is sent if either is blank after trimming.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            ToastUtil.showToastAtTop(getActivity(), "请输入手机号和验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsCode", code);
        params.put("openId", getIntent().getStringExtra("openId"));
        // The extra is read under the lowercase key unionid but sent as unionId.
        params.put("unionId", getIntent().getStringExtra("unionid"));
        HttpUtil.postWithActivity(getActivity(), ApiUrls.LOGIN, params, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String data) {
                JSONObject result = null;
                try {
                    result = new JSONObject(data).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that fails to parse, or one without a data object, ends here silently and
                // leaves the screen open.
                if (result == null) {
                    return;
                }
                JSONObject user = result.optJSONObject("user");
                UserInfo userInfo = new UserInfo();
                userInfo.setNickName(user.optString("nickName", "未设置"));
                userInfo.setMobile(user.optString("mobile"));
                // The token becomes the session id kept with the saved user.
                userInfo.setSessionId(result.optString("token"));
                SPUtils.getInstance(getActivity()).setLogin(true);
                SPUtils.getInstance(getActivity()).saveLoginUser(userInfo);
                // Listeners on this event get the new UserInfo before the screen closes.
                getRxManager().post("ACTION_REFRESH_USER_INFO", userInfo);
                finish();
            }

            @Override
            public void onNetFail() {
            }
        }, true);
    }
}
