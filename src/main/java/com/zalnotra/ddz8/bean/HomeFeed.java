/*
 * Each row is built by one static factory, which fixes its type number and fills the matching
 * field, leaving the other fields null. A reader checks getType first and then calls only the
 * getter for that type. Factories and types pair as cards 1, shops 2, platform 3, headers 4, goods
 * 5, filter 6 and store 7.
 */
package com.zalnotra.ddz8.bean;

import java.util.List;

/**
 * One row of the home list. The type is one of HomeTypeAdapter's TYPE_* values, and only the
 * field that its factory set is filled.
 */
public class HomeFeed {

    /**
     * Set only by the constructor, so a row's type never changes after it is built.
     */
    private int type;
    private List<BannerItem> cards;
    private List<TextTriple> shops;
    private CategoryGroup platform;
    private List<ActiveBanner> headers;
    private List<GoodsSpec> goods;
    private SlotHolder slots;
    private StoreInfo store;

    /**
     * Private, so rows come only from the factories and a type is never paired with the wrong
     * field.
     */
    private HomeFeed(int type) {
        this.type = type;
    }

    public static HomeFeed ofCards(List<BannerItem> cards) {
        HomeFeed feed = new HomeFeed(1);
        feed.cards = cards;
        return feed;
    }

    public static HomeFeed ofShops(List<TextTriple> shops) {
        HomeFeed feed = new HomeFeed(2);
        feed.shops = shops;
        return feed;
    }

    public static HomeFeed ofPlatform(CategoryGroup platform) {
        HomeFeed feed = new HomeFeed(3);
        feed.platform = platform;
        return feed;
    }

    public static HomeFeed ofHeaders(List<ActiveBanner> headers) {
        HomeFeed feed = new HomeFeed(4);
        feed.headers = headers;
        return feed;
    }

    public static HomeFeed ofGoods(List<GoodsSpec> goods) {
        HomeFeed feed = new HomeFeed(5);
        feed.goods = goods;
        return feed;
    }

    /** The filter row: its slots hold the filter JSON (all, near, sort) as their name. */
    public static HomeFeed ofSearchWord(String filterJson) {
        HomeFeed feed = new HomeFeed(6);
        // A fresh holder whose three slots start as new Category objects, so a reader of the
        // filter row gets no null slot.
        feed.slots = new SlotHolder();
        feed.slots.setName(filterJson);
        return feed;
    }

    public static HomeFeed ofStore(StoreInfo store) {
        HomeFeed feed = new HomeFeed(7);
        feed.store = store;
        return feed;
    }

    public int getType() {
        return type;
    }

    public List<BannerItem> getCards() {
        return cards;
    }

    public List<TextTriple> getShops() {
        return shops;
    }

    public CategoryGroup getPlatform() {
        return platform;
    }

    public List<ActiveBanner> getHeaders() {
        return headers;
    }

    public List<GoodsSpec> getGoods() {
        return goods;
    }

    public SlotHolder getSlots() {
        return slots;
    }

    public StoreInfo getStore() {
        return store;
    }
}
