/*
 * Calls the platform ticket endpoints and writes the parsed results into LiveData objects supplied
 * by the caller, so callers observe results instead of receiving return values. One lazily created
 * instance is shared through getInstance. Each method builds a parameter map and posts it, either
 * with a loading indicator or silently. On success it parses the JSON "data" object into a Store
 * or Voucher and calls setValue. A network failure leaves the LiveData untouched everywhere except
 * verifyStore, and refreshTicketStatus and verifyStore both need a voucher already held in the
 * LiveData.
 */
package com.zalnotra.ddz8.ticket.repository;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.zalnotra.ddz8.bean.Store;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.frame.BaseModel;
import com.zalnotra.frame.JYApplication;
import com.zalnotra.frame.http.HttpCallback;
import com.zalnotra.frame.http.HttpUtil;
import com.zalnotra.frame.log.Logger;
import com.zalnotra.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformTicketRepository extends BaseModel {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PlatformTicketRepository instance;

    public static PlatformTicketRepository getInstance() {
        if (instance == null) {
            instance = new PlatformTicketRepository();
        }
        return instance;
    }

    /**
     * 按券号获取门店信息
     */
    public void fetchStoreLocation(String ticketNum, final MutableLiveData<Store> liveData) {
        Map<String, Object> objectMap = new HashMap<>(1);
        objectMap.put("ticketNum", ticketNum);
        SPUtils spUtils = SPUtils.getInstance(JYApplication.getInstance().appContext);

        // Coordinates are sent only when the browsed city matches the located city and the stored
        // location has exactly two entries; index 0 goes out as lat and index 1 as lng, both as
        // strings. Otherwise only ticketNum is posted.
        if (spUtils.getCurrentCityName().equals(spUtils.getLocationCityName())) {
            double[] currentLocation = spUtils.getCurrentLocation();
            if (currentLocation != null && currentLocation.length == 2) {
                objectMap.put("lat", currentLocation[0] + "");
                objectMap.put("lng", currentLocation[1] + "");
            }
        }
        HttpUtil.postSilently("platformTicketApi/getPlatformCodeLocation",
                objectMap, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String responseInfo) {
                        try {
                            JSONObject jsOb = new JSONObject(responseInfo);
                            JSONObject object = jsOb.optJSONObject("data");
                            // With no data object in the response, setValue is not called, so
                            // observers keep the earlier store.
                            if (object != null) {
                                //店铺信息
                                JSONObject optJson = object.optJSONObject("storesBean");
                                Store store = Store.fromJson(optJson);
                                // Only when both id and name are empty does the store get a
                                // placeholder name asking the user to choose a store, so observers
                                // still have text to display.
                                if (TextUtils.isEmpty(store.getId()) && TextUtils.isEmpty(store.getName())) {
                                    store.setName("请选择门店");
                                }
                                liveData.setValue(store);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and liveData keeps its previous
                            // value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetFail() {
                    }
                });
    }

    public void fetchTicketDetail(String ticketNum, final MutableLiveData<Voucher> liveData) {
        // Nothing is requested without a target LiveData or a ticket number.
        if (liveData == null || TextUtils.isEmpty(ticketNum)) return;
        Map<String, Object> param = new HashMap<>(2);
        param.put("ticketNum", ticketNum);
        // cityId is the located city's code, whatever city is being browsed.
        param.put("cityId", SPUtils.getInstance(JYApplication.getInstance().appContext).getLocationCityCode());

        //获取平台券详情
        HttpUtil.postWithLoading("platformTicketApi/getPlatformCodeAjax",
                param, new HttpCallback<String>() {
                    @Override
                    public void onNetSuccess(String responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo);
                            JSONObject data = object.optJSONObject("data");
                            // Unlike fetchStoreLocation, no null check on data comes before
                            // parsing and setValue.
                            Voucher voucher = Voucher.fromJson(data);
                            liveData.setValue(voucher);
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
     * 静默更新券的状态
     */
    public void refreshTicketStatus(final MutableLiveData<Voucher> liveData) {
        if (liveData == null) return;
        final Voucher curValue = liveData.getValue();
        // A voucher must already be loaded, because its ticket number is the request key.
        if (curValue == null) return;

        Map<String, Object> param = new HashMap<>(2);
        param.put("ticketNum", curValue.getTicketNum());
        param.put("cityId", SPUtils.getInstance(JYApplication.getInstance().appContext).getLocationCityCode());
        Logger.print("queryQrCouponStatus http postWithOutLoading..");

        //静默获取平台券状态
        HttpUtil.postSilently("platformTicketApi/getPlatformCodeAjax",
                param, new HttpCallback<String>() {

                    @Override
                    public void onNetSuccess(String response) {
                        try {
                            Logger.print("queryQrCouponStatus http post success data=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.optJSONObject("data");
                            Voucher newData = Voucher.fromJson(data);
                            // Reads the current value when the response arrives rather than using
                            // curValue, so a value set meanwhile by another call is the one
                            // compared.
                            Voucher oldData = liveData.getValue();
                            if (oldData != null) {
                                // Observers are notified only when the status differs. For
                                // example, old 1 and new 1 leave the old voucher in place even if
                                // other fields changed, while old 1 and new 2 replace it with the
                                // new voucher.
                                if (newData.getStatus() != oldData.getStatus()) {
                                    liveData.setValue(newData);
                                }
                            } else {
                                liveData.setValue(newData);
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

    public void verifyStore(String ticketNum, String storeId, final MutableLiveData<Voucher> liveData) {
        if (liveData == null) return;
        final Voucher curValue = liveData.getValue();
        // Returns early with no loaded voucher, because every callback mutates that voucher in
        // place.
        if (curValue == null) return;

        Map<String, Object> param = new HashMap<>();
        param.put("ticketNum", ticketNum);
        param.put("storeId", storeId);

        //店内核销接口调用
        HttpUtil.postWithLoading("platformTicketApi/storeVerification", param, new HttpCallback<String>() {
            @Override
            public void onNetSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // result defaults to 0 when missing, and any positive value counts as
                    // verified. For example, result 1 marks the voucher used and copies in the
                    // store name and verify time, while 0 or -1 marks it unused and leaves those
                    // fields as they were.
                    int result = jsonObject.optInt("result", 0);
                    curValue.setUsed(result > 0);
                    if (result > 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String storeName = data.optString("storeName");
                        String verTime = data.optString("verTime");
                        curValue.setStoresName(storeName);
                        curValue.setVerifyTime(verTime);
                    }
                    // curValue is the object the LiveData already holds, mutated in place, and
                    // setting it again is what notifies observers of the changed fields.
                    liveData.setValue(curValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors and network failures (below) both reset used to false and still
                    // notify observers, so the view learns the outcome of every attempt.
                    curValue.setUsed(false);
                    liveData.setValue(curValue);
                }
            }

            @Override
            public void onNetFail() {
                curValue.setUsed(false);
                liveData.setValue(curValue);
            }
        });
    }
}
