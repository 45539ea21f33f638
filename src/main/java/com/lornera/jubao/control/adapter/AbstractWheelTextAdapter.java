/*
 * Base for text wheel adapters: a subclass supplies getItemsCount and getItemText, and getItem
 * inflates or reuses the itemResource row and writes the text into its itemTextResource view.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows are a layout with a text view: subclasses give the count and the text
 * of each index, this inflates itemResource and puts the text in itemTextResource.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected int itemResource;
    protected int itemTextResource;
    /**
     * Observers are only added and removed here; order is kept and duplicates are allowed.
     */
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0..count-1 yield null instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResource);
        // A layout without the text view is returned as is.
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text clears the view, which matters when a recycled row still shows an
            // earlier item.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Padding rows reuse the same layout, and their text is left as inflated or as the
        // recycled row had it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
