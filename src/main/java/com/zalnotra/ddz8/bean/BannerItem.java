/*
 * Models a banner entry and fills it from JSON through fromJson, which copies keys straight into
 * fields via the setters with no validation and no try block. linkData, shareContent and
 * shareImgUrl carry the payload for the link or share chosen by linkType, and orderNum is only
 * stored, never used for sorting here. A null input yields null; otherwise every field is set,
 * with empty strings or 0 for absent keys.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

/**
 * Banner entry parsed from JSON. linkType is compared against the LINK_TYPE_* codes, and
 * LINK_TYPE_NONE means the banner has no link.
 */
public class BannerItem {

    /**
     * 无链接
     */
    public static final int LINK_TYPE_NONE = 1;

    /**
     * 普通商品
     */
    public static final int LINK_TYPE_GOODS = 2;

    /**
     * 首页
     */
    public static final int LINK_TYPE_HOME = 3;

    /**
     * 普通h5链接
     */
    public static final int LINK_TYPE_H5 = 4;

    /**
     * 跳转钱包转余额
     */
    public static final int LINK_TYPE_WALLET_TRANSFER = 5;

    /**
     * 跳转钱包现金充值
     */
    public static final int LINK_TYPE_WALLET_CASH_RECHARGE = 6;

    /**
     * 跳转钱包商圈币充值
     */
    public static final int LINK_TYPE_WALLET_COIN_RECHARGE = 7;

    /**
     * 跳转个人中心
     */
    public static final int LINK_TYPE_PERSONAL_CENTER = 8;

    /**
     * 跳转设置界面
     */
    public static final int LINK_TYPE_SETTINGS = 9;

    /**
     * 跳转扫一扫
     */
    public static final int LINK_TYPE_SCAN = 10;

    /**
     * 跳转分享到微信
     */
    public static final int LINK_TYPE_SHARE_WECHAT = 11;

    /**
     * 跳转分享微信朋友圈
     */
    public static final int LINK_TYPE_SHARE_MOMENTS = 12;

    /**
     * 跳转我的优惠券
     */
    public static final int LINK_TYPE_MY_COUPON = 13;

    /**
     * 跳转使用帮助
     */
    public static final int LINK_TYPE_HELP = 14;

    /**
     * 跳转消息
     */
    public static final int LINK_TYPE_MESSAGE = 15;

    /**
     * 跳转商圈详情
     */
    public static final int LINK_TYPE_BUSINESS_CIRCLE = 16;

    /**
     * 跳转专题列表
     */
    public static final int LINK_TYPE_TOPIC_LIST = 17;

    /**
     * 跳转类型
     */
    public static final String TYPE_JUMP = "TYPE_JUMP";

    private String id;

    private String imgUrl;

    /**
     * Holds one of the LINK_TYPE_* codes when the server sends one; after parsing it can also be
     * 0, which matches no constant.
     */
    private int linkType;

    /**
     * Kept as an opaque string; how it is read depends on linkType and is not decided in this
     * class.
     */
    private String linkData;

    private String shareContent;

    private String shareImgUrl;

    private int orderNum;

    private String title;
    
    private String customerId;

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLinkData() {
        return linkData;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * 静态函数
     * 从json对象中获取BannerItem
     * 
     * @param json json对象
     * @return BannerItem
     */
    public static BannerItem fromJson(JSONObject json) {
        // A null input returns null instead of an empty item.
        if (json == null)
            return null;
        BannerItem bannerItem = new BannerItem();
        bannerItem.setId(json.optString("id"));
        bannerItem.setImgUrl(json.optString("imgUrl"));
        // A missing linkType becomes 0. The codes run from 1 to 17, so such an item equals neither
        // LINK_TYPE_NONE nor any other code.
        bannerItem.setLinkType(json.optInt("linkType"));
        bannerItem.setLinkData(json.optString("linkData"));
        // orderNum defaults to 0 when the key is absent.
        bannerItem.setOrderNum(json.optInt("orderNum"));
        bannerItem.setShareContent(json.optString("shareContent"));
        bannerItem.setTitle(json.optString("title"));
        // shareImgUrl is read from the same imgUrl key as imgUrl, so after parsing both fields
        // hold the same string; only setShareImgUrl can make them differ.
        bannerItem.setShareImgUrl(json.optString("imgUrl"));
        bannerItem.setCustomerId(json.optString("customerId"));
        // The string fields are empty rather than null when their keys are absent.
        return bannerItem;
    }
}
