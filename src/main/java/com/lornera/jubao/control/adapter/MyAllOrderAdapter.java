/*
 * Supplies my_all_order_listview_item rows for a list of strings. Each row gets a top padding that
 * depends on its position and a click listener that opens MyAllOrderDetailActivity. Exceptions are
 * logged and the row is returned as bound so far.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.activity.MyAllOrderDetailActivity;

import java.util.List;

public class MyAllOrderAdapter extends BaseAdapter {
	
	private String TAG = MyAllOrderAdapter.class.getSimpleName();
	private Context context;
	private List<String> list;
	
	public MyAllOrderAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.my_all_order_listview_item, null);
			}
			
			//垫第一个item
			 if(position == 0) {
				 convertView.setPadding(0, Utility.dip2px(context, 10), 0, 0);
			 } else if(position != 0 ){
				 convertView.setPadding(0, 0, 0, 0);
			 }
			 
			TextView nameTV = (TextView) convertView.findViewById(R.id.my_all_order_listview_item_name_tv);
			TextView moneyTV = (TextView) convertView.findViewById(R.id.my_all_order_listview_item_money_tv);
			TextView dateTV = (TextView) convertView.findViewById(R.id.my_all_order_listview_item_qixi_date_tv);
			TextView percentTV = (TextView) convertView.findViewById(R.id.my_all_order_listview_item_percent_tv);
			TextView overdueTV = (TextView) convertView.findViewById(R.id.my_all_order_listview_item_yuqi_tv);
			
			// A new listener replaces the old one on each bind. The Intent carries no extras, so
			// every row opens the same detail screen. Since startActivity runs at click time
			// outside the try, context must be able to start an activity without
			// FLAG_ACTIVITY_NEW_TASK, such as an Activity.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MyAllOrderDetailActivity.class);
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return convertView;
	}

}
