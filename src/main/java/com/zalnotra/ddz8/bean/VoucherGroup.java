/*
 * Groups vouchers under an id and name, with a count, title, description and a selection flag. The
 * fields change only through constructors and setters. The list passed to the four-argument
 * constructor or to setVouchers is stored by reference. The two-argument constructor leaves
 * vouchers null and count 0.
 */
package com.zalnotra.ddz8.bean;

import java.util.List;

import org.json.JSONObject;

public class VoucherGroup {
    private int groupId;

    private String name;

    /**
     * Set independently of vouchers, so it need not equal the list's size.
     */
    private int count;

    private String title;

    private String description;

    private List<Voucher> vouchers;

    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected = false;

    public VoucherGroup() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public VoucherGroup(int groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public void bindJson(JSONObject voucher, JSONObject group) {

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VoucherGroup(int groupId, String name, int count, List<Voucher> vouchers) {
        this.groupId = groupId;
        this.name = name;
        this.count = count;
        this.vouchers = vouchers;
    }
}
