/*
 * Holds one service entry read from JSON by fromJson.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

/** A life service: its title, logo and page; type 2 belongs to another app (authappId). */
public class MenuItem {

    private String title;
    private String logo;
    private String url;
    private int type;
    private String authappId;

    /**
     * Expects a non-null object; missing keys become empty strings and a missing type becomes 0,
     * so only an explicit 2 marks the entry as another app's, with authappId empty when absent.
     */
    public static MenuItem fromJson(JSONObject json) {
        MenuItem item = new MenuItem();
        item.title = json.optString("title");
        item.logo = json.optString("logo");
        item.url = json.optString("url");
        item.type = json.optInt("type");
        item.authappId = json.optString("authappId");
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getAuthappId() {
        return authappId;
    }
}
