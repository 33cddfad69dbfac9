/*
 * Holds one promotional banner record and builds it from a JSON object through the static
 * fromJson. fromJson copies each JSON key into the field of the same name through the setters; the
 * one exception is activeImgUrl, which can fall back to the logo key. Values are stored as read:
 * times stay strings, and linkType, isButton and type stay ints. A missing string key becomes an
 * empty string and a missing int key becomes 0, which is what org.json's opt methods return.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

public class ActiveBanner {
    
    private String id;
    
    private String title;
    

    private String viceTitle; // 活动副标题

    private String cityCode;
    

    /**
     * beginTime and endTime are kept as raw strings with no parsing or ordering check, so any
     * comparison of the two is left to the caller.
     */
    private String beginTime;

    private String endTime;
    

    private String activeImgUrl; // 图片地址

    private String linkUrl;
    

    /**
     * Copied unchanged from the linkType key; 0 when the key is absent.
     */
    private int linkType;
    

    private int isButton;
    

    private String status;

     /**
      * Read with optInt, so a missing or non-numeric type key leaves 0.
      */
     private int type;
     

    private String link;
    

    private String buttonText;
    

    private String minImgUrl;
    

    private String cityName;
    

    private String time;

    public String getActiveImgUrl() {
        return activeImgUrl;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public void setActiveImgUrl(String activeImgUrl) {
        this.activeImgUrl = activeImgUrl;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsButton() {
        return isButton;
    }

    public String getLink() {
        return link;
    }

    public void setMinImgUrl(String minImgUrl) {
        this.minImgUrl = minImgUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    /**
     * 静态函数
     * 从json对象创建ActiveBanner
     * 
     * @param jsonObject json对象
     * @return ActiveBanner
     */
    public static ActiveBanner fromJson(JSONObject jsonObject) {
        // A null input returns null rather than an empty banner, so callers must null-check the
        // result.
        if (jsonObject == null)
            return null;
        // Any exception raised while filling the banner is printed and turns the whole result into
        // null, so no partly filled banner is returned.
        try {
            ActiveBanner activeBanner = new ActiveBanner();
            activeBanner.setId(jsonObject.optString("id"));
            activeBanner.setTitle(jsonObject.optString("title"));
            activeBanner.setViceTitle(jsonObject.optString("viceTitle"));
            activeBanner.setCityCode(jsonObject.optString("cityCode"));
            activeBanner.setBeginTime(jsonObject.optString("beginTime"));
            activeBanner.setEndTime(jsonObject.optString("endTime"));
            // activeImgUrl wins when present; otherwise the logo value is used, and if both keys
            // are absent the result is an empty string. For example, {"logo":"a.png"} gives a.png,
            // while {"activeImgUrl":"b.png","logo":"a.png"} gives b.png. The logo lookup is
            // evaluated every time, even when activeImgUrl exists.
            activeBanner.setActiveImgUrl(jsonObject.optString("activeImgUrl", jsonObject.optString("logo")));
            activeBanner.setLinkUrl(jsonObject.optString("linkUrl"));
            activeBanner.setLinkType(jsonObject.optInt("linkType"));
            // isButton is stored as an int, not a boolean; a missing key gives 0.
            activeBanner.setIsButton(jsonObject.optInt("isButton"));
            activeBanner.setStatus(jsonObject.optString("status"));
            activeBanner.setType(jsonObject.optInt("type"));
            activeBanner.setLink(jsonObject.optString("link"));
            activeBanner.setButtonText(jsonObject.optString("buttonText"));
            activeBanner.setMinImgUrl(jsonObject.optString("minImgUrl"));
            activeBanner.setCityName(jsonObject.optString("cityName"));
            // Every remaining string key that is absent leaves an empty string, not null.
            activeBanner.setTime(jsonObject.optString("time"));
            return activeBanner;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setButtonText(String button) {
        this.buttonText = button;
    }

    public void setIsButton(int isButton) {
        this.isButton = isButton;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
