/*
 * Shows reservation records for special-offer products from PurseBean items, one per row in the
 * my_preorder_listview_item layout. Each row shows the product name, the date, the user's name and
 * the mobile number. Exceptions during binding are logged and the view is still returned.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.PurseBean;

import java.util.List;

/**
 * 特惠产品预约记录适配类
 */
public class MyPreorderAdapter extends BaseAdapter{
	
	private Context context;
	private String TAG = MyPreorderAdapter.class.getSimpleName();
	private List<PurseBean> list;
	
	public MyPreorderAdapter(Context context, List<PurseBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PurseBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
		
		if (null == convertView) {
			// Inflated only when there is no row to reuse; the views are looked up again on every
			// call.
			convertView = View.inflate(context, R.layout.my_preorder_listview_item, null);
		}
		
		TextView dateTV = (TextView) convertView.findViewById(R.id.my_preorder_listview_item_date_tv);
		TextView nameTV = (TextView) convertView.findViewById(R.id.my_preorder_listview_item_name_tv);
		TextView mobileTV = (TextView) convertView.findViewById(R.id.my_preorder_listview_item_myphone_tv);
		TextView usernameTV = (TextView) convertView.findViewById(R.id.my_preorder_listview_item_myname_tv);
		
		PurseBean itemBean = getItem(position);
		
		// The name is written only when present. Otherwise nameTV keeps whatever text it already
		// holds, from the layout or from an earlier item in a reused row.
		if (Utility.isNotNull(itemBean.getName())) {
			nameTV.setText(itemBean.getName());
		}
		// Date, user name and mobile are written every time, so these cells always belong to the
		// current item.
		dateTV.setText(itemBean.getDate());
		usernameTV.setText(itemBean.getUsername());
		mobileTV.setText(itemBean.getMobile());
		
		} catch (Exception e) {
			// Binding errors are logged under this adapter's tag.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
