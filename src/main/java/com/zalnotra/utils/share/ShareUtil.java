/*
 * Wraps the ShareSDK one-key share dialog and the Mob privacy consent calls. share fills an
 * OnekeyShare with a title, text, network image URL and link, then shows it. The share outcome
 * (cancel, success or failure) is reported as a toast posted to the application's current
 * activity. submitPrivacyGrant starts two independent asynchronous calls: one fetches the share
 * privacy policy and logs its content, the other reports that the user granted consent. The grant
 * is not chained to the fetch, so it does not wait for the policy to arrive.
 */
package com.zalnotra.utils.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.ToastUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.PrivacyPolicy;

import java.util.HashMap;

public class ShareUtil {

    public static void share(final Context context, String title, String text, String image, String url) {
        // A new builder is made on each call, so settings never carry over between shares; image
        // is a URL to fetch, not a local path.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // text是分享文本
        oks.setText(text);
        // imageUrl是网络图片的url
        oks.setImageUrl(image);
        // 分享链接
        oks.setUrl(url);
        oks.setDialogMode(true);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                // The toast goes through runOnUiThread, so it shows on the main thread whatever
                // thread the callback runs on. currentActivity is read both when posting and when
                // running, and must be set at both times.
                JYApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(JYApplication.getInstance().currentActivity, "分享取消");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                JYApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(JYApplication.getInstance().currentActivity, "分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                JYApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(JYApplication.getInstance().currentActivity, "分享失败");
                    }
                });
            }
        });
        oks.show(context);
    }


    public static void submitPrivacyGrant() {
        // 获取分享权限内容
        final int TYPE_SHARE = 1; // 表示分享内容
        // Type 1 requests the share policy content. The call returns at once, and the result only
        // reaches the log in onComplete.
        MobSDK.getPrivacyPolicyAsync(TYPE_SHARE, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy data) {
                // A null policy is skipped, so nothing is logged.
                if (data != null) {
                    String url = data.getContent();

                    Logger.print("Mob share url="+url);
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
            }
        });

        //提交用户的隐私授权结果
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            // The true passed above records consent as granted without asking the user; either
            // outcome is only logged.
            @Override
            public void onComplete(Void data) {
                Logger.print("Mob share grant success.");
            }
            @Override
            public void onFailure(Throwable t) {
                Logger.print("Mob share grant fail.");
            }
        });
    }
}
