/*
 * Holds row objects in its own list and hands them to an Android list widget; subclasses supply
 * only the row view through getItemView, which getView forwards to. clear and addAll change the
 * list and then notify observers so the widget redraws.
 */
package com.lornera.jubao.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：对象通用适配器基类。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> items = new ArrayList<T>();
	
	/**
	 * 清空对象列表。
	 */
	public void clear() {
		items.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * 增加一批对象项到适配器中。
	 */
	public void addAll(List<T> list) {
		if(items != null && list != null && !list.isEmpty()) {
			items.addAll(list);
		}
		this.notifyDataSetChanged();
	}	
	
	/**
	 * 获取指定位置的视图。
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// A position at or past the end yields null instead of an index exception.
		return items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
