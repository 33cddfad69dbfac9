/*
 * Holds one article read from a JSON object by fromJson; the getters return only what was read.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

/** A news article in the discover list; typesetting 2 lays it out vertically, any other across. */
public class ArticleBrief {

    private String id;
    private String title;
    private String logo;
    private String cityName;
    private String time;
    private int typesetting;

    /**
     * Expects a non-null object; missing string keys become empty strings, and a missing
     * typesetting becomes 0, which lays the article out across.
     */
    public static ArticleBrief fromJson(JSONObject json) {
        ArticleBrief article = new ArticleBrief();
        article.id = json.optString("id");
        article.title = json.optString("title");
        article.logo = json.optString("logo");
        article.cityName = json.optString("cityName");
        article.time = json.optString("time");
        article.typesetting = json.optInt("typesetting");
        return article;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTime() {
        return time;
    }

    public int getTypesetting() {
        return typesetting;
    }
}
