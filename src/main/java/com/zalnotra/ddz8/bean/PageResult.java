/*
 * Holds one page of results: the item list, a message, a cursor for the next page, a total and a
 * key. equals and hashCode look only at key, so two pages with the same key count as equal
 * whatever their items are.
 */
package com.zalnotra.ddz8.bean;

import java.util.ArrayList;
import java.util.List;

public class PageResult<T> {
    private List<T> items;

    private String message;

    private String nextCursor;

    private String key;

    private int total;

    public PageResult() {
        // The list starts empty, so addItem works without a prior setItems call.
        items = new ArrayList<T>();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public String getKey() {
        return key;
    }

    public int getTotal() {
        return total;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PageResult))
            return false;
        PageResult<T> that = (PageResult<T>) obj;
        // Comparison and hashing dereference key, so key must be set before a PageResult is
        // compared or stored in a hash-based collection.
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public List<T> getItems() {
        return items;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItems(List<T> items) {
        // Replaces the list reference outright; later addItem calls append to whatever list was
        // passed in here.
        this.items = items;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
