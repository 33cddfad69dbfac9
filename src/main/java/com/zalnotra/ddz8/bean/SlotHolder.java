package com.zalnotra.ddz8.bean;

import java.io.Serializable;

/**
 * The merchant filter's choice: the first slot is the category, the second the area, the third
 * the sort. The name holds the filter JSON the choices come from.
 */
public class SlotHolder implements Serializable {

    private String name;
    private Category first = new Category();
    private Category second = new Category();
    private Category third = new Category();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category getFirst() {
        return first;
    }

    public void setFirst(Category first) {
        this.first = first;
    }

    public Category getSecond() {
        return second;
    }

    public void setSecond(Category second) {
        this.second = second;
    }

    public Category getThird() {
        return third;
    }

    public void setThird(Category third) {
        this.third = third;
    }
}
