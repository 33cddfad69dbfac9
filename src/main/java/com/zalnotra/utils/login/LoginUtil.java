/*
 * Starts WeChat authorization, exchanges a WeChat authorization code with the server, and checks
 * the saved login state. loginByWechat sends a SendAuth request through the WeChat SDK.
 * WXAuthLogin posts a given code to "loginApi/grantAuthWx" and, from the "data" object in the
 * reply, either opens account binding or just closes the login screen. checkLoginState reads the
 * login flag through SPUtils for JYApplication's current activity, and opens LoginActivity from
 * that activity when the user is logged out.
 */
package com.zalnotra.utils.login;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.comm.BindAccountActivity;
import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {


    /**
     * 微信授权登录。
     */
    public static void loginByWechat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // If WeChat is not installed, only a toast is shown and no authorization request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.str_uninstall_wechat));
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            Logger.print("wechat login Req=");
        }
    }


    public static void WXAuthLogin(JYActivity activity, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code",code);
        HttpUtil.postWithLoading("loginApi/grantAuthWx", map, new HttpCallback<String>() {

            @Override
            public void onNetSuccess(String string) {

                try {
                    JSONObject data = new JSONObject(string).getJSONObject("data");
                    // A missing "isBind" defaults to 0, so any reply without isBind equal to 1
                    // opens BindAccountActivity. The extra key is "unionid" in lowercase even
                    // though the JSON key is "unionId", so the receiver must read "unionid".
                    if(data.optInt("isBind",0) != 1) {
                        Intent intent = new Intent(activity,BindAccountActivity.class);
                        intent.putExtra("openId",data.optString("openId"));
                        intent.putExtra("unionid",data.optString("unionId"));
                        activity.startActivity(intent);
                    }

                    // The login screen is finished whether or not the binding screen was opened,
                    // so the user leaves LoginActivity after any parsable reply.
                    if(activity instanceof LoginActivity) {
                        activity.finish();
                    }


                } catch (JSONException e) {
                    // A reply that is not JSON or has no "data" object lands here; it is only
                    // logged and no screen changes.
                    e.printStackTrace();
                }


            }

            @Override
            public void onNetFail() {

            }
        });
    }


    /**
     * Returns false and opens LoginActivity when SPUtils reports no login, otherwise returns true.
     * It needs JYApplication.currentActivity to be set, because that activity supplies both the
     * preferences and the context used to start LoginActivity.
     */
    public static boolean checkLoginState(){
        //先判断是否登陆操作
        if (!SPUtils.getInstance(JYApplication.getInstance().currentActivity).isLogin()) {
            JYApplication.getInstance().currentActivity.startActivity(new Intent(JYApplication.getInstance().currentActivity, LoginActivity.class));
            return false;
        }
        return true;
    }

}
