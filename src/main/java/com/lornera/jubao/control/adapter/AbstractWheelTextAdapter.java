package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text items of a WheelView: each item is the given layout with its text view set to the item's
 * text. Written from its caller (view/wheel/WheelHelper's province/city adapter).
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** The view of the item at index, reusing convertView when given. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = View.inflate(context, itemResourceId, null);
		}
		((TextView) convertView.findViewById(itemTextResourceId)).setText(getItemText(index));
		return convertView;
	}
}
