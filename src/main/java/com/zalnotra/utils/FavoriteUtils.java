/*
 * Sends a favourite request for one merchant or commodity and reports the resulting state.
 * setFavorStatus posts objectType and objectId through HttpUtil.postSilently. The request carries
 * no add or remove flag, so the new state is read from data.isCollect in the reply. A positive
 * result passes that value to the optional listener and shows a toast on the current activity;
 * otherwise the listener gets -1.
 */
package com.zalnotra.utils;

import android.text.TextUtils;

import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUtils {

    /**
     * These values are sent as objectType: 1 for a commodity, 2 for a merchant.
     */
    public static final int TYPE_FAVORITE_MERCHANT = 2;//商户(详情)
    public static final int TYPE_FAVORITE_COMMODITY = 1;//收藏商品(详情)


    /**
     * 收藏操作
     *
     * @param objectType
     * @param objectId
     */
    public static void setFavorStatus(int objectType, String objectId
            , FavoriteStatusListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("objectType", objectType + "");//对象类型  1商品 2 商家
        map.put("objectId", objectId);
        /**
         * 1 添加
         * 0取消
         */

        HttpUtil.postSilently("myInfoApi/addUserCollect", map,
                new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing result field reads as 0, so it takes the failure branch.
                            if (jsonObject.optInt("result", 0) > 0) {
                                JSONObject object = jsonObject.optJSONObject("data");
                                int isCollect = object.optInt("isCollect");
                                if (listener != null) {
                                    listener.favoritesStatusListener(isCollect);
                                }
                                String tip = "";
                                // Any isCollect other than 1, including a missing field read as 0,
                                // gives the cancel message.
                                if (isCollect == 1) {
                                    tip = "收藏成功";
                                } else {
                                    tip = "取消收藏成功";
                                }
                                if (!TextUtils.isEmpty(tip)) {
                                    ToastUtil.showToast(JYApplication.getInstance().currentActivity, tip);
                                }
                            } else {
                                if (listener != null) {
                                    listener.favoritesStatusListener(-1);//搜藏失败
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged and the listener is not called; the
                            // listener is not called on network failure either.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetFail() {

                    }
                });
    }

    public interface FavoriteStatusListener {
        void favoritesStatusListener(int status);
    }
}
