package com.belvolia.jubao.base.ui.ItemActivity;

import android.support.v4.app.Fragment;

import java.util.LinkedHashMap;

/**
 * Collects the fragment-to-title pairs of an ItemActivity; insertion order is tab order.
 */
public class ItemBuilder {

    private final LinkedHashMap<Fragment, String> items = new LinkedHashMap<>();

    public static ItemBuilder builder() {
        return new ItemBuilder();
    }

    public ItemBuilder addItems(LinkedHashMap<Fragment, String> map) {
        items.putAll(map);
        return this;
    }

    public LinkedHashMap<Fragment, String> build() {
        return items;
    }
}
