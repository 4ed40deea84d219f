package com.ralvivik.wuwu.wheel.adapters;

import android.content.Context;

/**
 * The items of a WheelView: an array, each shown by its toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * The text shown for item index; "" outside the array or for a null item.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
