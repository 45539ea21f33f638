/*
 * Feeds plain text menu entries to an Android list widget, taken from either a List or a String
 * array given at construction. Each row is one layout with a single text view that receives the
 * entry's string. A layout resource id passed to the third constructor replaces the default row
 * layout. The text view's height is set to 36 dp once, when a row is first inflated; recycled rows
 * only get new text.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import java.util.List;

/**
 * AccountMenuAdapter class
 */
public class AccountMenuAdapter extends BaseAdapter {
	private final String TAG=AccountMenuAdapter.class.getSimpleName();
	private Context context;
	private List<String> list;
	private String[] array;
	/**
	 * -1 means no custom layout; getView uses the custom layout only when this is above zero.
	 */
	private int resId=-1;
	/**
	 * 创建一个新实例AccountMenuAdapter
	 *
	 * @param context
	 * @param list
	 */
	public AccountMenuAdapter(Context context,List<String> list) {
		super();
		this.context = context;
		this.list=list;
	}
	public AccountMenuAdapter(Context context,String[] array) {
		super();
		this.context = context;
		this.array=array;
	}
	public AccountMenuAdapter(Context context,String[] array,int id) {
		super();
		this.context = context;
		this.array=array;
		resId=id;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// The list is used when it is set; otherwise the array supplies the count, and getItem
		// makes the same choice.
		return list!=null?list.size():array.length;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public String getItem(int position) {
		return list!=null?list.get(position):array[position];
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			if (convertView==null){
				// A custom layout must also contain a view with id select_item_tv, since the
				// lookup below casts it to TextView.
				if (resId>0) convertView=View.inflate(context, resId, null);
				else convertView=View.inflate(context, R.layout.account_menu_item, null);
				TextView tv = (TextView)convertView.findViewById(R.id.select_item_tv);
				// Utility.dip2px converts 36 dp to pixels, and the height is applied only on first
				// inflation, so recycled rows keep it.
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utility.dip2px(context, 36F)));
			}
			TextView tv = (TextView)convertView.findViewById(R.id.select_item_tv);
			tv.setText(getItem(position));
		}catch(Exception e){
			// Any failure while binding is logged, and the row is returned as far as it got.
			LogTool.e(TAG, e);
		}
		return convertView;
	}

}
