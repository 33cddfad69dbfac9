/*
 * Asks the update server, on a new background thread, whether a newer build exists for a given
 * package and version code. It reduces the JSON reply to one of three status codes and passes that
 * code, together with the reply object, to an UpdateCallback. A network failure produces
 * STATUS_FAILED with a locally built JSON object instead.
 */
package com.zalnotra.frame.update;

import android.content.Context;

import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /** The system property ddz8.checkUrl points it at another update server. */
    private String CHECK_URL = System.getProperty("ddz8.checkUrl", "http://admin.update-host.example/checkUpdate.jy/checkUpdate");
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_NEED_UPDATE = 1;
    public static final int STATUS_LATEST = 2;

    /**
     * 版本更新检查
     *
     * @param context    上下文
     */
    public void checkUpdate(Context context, Boolean needDialog, String appPkg, int versionCode, final UpdateCallback callback) {
        // A new thread keeps the request setup off the caller's thread; the callback runs wherever
        // HttpUtil delivers its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("appPkg", appPkg);
                    // The version code is sent as text, so 57 becomes "57"; device is always sent
                    // as "1".
                    param.put("versionCode", "" + versionCode);
                    param.put("device", "1");
                    HttpUtil.postSilently(CHECK_URL, param, new HttpCallback<String>() {

                        @Override
                        public void onNetSuccess(String data) {
                            Logger.print("CheckUpdateTool onNetSuccess data=" + data);
                            int status = STATUS_FAILED;
                            try {
                                JSONObject o = new JSONObject(data);
                                // optInt yields 0 for missing or non-numeric fields. So
                                // {"result":1,"update":1} gives STATUS_NEED_UPDATE, {"result":1}
                                // gives STATUS_LATEST, and any other result value gives
                                // STATUS_FAILED.
                                int ret = o.optInt("result");
                                if (ret == 1) {
                                    ret = o.optInt("update");
                                    if (ret == 1) {
                                        status = STATUS_NEED_UPDATE;
                                    } else {
                                        status = STATUS_LATEST;
                                    }
                                }
                                callback.onResult(status, o);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNetFail() {
                            Logger.print("CheckUpdateTool onNetFail");
                            try {
                                // The synthetic reply mirrors the server's shape, with result 0
                                // and a user-facing message, so callers can read both cases the
                                // same way.
                                JSONObject o = new JSONObject();
                                o.put("result", 0);
                                o.put("msg", "服务器状态异常，请稍后重试");
                                callback.onResult(STATUS_FAILED, o);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * status is one of the STATUS constants; obj is the parsed server reply or the synthetic
     * failure object.
     */
    public interface UpdateCallback {
        public void onResult(int status, JSONObject obj);
    }
}
