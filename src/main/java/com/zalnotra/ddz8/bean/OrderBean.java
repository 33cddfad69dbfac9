/*
 * Built only through fromJson, which copies each JSON field once; the getters return those values,
 * and nothing in this class changes them afterwards. OrderButtonBinder reads the status, comment
 * flag, goods id and order number from it.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

/** One of the user's orders as the order list shows it. */
public class OrderBean {

    private String id;
    private String orderNum;
    private String orderName;
    /**
     * OrderButtonBinder treats 1 as unpaid, 2 as paid and 3 as used.
     */
    private int orderStatus;
    private String orderStatusStr;
    /**
     * The count, dates and pay money are kept as the server's text and are never parsed as numbers
     * or dates here.
     */
    private String orderCount;
    private String startDate;
    private String endDate;
    private String payMoney;
    /**
     * Kept as raw text and passed on unchanged as the comment page's imgUrl extra.
     */
    private String imageJson;
    private boolean virtual;
    private int orderType;
    private String otherOrderNum;
    private String channelForm;
    private String goodsId;
    /**
     * 0 means the order has no comment yet; only then does the binder offer commenting.
     */
    private int isComment;

    /**
     * Expects a non-null object; missing text keys become empty strings and missing numbers 0, so
     * an order without orderStatus matches none of the binder's statuses and gets the buy-again
     * button.
     */
    public static OrderBean fromJson(JSONObject json) {
        OrderBean order = new OrderBean();
        order.id = json.optString("id");
        order.orderNum = json.optString("orderNum");
        order.orderName = json.optString("orderName");
        order.orderStatus = json.optInt("orderStatus");
        order.orderStatusStr = json.optString("orderStatusStr");
        order.orderCount = json.optString("orderCount");
        order.startDate = json.optString("startDate");
        order.endDate = json.optString("endDate");
        order.payMoney = json.optString("payMoney");
        order.imageJson = json.optString("imageJson");
        // Only the number 1 counts as virtual; 0, a missing key or any other number gives false.
        order.virtual = json.optInt("virtual") == 1;
        order.orderType = json.optInt("orderType");
        order.otherOrderNum = json.optString("otherOrderNum");
        order.channelForm = json.optString("channelForm");
        order.goodsId = json.optString("goodsId");
        order.isComment = json.optInt("isComment");
        return order;
    }

    public String getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getImageJson() {
        return imageJson;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOtherOrderNum() {
        return otherOrderNum;
    }

    public String getChannelForm() {
        return channelForm;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getIsComment() {
        return isComment;
    }
}
