/*
 * Holds a product or product spec for display and converts a JSON object into it through fromJson.
 * The JSON may name several fields with either of two keys, and fromJson tries the primary key
 * first and then the alternative. Two fields are derived rather than copied: the sold count can be
 * a sum of two counters, and the validity text is assembled from two dates. setTitleColor
 * normalizes short or empty colors, and isSpecialGoods is computed from goodsType. Any failure
 * during parsing yields null.
 */
package com.zalnotra.ddz8.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class GoodsSpec {
    private String id; // 商品id

    private String specId; // 商品规格ID

    private String name; // 商品名称

    private String productInfo; // 商品备注

    private String salePrice; // 需要支付的商圈币

    /**
     * maxPrice and minPrice are stored as raw strings with no numeric check or ordering between
     * them.
     */
    private String maxPrice;

    private String minPrice;

    private String imgUrl; // 商品小图

    private String productSpecies; // 商品分类

    private String productType; // 商品类型

    private String virtualStatus; // 虚拟商品方式

    private String tips; // 商品提示

    private String origiPrice;

    /**
     * Filled from soldNum, or from saleCount plus waterCount when soldNum is not positive.
     */
    private int soldCount;

    private int changeNum;

    private boolean showTitle; // 是否显示标题

    private String title; // 标题

    private String titleColor;

    private String subTitle; // 副标题

    private String validityText; // 兑换有效期：startDate-endDate

    /**
     * Never read from JSON directly; fromJson derives it from goodsType.
     */
    private boolean isSpecialGoods;

    private int goodsType; // 商品类型

    public int getChangeNum() {
        return changeNum;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getOrigiPrice() {
        return origiPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductSpecies(String productSpecies) {
        this.productSpecies = productSpecies;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductSpecies() {
        return productSpecies;
    }

    public String getProductType() {
        return productType;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public String getSpecId() {
        return specId;
    }

    public String getTips() {
        return tips;

    }

    public String getValidityText() {
        return validityText;
    }

    public String getVirtualStatus() {
        return virtualStatus;
    }

    public boolean isSpecialGoods() {
        return isSpecialGoods;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setOrigiPrice(String origiPrice) {
        this.origiPrice = origiPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setValidityText(String validityText) {
        this.validityText = validityText;
    }

    public void setVirtualStatus(String virtualStatus) {
        this.virtualStatus = virtualStatus;
    }

    public void setSpecialGoods(boolean specialGoods) {
        this.isSpecialGoods = specialGoods;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 静态函数 从json对象转换为GoodsSpec对象
     * 
     * @param jsonObject json对象
     * @return GoodsSpec对象
     */
    public static GoodsSpec fromJson(JSONObject jsonObject) {
        // A null input returns null, as does any exception caught below.
        if (jsonObject == null)
            return null;
        try {
            GoodsSpec goodsSpec = new GoodsSpec();
            goodsSpec.setId(jsonObject.optString("id"));
            goodsSpec.setSpecId(jsonObject.optString("specId"));
            // name uses the name key, then goodsName, then an empty string. For example,
            // {"goodsName":"Tea"} gives "Tea".
            goodsSpec.setName(jsonObject.optString("name", jsonObject.optString("goodsName", "")));
            goodsSpec.setProductInfo(jsonObject.optString("productInfo", jsonObject.optString("goodsNote", "")));
            goodsSpec.setSalePrice(jsonObject.optString("salePrice"));
            goodsSpec.setMaxPrice(jsonObject.optString("maxPrice"));
            goodsSpec.setMinPrice(jsonObject.optString("minPrice"));
            // The imgUrl key wins; otherwise the raw imageJson string is stored unchanged as the
            // image URL.
            goodsSpec.setImgUrl(jsonObject.optString("imgUrl", jsonObject.optString("imageJson", "")));
            goodsSpec.setProductSpecies(jsonObject.optString("productSpecies"));
            goodsSpec.setProductType(jsonObject.optString("productType"));
            goodsSpec.setVirtualStatus(jsonObject.optString("virtualStatus"));
            goodsSpec.setTips(jsonObject.optString("tips"));
            // origiPrice falls back to marketPrice; an empty string results when both are absent.
            goodsSpec.setOrigiPrice(jsonObject.optString("origiPrice", jsonObject.optString("marketPrice")));
            int soldNum = jsonObject.optInt("soldNum");
            // soldNum is missing (0) or not positive, so the count is rebuilt from two other keys.
            // For example, soldNum absent, saleCount 12 and waterCount 30 give 42; with all three
            // absent the count is 0.
            if (soldNum <= 0) {
                int saleCount = jsonObject.optInt("saleCount", 0);
                int waterCount = jsonObject.optInt("waterCount");
                soldNum = saleCount + waterCount;
            }
            goodsSpec.setSoldCount(soldNum);
            goodsSpec.setChangeNum(jsonObject.optInt("changeNum"));
            goodsSpec.setTitle(jsonObject.optString("title"));
            goodsSpec.setSubTitle(jsonObject.optString("subTitle"));
            // This goes through setTitleColor, so a missing or short titleColor is replaced by
            // white.
            goodsSpec.setTitleColor(jsonObject.optString("titleColor"));
            // showTitle is true only when isShowTitle is exactly 1; a missing key, 0 or any other
            // number gives false.
            goodsSpec.setShowTitle(jsonObject.optInt("isShowTitle", 0) == 1);
            // The prefix text is always present; with both dates missing the result is the prefix
            // followed by a lone hyphen.
            goodsSpec.setValidityText(String.format("兑换有效期：%s-%s",
                    jsonObject.optString("startDate"), jsonObject.optString("endDate")));
            goodsSpec.setGoodsType(jsonObject.optInt("goodsType"));
            // This must run after setGoodsType, because it reads goodsType back through the
            // getter; only goodsType 3 marks the spec as special.
            goodsSpec.setSpecialGoods(goodsSpec.getGoodsType() == 3);
            return goodsSpec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTitleColor(String titleColor) {
        // An empty or null color, or one shorter than 7 characters, becomes #FFFFFF. For example,
        // "#FFF" (4 characters) is replaced, while "#FF0000" is kept. Longer strings pass through
        // unchecked.
        if (TextUtils.isEmpty(titleColor) || titleColor.length() < 7) {
            titleColor = "#FFFFFF";
        }
        this.titleColor = titleColor;
    }

    public void setId(String id) {
        this.id = id;
    }

}
