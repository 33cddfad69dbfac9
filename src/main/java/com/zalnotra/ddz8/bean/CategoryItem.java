package com.zalnotra.ddz8.bean;

/** One news line: its title, and the banner link type and data it opens. */
public class CategoryItem {

    private String linkType;
    private String linkData;
    private String title;

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkData() {
        return linkData;
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
