package com.zalnotra.ddz8.bean;

import java.io.Serializable;

/**
 * Pairs an int tag code with its display text. ShippingAddress.fromJson builds one from the
 * addressTag and addressTagStr keys, and only when the code is positive.
 */
public class AddressTag implements Serializable {
    private int tagType;

    private String tagText;

    public AddressTag() {
    }

    public int getTagType() {
        return tagType;
    }

    public String getTagText() {
        return tagText;
    }

    public AddressTag(int tag, String tagText) {
        this.tagType = tag;
        this.tagText = tagText;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
