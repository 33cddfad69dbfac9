package com.zalnotra.ddz8.bean;

/**
 * Name/value pair with an extra count. The two-argument constructor sets only name and value, so
 * count stays 0 until setCount is called.
 */
public class NamedValue {
    private String name;

    private String value;

    private int count;

    public NamedValue() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
