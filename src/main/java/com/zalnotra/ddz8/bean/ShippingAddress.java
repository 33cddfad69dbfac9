/*
 * Stores a delivery address and fills it from JSON through fromJson. fromJson never returns null:
 * a null input gives an address whose fields are all unset (null, false, or no tag). An AddressTag
 * is attached only when the JSON carries a positive addressTag code. isDefault is derived from an
 * int flag, and the region ids stay as strings.
 */
package com.zalnotra.ddz8.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShippingAddress implements Serializable {
    private String id; // 地址ID
    private String linkName; // 联系人
    private String mobile; // 联系电话
    private String address; // 地址
    private boolean isDefault; // 是否为默认地址
    private String provinceId; // 省
    private String cityId; // 市
    private String areaId; // 区
    /**
     * Null when the JSON had no positive addressTag value.
     */
    private AddressTag addressTag;

    public String getAddress() {
        return address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AddressTag getAddressTag() {
        return addressTag;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setAddressTag(AddressTag mAddressTag) {
        this.addressTag = mAddressTag;
    }

    public static ShippingAddress fromJson(JSONObject jsonObject) {
        ShippingAddress shippingAddress = new ShippingAddress();
        if (jsonObject != null) {
            shippingAddress.setId(jsonObject.optString("id"));
            shippingAddress.setLinkName(jsonObject.optString("linkName"));
            shippingAddress.setMobile(jsonObject.optString("mobile"));
            shippingAddress.setAddress(jsonObject.optString("address"));
            // Read with -1 as the default so that a missing key fails the check below; a tag of 0
            // or below also leaves addressTag null.
            int tagType = jsonObject.optInt("addressTag", -1);
            if (tagType > 0) {
                // Here the code is re-read with optInt's default of 0, which gives the same value
                // because the check above found a positive value. For example, addressTag 2 with
                // addressTagStr "home" gives AddressTag(2, "home").
                shippingAddress.setAddressTag(new AddressTag(jsonObject.optInt("addressTag"), jsonObject.optString("addressTagStr")));
            }
            // isDefault is true only when the flag is exactly 1.
            shippingAddress.setDefault(jsonObject.optInt("isDefault") == 1);
            shippingAddress.setProvinceId(jsonObject.optString("provinceId"));
            shippingAddress.setCityId(jsonObject.optString("cityId"));
            shippingAddress.setAreaId(jsonObject.optString("areaId"));
        }
        return shippingAddress;
    }
}
