/*
 * Holds a store's text fields, area names and goods list. fromJson fills all of them from one JSON
 * object, and the setters let other code fill or change a store by hand. Distance and coordinates
 * stay strings as the server sent them.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A merchant's store as the lists and details show it. */
public class StoreInfo {

    private String id;
    private String name;
    private String imgUrl;
    private String distance;
    /**
     * Null when the JSON had no areas array; readers get null, not an empty array.
     */
    private String[] areas;
    private List<InfoItem> goods;
    private String linkPhone;
    private String address;
    private String latitude;
    private String longitude;

    public StoreInfo() {
    }

    /**
     * Expects a non-null object; missing text keys become empty strings.
     */
    public static StoreInfo fromJson(JSONObject json) {
        StoreInfo store = new StoreInfo();
        store.id = json.optString("id");
        store.name = json.optString("name");
        store.imgUrl = json.optString("imgUrl");
        store.distance = json.optString("distance");
        store.linkPhone = json.optString("linkPhone");
        store.address = json.optString("address");
        store.latitude = json.optString("latitude");
        store.longitude = json.optString("longitude");
        // Areas stay null unless the key holds an array, and an empty array gives an array of
        // length 0. Example: two names in the array give two areas in the same order; optString
        // turns elements that are not strings into text.
        JSONArray areaArray = json.optJSONArray("areas");
        if (areaArray != null) {
            store.areas = new String[areaArray.length()];
            for (int i = 0; i < areaArray.length(); i++) {
                store.areas[i] = areaArray.optString(i);
            }
        }
        // Goods likewise stay null without an array; each element becomes one InfoItem carrying
        // name, label, desc and icon, in the array's order.
        JSONArray goodsArray = json.optJSONArray("goods");
        if (goodsArray != null) {
            store.goods = new ArrayList<>();
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject g = goodsArray.optJSONObject(i);
                InfoItem item = new InfoItem();
                item.setName(g.optString("name"));
                item.setLabel(g.optString("label"));
                item.setDesc(g.optString("desc"));
                item.setIcon(g.optString("icon"));
                store.goods.add(item);
            }
        }
        return store;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String[] getAreas() {
        return areas;
    }

    public void setAreas(String[] areas) {
        this.areas = areas;
    }

    public List<InfoItem> getGoods() {
        return goods;
    }

    public void setGoods(List<InfoItem> goods) {
        this.goods = goods;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
