/*
 * Sends app requests through RxHttp and reports the outcome to an HttpCallback. initRxHttp
 * registers a hook that stamps each later request with client headers, the stored session token
 * and the current city, so it must run before the first request. Form POSTs and file uploads parse
 * the body as JSON and branch on its result field. A positive code passes the raw text to
 * onNetSuccess, -1 clears the stored login and opens LoginActivity, and anything else shows a
 * toast. GETs hand back the body without inspecting it, and every success and error path dismisses
 * the shared loading dialog.
 */
package com.zalnotra.frame.http;

import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.ddz8.bean.UserInfo;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.comm.LoginActivity;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.frame.network.NetworkState;
import com.zalnotra.utils.SPUtils;
import com.zalnotra.utils.ToastUtil;
import com.rxjava.rxlife.RxLife;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.param.RxHttp;

public class HttpUtil {

    public final static String TERM_TYPE = "2";

    public static void init(){
    }

    public static void initRxHttp(){
        RxHttp.setDebug(false);

        // The hook runs for each request as it is built, whatever its method. The token and city
        // are therefore read fresh each time, and a login or logout applies to the next request.
        RxHttp.setOnParamAssembly(new Function<Param, Param>() {
            @Override
            public Param apply(Param param) throws Exception{
                Method method = param.getMethod();
                if (method.isGet()) {  //Get请求
                } else if (method.isPost()) { //Post请求
                }

                String token = SPUtils.getInstance(JYApplication.getInstance().currentActivity).getLoginUser().getSessionId();
                // Logs only whether a token exists, never its value.
                Logger.print("RxHttp setOnParamAssembly token set=" + !TextUtils.isEmpty(token));
                // cityName is added as a request parameter rather than a header, so it goes in the
                // query of a GET and in the form body of a POST.
                return param.addHeader("termType", TERM_TYPE).addHeader("token", token).addHeader("version", "20")
                        .addHeader("versionName", "1.1.4")
                        .add("cityName", SPUtils.getInstance(JYApplication.getInstance().currentActivity).getCurrentCityName());
            }
        });
    }

    public static void postWithLoading(String url, Map<? extends String,?> params, HttpCallback callback){
        postWithAppContext(url, params, callback, true);
    }

    //静默请求，不显示loading
    public static void postSilently(String url, Map<? extends String,?> params, HttpCallback callback){
        postWithAppContext(url, params, callback, false);
    }

    /**
     * JYApplication's current activity serves both for the RxLife binding and for toasts and the
     * login redirect.
     */
    public static void postWithAppContext(String url, Map<? extends String,?> params, HttpCallback<String> callback, boolean isShowLoading){
        post(JYApplication.getInstance().currentActivity, url, params, callback, isShowLoading);
    }

    //静默请求，不显示loading
    public static void request(String url, Map<? extends String,?> params, HttpCallback<String> callback){
        postWithAppContext(url, params, callback, false);
    }

    public static void postWithActivity(JYActivity activity, String url, Map<? extends String,?> params, HttpCallback<String> callback, boolean isShowLoading){
        post(activity, url, params, callback, isShowLoading);
    }

    public static void post(JYActivity activity, String url, Map<? extends String,?> params, HttpCallback<String> callback, boolean isShowLoading){
        // A null map becomes an empty one, so a request with no parameters still has a map to add.
        if(params == null){
            params = new HashMap<>(0);
        }
        // Both subscribe branches call dismissLoading, so the dialog shown here is closed on
        // success or error.
        if (isShowLoading){
            JYApplication.getInstance().showDefaultLoading();
        }
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to the
        // activity's lifecycle.
        RxHttp.postForm(url)
                .addAll(params)
                .asString()
                .as(RxLife.asOnMain(activity))
                .subscribe(result -> {
                    // Only a non-empty body starting with { is parsed. Anything else, such as an
                    // HTML error page starting with <, gets the generic failure toast.
                    if(!TextUtils.isEmpty(result) && result.startsWith("{")){
                        JSONObject obj = new JSONObject(result);
                        // A missing or non-numeric result field reads as 0, which falls into the
                        // failure branch.
                        int resultCode = obj.optInt("result", 0);
                        String msg = null;
                        // Success leaves msg null, so no toast is shown.
                        if(resultCode > 0){
                            if(callback != null){
                                callback.onNetSuccess(result);
                            }
                        }else if(resultCode == -1){
                            // Code -1 signs the user out in this order: clear the login flag,
                            // store an empty UserInfo, post ACTION_REFRESH_USER_INFO, open
                            // LoginActivity, then call onNetFail. The toast defaults to asking for
                            // a new login.
                            SPUtils.getInstance(activity).setLogin(false);
                            SPUtils.getInstance(activity).saveLoginUser(new UserInfo());
                            activity.getRxManager().post("ACTION_REFRESH_USER_INFO", new UserInfo());
                            msg = obj.optString("msg", "重新登录");
                            // The Intent is built from the current activity but started from the
                            // activity passed in.
                            activity.startActivity(new Intent(JYApplication.getInstance().currentActivity, LoginActivity.class));
                            if(callback != null){
                                callback.onNetFail();
                            }
                        }else {
                            // Every other code, including 0 and any negative other than -1,
                            // reports failure and shows the server's msg or a network-check
                            // default.
                            if(callback != null){
                                callback.onNetFail();
                            }
                            msg = obj.optString("msg", "数据错误，请检查网络");
                        }
                        // An empty msg in the response suppresses the toast.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtil.showToast(activity, msg);
                        }
                    }else {
                        ToastUtil.showToast(activity, "数据错误，请检查网络");
                        if(callback != null){
                            callback.onNetFail();
                        }
                    }
                    JYApplication.getInstance().dismissLoading();
                }, e->{
                    // On a request error the code logs, dismisses the dialog, shows a toast only
                    // when there is no connection at all, and then reports failure.
                    Logger.print("HttpUtil post onError throwable=" + e);
                    JYApplication.getInstance().dismissLoading();
                    if (JYApplication.getInstance().getNetworkState() == NetworkState.NONE){
                        ToastUtil.showToast(activity, "网络异常，请检查网络");
                    }
                    if(callback != null){
                        callback.onNetFail();
                    }
                });
    }

    /**
     * 静默请求，不显示loading
     */
    public static void getSilently(String url, Map<? extends String,?> params, HttpCallback callback){
        doGet(url, params, callback, false);
    }

    public static void get(String url, Map<? extends String,?> params, HttpCallback callback){
        doGet(url, params, callback, true);
    }

    /**
     * The body goes to onNetSuccess as is, with no result-code check or login handling. On error
     * the request only logs and dismisses the dialog, and the callback receives nothing.
     */
    private static void doGet(String url, Map<? extends String,?> params, HttpCallback callback, boolean isShowLoading){
        if(isShowLoading){
            JYApplication.getInstance().showDefaultLoading();
        }
        Logger.print("token set=" + !TextUtils.isEmpty(SPUtils.getInstance(JYApplication.getInstance().currentActivity).getLoginUser().getSessionId()));
        RxHttp.get(url)
                .addAll(params)
                .asString()
                .as(RxLife.asOnMain(JYApplication.getInstance().currentActivity))
                .subscribe(response -> {
                    if(callback != null){
                        callback.onNetSuccess(response);
                    }
                    JYApplication.getInstance().dismissLoading();
                }, e->{
                    Logger.print("HttpUtil get error msg:" + e.getMessage());
                    JYApplication.getInstance().dismissLoading();
                });
    }

    public static void uploadFile(String url, List<File> fileList, HttpCallback callback){
        // Uploads the files with no extra form fields; the null map becomes an empty one in
        // uploadFileWithParams.
        uploadFileWithParams(url, fileList, null, callback);
    }

    public static void uploadFileWithParams(String url, List<File> fileList,
                                            Map<? extends String,?> params, HttpCallback callback){
        if(params == null){
            params = new HashMap<>(0);
        }
        JYApplication.getInstance().showDefaultLoading();
        RxHttp.postForm(url)
                .addFile("attach", fileList)
                .addAll(params)
                .asString()
                .as(RxLife.asOnMain(JYApplication.getInstance().currentActivity))
                .subscribe(result -> {
                    Logger.print("HttpUtil uploadFile result=" + result);
                    if(!TextUtils.isEmpty(result) && result.startsWith("{")) {
                        JSONObject obj = new JSONObject(result);
                        int resultCode = obj.optInt("result", 0);
                        String msg = null;
                        if (resultCode > 0) {
                            if(callback != null){
                                callback.onNetSuccess(result);
                            }
                            // Unlike post, a success message is toasted too, defaulting to an
                            // empty string.
                            msg = obj.optString("msg", "");
                        }else if(resultCode == -1) {
                            msg = obj.optString("msg", "重新登录");
                            // Same sign-out steps as post, all through the current activity, but
                            // no callback method is called in this branch.
                            SPUtils.getInstance(JYApplication.getInstance().currentActivity).setLogin(false);
                            SPUtils.getInstance(JYApplication.getInstance().currentActivity).saveLoginUser(new UserInfo());
                            JYApplication.getInstance().currentActivity.getRxManager().post("ACTION_REFRESH_USER_INFO", new UserInfo());
                            JYApplication.getInstance().currentActivity.startActivity(new Intent(JYApplication.getInstance().currentActivity, LoginActivity.class));
                        }else {
                            if(callback != null){
                                callback.onNetFail();
                            }
                            msg = obj.optString("msg", "数据错误，请检查网络");
                        }
                        // The toast has no empty check here, so it runs for every JSON body.
                        ToastUtil.showToast(JYApplication.getInstance().currentActivity, msg);
                    }else {
                        ToastUtil.showToast(JYApplication.getInstance().currentActivity, "数据错误，请检查网络");
                        if(callback != null){
                            callback.onNetFail();
                        }
                    }
                    JYApplication.getInstance().dismissLoading();
                }, e->{
                    Logger.print("HttpUtil get error msg:" + e.getMessage());
                    JYApplication.getInstance().dismissLoading();
                    // Errors report onNetFail without the no-network toast that post shows.
                    if(callback != null){
                        callback.onNetFail();
                    }
                });

    }

}
