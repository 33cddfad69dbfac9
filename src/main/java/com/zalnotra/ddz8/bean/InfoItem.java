package com.zalnotra.ddz8.bean;

/**
 * Plain holder for a display row: name, icon, desc, count and label. It has only getters and
 * setters, no parsing, and each field stays null or 0 until it is set.
 */
public class InfoItem {

    private String name;

    private String icon;

    private String desc;

    private int count;

    private String label;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
