package com.zalnotra.view.regionpicker.adapter;

/**
 * Supplies wheel entries by position; indexOf maps an item back to its position.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Gets the index of the given item
     * @return the index of the item
     */
    int indexOf(T o);
}
