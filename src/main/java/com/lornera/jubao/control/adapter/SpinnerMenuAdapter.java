/*
 * Supplies spinner or menu rows that each show one string, taken from either a List or an array
 * given at construction. getCount and getItem read the list when it is set and fall back to the
 * array, so each constructor fills exactly one source. getView inflates either the caller's layout
 * or a default one and writes the string into the TextView with id select_item_tv.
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

public class SpinnerMenuAdapter  extends BaseAdapter{

	private final String TAG = SpinnerMenuAdapter.class.getSimpleName();

	private Context context;

	private List<String> list;

	private String [] array;

	/**
	 * -1 means no custom layout. Only a positive id passed to the three-argument constructor
	 * replaces the default.
	 */
	private int resId = -1;

	public SpinnerMenuAdapter(Context context,List<String> list){

		this.context = context;
		this.list = list;

	}
	public SpinnerMenuAdapter(Context context,String [] array){

		this.context = context;
		this.array = array;

	}
	public SpinnerMenuAdapter(Context context,String [] array,int resId){

		this.context = context;
		this.array = array;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}else{
			return array.length;
		}

	}

	@Override
	public String getItem(int position) {

		if(list != null){
			return list.get(position);
		}else{
			return array[position];
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try{

			if(convertView == null){

				if(resId>0){
					convertView = View.inflate(context, resId, null);
				}else{
					convertView = View.inflate(context, R.layout.spinner_menu_item, null);

				}	
				// The 36dp height is applied only when a row is first inflated, and recycled rows
				// keep it. A custom layout must also contain select_item_tv, since both lookups
				// use that id.
				TextView tv=(TextView) convertView.findViewById(R.id.select_item_tv);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utility.dip2px(context, 36)));
			}

			TextView tv=(TextView) convertView.findViewById(R.id.select_item_tv);

			tv.setText(getItem(position));
		}catch(Exception e){
			// Failures are logged, and the view is returned even if the text was not set.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
}
