/*
 * A small value class, built either from id, name and address or from JSON.
 */
package com.zalnotra.ddz8.bean;

import org.json.JSONObject;

/** The store a coupon is checked at. */
public class Store {

    private String id;
    private String name;
    private String address;

    public Store() {
    }

    public Store(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    /** A null object gives an empty store. */
    public static Store fromJson(JSONObject json) {
        // For null input the fields stay null; for an object each missing key becomes an empty
        // string, so the two cases give different values.
        Store store = new Store();
        if (json != null) {
            store.id = json.optString("id");
            store.name = json.optString("name");
            store.address = json.optString("address");
        }
        return store;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }
}
