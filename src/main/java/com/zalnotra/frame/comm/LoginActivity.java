/*
 * Signs a user in either with a phone number and SMS code or with a WeChat authorization code.
 * Asking for a code first opens an image-verification dialog, and its onResult callback starts a
 * 60-second countdown on the code button. login posts the number and code, and loginWithWechatCode
 * posts the WeChat code that arrives as an RxManager event. On success both parse the same user
 * JSON, store the user and the login flag in SPUtils, broadcast refresh events and close the
 * screen. A WeChat account that is not bound is sent to BindAccountActivity with its openId and
 * unionId instead.
 */
package com.zalnotra.frame.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.UserInfo;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.comm.fragment.ImgVerifyDialogFragment;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.TimeCount;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.utils.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends JYActivity implements ImgVerifyDialogFragment.ResultCallback {
  /**
   * Event key that initView subscribes to, so whatever receives the WeChat callback must post the
   * auth code under exactly this name.
   */
  public static final String WX_AUTH_CODE_EVENT = "LOGIN_WX_AUTH_CODE";

  @BindView(R.id.et_user) EditText etUser;

  @BindView(R.id.et_code) EditText etCode;

  @BindView(R.id.btn_code) Button btnCode;

  @BindView(R.id.ib_close) ImageButton ibClose;

  @BindView(R.id.ib_clear) ImageButton ibClear;
  private TextWatcher userInputWatcher;
  /**
   * Null until the first successful verification, and replaced by a fresh timer on each later
   * success.
   */
  TimeCount codeTimer;

  private void initView() {
    // The code button does not request an SMS itself; it hands the untrimmed number and type "2"
    // to the verification dialog, which answers through onResult.
    btnCode.setOnClickListener(
        view -> {
          String mobile = etUser.getText().toString();
          if (!TextUtils.isEmpty(mobile)) {
            ImgVerifyDialogFragment.showWithCallback(
                getSupportFragmentManager(), "2", mobile, null, this);
          } else {
            ToastUtil.showToastAtTop(getActivity(), "请先输入手机号");
          }
        });

    userInputWatcher =
        new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 无输入时隐藏清除按钮
            ibClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        };
    etUser.addTextChangedListener(userInputWatcher);

    ibClear.setOnClickListener(
        view -> {
          // 清空输入内容
          etUser.setText("");
        });

    ibClose.setOnClickListener(view -> finish());
    getRxManager()
        .on(
            WX_AUTH_CODE_EVENT,
            code -> {
              Logger.print("wechat login " + WX_AUTH_CODE_EVENT + "=" + code);
              // The event payload is an Object, so it is converted with String.valueOf and only an
              // empty result is filtered out.
              String authCode = String.valueOf(code);
              if (!TextUtils.isEmpty(authCode)) {
                loginWithWechatCode(authCode);
              }
            });
    // The watcher is already attached, so restoring the last saved number also fires onTextChanged
    // and shows the clear button when the number is non-empty.
    etUser.setText(SPUtils.getInstance(getActivity()).getString("KEY_LOGIN_USERID"));
  }

  @OnClick(R.id.tv_agreement)
  public void goAgreement() {
    Intent intent = new Intent(getActivity(), JYBrowserActivity.class);
    String url = "http://www.app.example/info?k=agreement_service";

    intent.putExtra("url", url);
    startActivity(intent);
  }

  @OnClick(R.id.btn_login)
  public void login(View v) {
    // Both inputs are trimmed here, unlike the number passed to the verification dialog.
    String mobile = etUser.getText().toString().trim();
    String smsCode = etCode.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      ToastUtil.showToastAtTop(getActivity(), "清输入手机号");
      return;
    }
    if (TextUtils.isEmpty(smsCode)) {
      ToastUtil.showToastAtTop(getActivity(), "请先获取验证码");
      return;
    }
    // The number is saved before the request is sent, so the next visit pre-fills it even if this
    // login fails.
    SPUtils.getInstance(getActivity()).saveString("KEY_LOGIN_USERID", mobile);
    Map<String, String> map = new HashMap<>();
    map.put("mobile", mobile);
    map.put("smsCode", smsCode);
    HttpUtil.postWithLoading(
        "loginApi/loginAjax",
        map,
        new HttpCallback<String>() {
          @Override
          public void onNetSuccess(String data) {
            // An empty body stores nothing and leaves the screen open; a body without "data" or
            // "user" throws JSONException, which is only printed.
            UserInfo user = new UserInfo();
            if (!TextUtils.isEmpty(data)) {
              try {
                JSONObject json = new JSONObject(data);
                // The token sits in "data" beside "user", not inside it, and a missing nickName
                // falls back to the placeholder text.
                JSONObject result = json.getJSONObject("data");
                JSONObject userJson = result.getJSONObject("user");
                user.setNickName(userJson.optString("nickName", "未设置"));
                user.setMobile(userJson.optString("mobile"));
                user.setSessionId(result.optString("token"));
                user.setHeadImage(userJson.optString("headImage"));
                user.setBirthday(userJson.optString("birthday"));
                user.setGender(userJson.optString("gender"));
                SPUtils.getInstance(getActivity()).setLogin(true);
                SPUtils.getInstance(getActivity()).saveLoginUser(user);
                // 发送刷新事件
                getRxManager().post("ACTION_REFRESH_USER_INFO", user);
                getRxManager().post("REFRESH_MSG_STATUS", null);
                // finish runs 500 ms after the refresh events are posted, not at once.
                new Handler().postDelayed(() -> finish(), 500);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onNetFail() {}
        });
  }

  @OnClick(R.id.tv_login_wechat)
  public void loginByWechat() {
    LoginUtil.loginByWechat(getActivity());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    initView();
  }

  /**
   * Detaches the watcher and cancels any running countdown tied to btnCode once the screen is
   * gone.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (userInputWatcher != null) {
      etUser.removeTextChangedListener(userInputWatcher);
    }
    if (codeTimer != null) {
      codeTimer.cancel();
    }
  }

  /**
   * On success, focus moves to the code field and a 60000 ms countdown ticking every 1000 ms
   * starts on btnCode. On failure, a running timer is cancelled and onFinish is called by hand so
   * the button takes whatever end state onFinish sets.
   */
  @Override
  public void onResult(boolean success) {
    if (success) {
      etCode.requestFocus();
      codeTimer = new TimeCount(60000, 1000, btnCode);
      codeTimer.start();
    } else {
      if (codeTimer != null) {
        codeTimer.cancel();
        codeTimer.onFinish();
      }
    }
  }

  public void loginWithWechatCode(String code) {
    Map<String, String> map = new HashMap<>();
    map.put("code", code);
    HttpUtil.postWithActivity(
        getActivity(),
        "loginApi/grantAuthWx",
        map,
        new HttpCallback<String>() {
          @Override
          public void onNetSuccess(String data) {
            try {
              JSONObject json = new JSONObject(data);
              JSONObject result = json.getJSONObject("data");
              // A missing isBind counts as 0, so only an explicit 1 is treated as bound; every
              // other value opens the binding screen.
              int isBind = result.optInt("isBind", 0);
              if (isBind == 1) {
                // 已绑定
                JSONObject userJson = result.getJSONObject("user");
                UserInfo user = new UserInfo();
                user.setNickName(userJson.optString("nickName", "未设置"));
                user.setMobile(userJson.optString("mobile"));
                user.setSessionId(result.optString("token"));
                user.setHeadImage(userJson.optString("headImage"));
                user.setBirthday(userJson.optString("birthday"));
                user.setGender(userJson.optString("gender"));
                SPUtils.getInstance(getActivity()).setLogin(true);
                SPUtils.getInstance(getActivity()).saveLoginUser(user);
                // 发送刷新事件
                getRxManager().post("ACTION_REFRESH_USER_INFO", user);
                getRxManager().post("REFRESH_MSG_STATUS", null);
              } else {
                // 未绑定，跳转绑定界面
                Intent intent = new Intent(getActivity(), BindAccountActivity.class);
                intent.putExtra("openId", result.optString("openId"));
                // The response field "unionId" is stored under the extra key "unionid", so the
                // receiving screen must read that spelling.
                intent.putExtra("unionid", result.optString("unionId"));
                startActivity(intent);
              }
              // Both branches close the login screen; after a JSONException neither storing nor
              // finish runs.
              finish();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onNetFail() {}
        },
        true);
  }
}
