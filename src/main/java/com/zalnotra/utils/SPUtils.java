/*
 * Persists app settings, cached JSON, location, payment order details, the logged-in user's
 * profile and search history as key-value pairs in one private SharedPreferences file, reached
 * through a lazily created process-wide instance. Each accessor reopens the file with
 * getSharedPreferences and reads or writes one hard-coded key. Missing values fall back to "", 0
 * or false. Some writers use commit, which writes to disk synchronously and returns a success flag
 * that is ignored here. Others use apply, which updates memory at once and writes in the
 * background. Readers see either kind of write straight away. getInstance must be called with a
 * context before any accessor is used.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.ddz8.bean.UserInfo;

public class SPUtils {
    /**
     * Holds the single instance; getInstance assigns it once, on the first call.
     */
    public static SPUtils spUtil;
    private Context context;
    /**
     * Names the preference file for every accessor. The field is not final and is read on each
     * access.
     */
    public static String REFERENCE_PRIVATE_NAME = "REFERENCE_PRIVATE_NAME";//存放轻量级数据
    public static final String KEY_LOGIN_USERID = "KEY_LOGIN_USERID";

    /**
     * Synchronized so that two threads making the first call at the same moment still create only
     * one instance. Only the context from that first call is kept, so a later
     * getInstance(otherContext) returns the same object, still bound to the first context.
     */
    public static synchronized SPUtils getInstance(Context context) {
        if (null == spUtil) {
            spUtil = new SPUtils();
            spUtil.context = context;
        }
        return spUtil;
    }

    private SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE limits the file to this app, and one file backs all keys below.
        return context.getSharedPreferences(REFERENCE_PRIVATE_NAME, Context.MODE_PRIVATE);
    }

    //----------------------是否同意声明-----------------------------------
    /**
     * 是否已经同意声明
     */
    public boolean hasAgreeStatement() {
        // Stays false until setAgreeStatement(true) has been called.
        return getSharedPreferences().getBoolean("agreeStatement", false);
    }

    public void setAgreeStatement(boolean status) {
        getSharedPreferences().edit().putBoolean("agreeStatement", status).commit();
    }
    //----------------------是否同意声明-----------------------------------

    //----------------------渠道/app支付完成/成功后跳转的页面-----------------------------------
    public void setChannelOrderPaySuccessUrl(String url) {
        // apply, so the write reaches disk asynchronously and gives no result.
        getSharedPreferences().edit().putString("channelPaySuccessUrl", url).apply();
    }

    public String getChannelOrderPaySuccessUrl() {
        return getSharedPreferences().getString("channelPaySuccessUrl", "");
    }
    //----------------------渠道/app支付完成/成功后跳转的页面-----------------------------------

    //----------------------地图模式-----------------------------------
    public void setMapType(int mapType) {
        getSharedPreferences().edit().putInt("mapType", mapType).commit();
    }

    public int getMapType() {
        // Returns 0 when no map type has been saved.
        return getSharedPreferences().getInt("mapType", 0);
    }

    //----------------------地图模式-----------------------------------

    //----------------------选择的城市-----------------------------------
    public void setCurrentCityCode(String code) {
        getSharedPreferences().edit().putString("currentCityCode", code).commit();
    }

    public String getCurrentCityCode() {
        return getSharedPreferences().getString("currentCityCode", "");
    }

    public void setCurrentCityName(String name) {
        getSharedPreferences().edit().putString("currentCityName", name).commit();
    }

    public String getCurrentCityName() {
        return getSharedPreferences().getString("currentCityName", "");
    }
    //----------------------选择的城市-----------------------------------

    //---------------------定位的城市---------------------------------

    public void setLocationCityCode(String code) {
        // These keys are separate from the selected-city keys, so saving one pair leaves the other
        // pair unchanged.
        getSharedPreferences().edit().putString("locationCityCode", code).commit();
    }

    public String getLocationCityCode() {
        return getSharedPreferences().getString("locationCityCode", "");
    }

    public void setLocationCityName(String name) {
        getSharedPreferences().edit().putString("locationCityName", name).commit();
    }

    public String getLocationCityName() {
        return getSharedPreferences().getString("locationCityName", "");
    }

    //-----------------------定位的城市-------------------------------

    //-----------------------当前位置的坐标-------------------------------

    public void setCurrentLocation(double latitude, double longitude) {
        // Both coordinates go through one editor and one commit, so a reader sees both new values
        // together.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Doubles are stored as decimal strings through concatenation, e.g. 39.9 becomes "39.9"
        // and 0.0 becomes "0.0".
        editor.putString("latitude", latitude + "");
        editor.putString("longitude", longitude + "");
        editor.commit();
    }

    /**
     * 未保存坐标时返回null
     */
    public double[] getCurrentLocation() {
        SharedPreferences preferences = getSharedPreferences();
        // The default "0" is returned when a key has never been written.
        String latitude = preferences.getString("latitude", "0");
        String longitude = preferences.getString("longitude", "0");
        if (latitude == "0" || longitude == "0") {
            return null;
        }
        double[] result = null;
        try {
            // The array is allocated before parsing. If a stored string fails to parse, the method
            // still returns an array, and any slot not yet filled stays 0.0.
            result = new double[2];
            result[0] = Double.parseDouble(latitude);
            result[1] = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    //-----------------------当前位置的坐标-------------------------------


    //----------------------AreaDictionaries-----------------------------------
    public String getAreaDictionaries() {
        return getSharedPreferences().getString("AreaDictionaries", "");
    }

    public void setAreaDictionaries(String areaDictionaries) {
        // Saved with apply, unlike the city JSON setter's neighbours that use commit.
        getSharedPreferences().edit().putString("AreaDictionaries", areaDictionaries).apply();
    }

    //----------------------AreaDictionaries-----------------------------------

//----------------------是否第一次启动app-----------------------------------

    public boolean getStartApp() {
        // Returns false until setStartApp has stored a value.
        return getSharedPreferences().getBoolean("startApp", false);
    }

    public void setStartApp(boolean firstStart) {
        getSharedPreferences().edit().putBoolean("startApp", firstStart).commit();
    }
//----------------------是否第一次启动app-----------------------------------

    //-----------------------------取出商家分类筛选的json-------------------


    public String getMerchantFilterJsonData() {
        return getSharedPreferences().getString("allMerchantJsonData", "");
    }


    public void setMerchantFilterJsonData(String json) {
        // Overwrites the whole cached JSON string in one synchronous write.
        getSharedPreferences().edit().putString("allMerchantJsonData", json).commit();
    }

    //-----------------------------取出商家分类筛选的json-------------------


//-----------------------------取出城市分类筛选的json-------------------


    public String getCityJsonData() {
        return getSharedPreferences().getString("cityJson", "");
    }

    public void saveCityJsonData(String json) {
        getSharedPreferences().edit().putString("cityJson", json).apply();
    }
//-----------------------------取出城市分类筛选的json-------------------

    // ----------------------------支付订单-------------------------------

//----------------------------保存支付订单编号--------------

    /**
     * 保存支付订单编号到本地
     *
     * @param orderNum 订单编号
     */
    public void setPayOrderNum(String orderNum) {
        // Each new order number replaces the previous one, so only one order is remembered at a
        // time.
        getSharedPreferences().edit().putString("orderNum", orderNum).apply();
    }

    /**
     * 获取当前支付订单编号（如果没有将返回空字符串）
     *
     * @return 当前支付订单编号
     */
    public String getPayOrderNum() {
        return getSharedPreferences().getString("orderNum", "");
    }

//----------------------------保存支付订单编号--------------


    //----------------------------保存支付订类型--------------

    /**
     * 保存支付订单类型到本地
     *
     * @param orderType 订单类型
     */
    public void setPayOrderType(int orderType) {
        getSharedPreferences().edit().putInt("orderType", orderType).apply();
    }

    /**
     * 获取当前支付订单类型（如果没有将返回0）
     *
     * @return 当前支付订单类型
     */
    public int getPayOrderType() {
        return getSharedPreferences().getInt("orderType", 0);
    }

//----------------------------保存支付订类型--------------

    //----------------------------保存支付订单orderEntity--------------

    /**
     * 保存支付订单的orderEntity到本地
     *
     * @param orderEntity orderEntity标记
     */
    public void setPayOrderEntity(boolean orderEntity) {
        // The boolean is stored as the string "true" or "false". The getter returns that string,
        // or "" if the value was never saved.
        getSharedPreferences().edit().putString("orderEntity", String.valueOf(orderEntity)).apply();
    }

    /**
     * 获取当前支付订单的orderEntity（如果没有将返回空字符串）
     */
    public String getPayOrderEntity() {
        return getSharedPreferences().getString("orderEntity", "");
    }

//----------------------------保存支付订单orderEntity--------------


    // ----------------------------支付订单-------------------------------

    //------------------------保存登录的用户资料-----------------------------------
    public void saveLoginUser(UserInfo mUser) {
        // All profile fields are staged in one editor and committed together.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("userId", mUser.getUserId());
        editor.putString("sessionId", mUser.getSessionId());
        editor.putString("mobile", mUser.getMobile());
        editor.putString("banlanceStr", mUser.getBalance());
        editor.putString("email", mUser.getEmail());
        editor.putString("pwd", mUser.getPassword());
        editor.putString("nickName", mUser.getNickName());
        editor.putString("imgUrl", mUser.getHeadImage());
        editor.putString("birthday", mUser.getBirthday());
        editor.putString("gender", mUser.getGender());
        editor.putString("inviteCode", mUser.getInviteCode());
        // The three account-binding states are stored as booleans, unlike the string fields above.
        editor.putBoolean("isBindWechat", mUser.isWxBind());
        editor.putBoolean("isBindQQ", mUser.isQqBind());
        editor.putBoolean("isBindSina", mUser.isWbBind());
        editor.commit();
    }

    /**
     * Builds a new UserInfo from six of the saved keys: mobile, session, nickname, head image,
     * birthday and gender. Nickname, birthday and gender fall back to fixed placeholder text when
     * missing; the others fall back to "".
     */
    public UserInfo getLoginUser() {
        SharedPreferences preferences = getSharedPreferences();
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setMobile(preferences.getString("mobile", ""));
        mUserInfo.setSessionId(preferences.getString("sessionId", ""));
        mUserInfo.setNickName(preferences.getString("nickName", "系统名称"));
        mUserInfo.setHeadImage(preferences.getString("imgUrl", ""));
        mUserInfo.setBirthday(preferences.getString("birthday", "未设置"));
        mUserInfo.setGender(preferences.getString("gender", "未设置"));
        return mUserInfo;
    }
//------------------------保存登录的用户资料-----------------------------------

    public boolean isLogin() {
        // An independent flag that saveLoginUser does not set, so login state changes only through
        // setLogin.
        return getSharedPreferences().getBoolean("isLogin", false);
    }

    public void setLogin(boolean isLogin) {
        getSharedPreferences().edit().putBoolean("isLogin", isLogin).apply();
    }

//-----------------------------更新用户资料----------------------------------
    public void refreshUserHeaderImg(String imgUrl) {
        // This and the other refresh methods ignore null or empty input, so the previously saved
        // value is kept.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        getSharedPreferences().edit().putString("imgUrl", imgUrl).commit();
    }


    public void refreshUserBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        getSharedPreferences().edit().putString("birthday", birthday).commit();
    }

    public void refreshUserGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        getSharedPreferences().edit().putString("gender", gender).commit();
    }


    public void refreshUserPhone(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        getSharedPreferences().edit().putString("mobile", mobile).commit();
    }


    public void refreshUserNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        getSharedPreferences().edit().putString("nickName", nickName).commit();
    }
//-----------------------------更新用户资料-----------------------------------


//-----------------------------------存放简单的字符串和布尔值------

    public void saveString(String key, String value) {
        // Generic keys share the file with the fixed keys above, so saveString("mobile", …) would
        // replace the saved phone number.
        getSharedPreferences().edit().putString(key, value).apply();
    }


    public String getString(String key) {
        // Returns "" for a missing key, the same result as an explicitly stored empty string.
        return getSharedPreferences().getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }


    public boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

//-----------------------------------存放简单的字符串和布尔值------

    //-----------------------------------搜索记录------

    public void setSearchHistory(String data) {
        // History is kept as one comma-joined string, oldest entry first. For example, with "a,b"
        // saved, adding "b" leaves it unchanged, while adding "c" stores "a,b,c".
        SharedPreferences preferences = getSharedPreferences();
        String history = preferences.getString("searchHistory", "");
        if (!TextUtils.isEmpty(history)) {
            String[] historyList = history.split(",");
            boolean flag = false;
            for (int i = 0; i < historyList.length; ++i) {
                // Matching is exact and case-sensitive, so "A" and "a" are kept as two separate
                // entries.
                if (data.equals(historyList[i])) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                // A new term is appended at the end, so the stored order is insertion order.
                history = new StringBuffer(history).append(",").append(data).toString();
            }
        } else {
            // With no saved history, the term becomes the whole string, with no leading comma.
            history = data;
        }
        preferences.edit().putString("searchHistory", history).apply();

    }

    public String[] getSearchHistory() {
        String history = getSharedPreferences().getString("searchHistory", "");
        // Returns an empty array, not null, when nothing is saved or the history was cleared.
        String[] historyList = new String[0];
        if (!TextUtils.isEmpty(history)) {
            // Text that contains a comma comes back as several entries, because reading splits on
            // every comma.
            historyList = history.split(",");
        }
        return historyList;
    }


    /**
     * 清除搜索历史记录
     */
    public void clearSearchHistory() {
        // Stores "" instead of removing the key; getSearchHistory treats "" as an empty history.
        getSharedPreferences().edit().putString("searchHistory", "").apply();
    }

    //-----------------------------------搜索记录------

}
