/*
 * A plain holder filled through setters; getItemNames turns its item list into an array of titles.
 */
package com.zalnotra.ddz8.bean;

import java.util.List;

/** The news row: its name, colour, picture (code) and lines. */
public class CategoryGroup {

    private String name;
    private String code;
    private String coverUrl;
    private List<CategoryItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<CategoryItem> getItems() {
        return items;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    /** The lines' titles, in the order of getItems(). */
    public String[] getItemNames() {
        // A null item list gives null rather than an empty array, while an empty list gives an
        // array of length 0, so callers can tell the two cases apart.
        if (items == null) {
            return null;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getTitle();
        }
        return names;
    }
}
