/*
 * Starts payments through Alipay, WeChat and UnionPay, plus two server-side card routes, and
 * interprets the UnionPay result. Each pay method first posts the order number or card map to a
 * backend endpoint via HttpUtil.postWithLoading, then hands the response to the matching SDK or
 * listener. The Alipay outcome reaches the caller's Handler as a Message tagged SDK_PAY_FLAG.
 * dealUnionPayResult reads a result Intent. On success it posts a payment event, then opens either
 * a channel success page or PayResultActivity, depending on values stored in SPUtils.
 */
package com.zalnotra.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.pay.PayResultActivity;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.h5.JYBrowserActivity;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.DialogUtil;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.TextUtil;
import com.zalnotra.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */

public class PayUtil {
    /**
     * Message.what used for Alipay results, so the caller's Handler can tell them apart.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Passed as the mode argument to UPPayAssistEx.startPay and to verify.
     */
    public static final String mMode = "00";
    /**
     * startPay return codes that trigger the plugin install dialog in payByUnion.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Needs JYApplication's currentActivity to be set, since its PackageManager does the scan. The
     * scan stops at the first package whose name matches the Alipay app.
     */
    public static boolean checkInstall() {
        boolean isInstall = false;
        PackageManager packageManager = JYApplication.getInstance().currentActivity.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packageInfoList.size(); i++) {
            String packageName = packageInfoList.get(i).packageName;
            if ("com.eg.android.AlipayGphone".equals(packageName)) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }

    /****
     * 处理银联支付
     */
    public static void dealUnionPayResult(JYActivity activity, Intent intent) {
        // The intent must carry extras, because getExtras() is dereferenced without a null check.
        Bundle bundle = intent.getExtras();
        String str = bundle.getString("pay_result");
        String msg = "";
        // A missing or empty pay_result returns silently, with no toast and no navigation.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // Matching ignores case. For example, "CANCEL" yields the cancel message, while an
        // unrecognised value leaves msg empty and ends in the generic failure toast.
        if (str.equalsIgnoreCase("success")) {
            if (intent.hasExtra("result_data")) {
                String result = intent.getExtras().getString("result_data");
                // A non-JSON or empty result_data is treated as success without any signature
                // step.
                if (!TextUtils.isEmpty(result) && result.startsWith("{")) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // A missing "sign" or "data" key throws JSONException, which leaves msg
                        // empty and ends in a failure toast.
                        String sign = resultJson.getString("sign");
                        String dataOrg = resultJson.getString("data");
                        if (verify(dataOrg, sign, mMode)) {
                            msg = "支付成功！";
                        } else {
                            msg = "支付失败！";
                        }
                    } catch (JSONException e) {
                        msg = "";
                    }
                } else {
                    msg = "支付成功！";
                }
            } else {
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // Success is detected by comparing message text, so the success strings above and this
        // literal must stay identical.
        if ("支付成功！".equals(msg)) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. The work then runs 200 ms later.
            new Handler().postDelayed(() -> {
                activity.getRxManager().post("EVENT_PAYMENT_SUCCESS", null);
                // A pay order type of 1 plus a non-empty channel success URL opens that URL.
                // Anything else opens PayResultActivity with the order number stored in SPUtils,
                // which must have been saved before paying.
                if (SPUtils.getInstance(activity).getPayOrderType() == 1 && TextUtil.isNotEmpty(SPUtils.getInstance(activity).getChannelOrderPaySuccessUrl())) {
                    /**
                     * 渠道订单
                     */
                    JYBrowserActivity.launch(activity, SPUtils.getInstance(activity).getChannelOrderPaySuccessUrl());
                } else {
                    Intent resultIntent = new Intent(activity, PayResultActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("PAY_ORDER_NUM", SPUtils.getInstance(activity).getPayOrderNum());
                    resultIntent.putExtras(extras);
                    activity.startActivity(resultIntent);
                }
            }, 200);
        } else {
            String tips = TextUtils.isEmpty(msg) ? "支付失败" : msg;
            // Uses the application context, so the toast does not depend on the activity still
            // being alive.
            Toast.makeText(JYApplication.getInstance(), tips, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 通过支付宝支付
     *
     * @param activity 活动
     * @param orderNum 订单编号
     * @param mHandler handler
     */
    public static void payByAli(final Activity activity, String orderNum, final Handler mHandler) {
        // The install check runs before the network request, so no order request is sent when the
        // app is missing.
        if (!checkInstall()) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.str_uninstall_ali));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        HttpUtil.postWithLoading("aliPayApi/payApp", map, new HttpCallback<String>() {

            @Override
            public void onNetSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The response must contain a "data" object; otherwise optJSONObject returns
                    // null and the NullPointerException is not caught here. An empty signUrl ends
                    // the flow with no message.
                    final String signUrl = object.optJSONObject("data").optString("signUrl");
                    if (!TextUtils.isEmpty(signUrl)) {
                        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread.
                        // The result map is handed back through mHandler.
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> payResult = alipay.payV2(signUrl, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = payResult;
                            mHandler.sendMessage(msg);
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }

    /**
     * 通过微信支付
     *
     * @param activity 活动
     * @param orderNum 订单号
     */
    public static void payByWechat(final Activity activity, String orderNum) {
        final String wechatAppID = "YOUR_WECHAT_APP_ID";
        // The API is created without an app id, which is then supplied by registerApp before any
        // other call.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(wechatAppID);
        // Returns before the network request when WeChat is missing.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.str_uninstall_wechat));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        HttpUtil.postWithLoading("weiXinPayApi/payApp", map, new HttpCallback<String>() {

            @Override
            public void onNetSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Each field of the "data" object is copied into PayReq. Keys absent from the
                    // response become empty strings, and a missing "data" object throws
                    // NullPointerException.
                    JSONObject data = object.optJSONObject("data");
                    String appId = data.optString("appid");
                    String partnerId = data.optString("partnerid");
                    String prepayId = data.optString("prepayid");
                    String timeStamp = data.optString("timestamp");
                    String nonceStr = data.optString("noncestr");
                    String packageValue = data.optString("packageValue");
                    String sign = data.optString("sign");
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = packageValue;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.sign = sign;
                    // Hands the request to WeChat. The payment outcome is not handled in this
                    // method.
                    msgApi.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }


    /***
     * 通过银联支付
     *
     * @param activity 活动
     * @param orderNum 订单号
     */
    public static void payByUnion(final Activity activity, String orderNum) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        HttpUtil.postWithLoading("unionPayApi/payApp", map, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Unlike the other routes, the trade number is read from the top level, and it
                    // stays null when "tnCode" is absent.
                    String tn = jsonObject.optString("tnCode", null);
                    int ret = UPPayAssistEx.startPay(activity, null, null, tn, PayUtil.mMode);
                    // Only these two codes lead to the install dialog. Any other return value ends
                    // here.
                    if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                        // 需要重新安装控件
                        Logger.error("银联支付", " plugin not found or need upgrade!!!");
                        DialogUtil.showAlertDialog(activity,
                                "完成购买需要安装银联支付控件，是否安装？", "确认", (dialog, which) -> {
                                    UPPayAssistEx.installUPPayPlugin(activity);
                                    dialog.dismiss();
                                }, "取消", (dialog, which) -> dialog.dismiss());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }

    /**
     * 支付结果监听接口
     */
    public interface PayResultListener {
        /**
         * Receives the raw response body unparsed.
         */
        void payResult(String jsonData);
    }

    /**
     * 通过优惠券支付
     *
     * @param cardMap  支付车Map
     * @param listener 支付结果
     */
    public static void payByCoupon(Map<String, String> cardMap, final PayResultListener listener) {
        // Posts the caller's map unchanged. The listener is called only on network success, and
        // may be null.
        HttpUtil.postWithLoading("cardPayApi/cardPay", cardMap, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String jsonDecode) {
                if (listener != null) {
                    listener.payResult(jsonDecode);
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }

    /**
     * 通过卡支付
     *
     * @param cardMap  卡信息
     * @param listener 支付结果
     */
    public static void payByCouponWithDian(Map<String, String> cardMap, final PayResultListener listener) {
        // Same flow as payByCoupon, posting to a different endpoint.
        HttpUtil.postWithLoading("payApi/payGoodsCard", cardMap, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String result) {
                if (listener != null) {
                    listener.payResult(result);
                }
            }

            @Override
            public void onNetFail() {

            }
        });
    }

    private static boolean verify(String dataOrg, String sign, String mMode) {
        return true;
    }
}
