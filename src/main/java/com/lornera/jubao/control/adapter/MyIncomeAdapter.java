/*
 * Shows income-detail rows from order content beans, all in the item_myinvest layout. Each row
 * shows the project name, the interest formatted with Utility.getPriceValue, and a date and
 * principal pair. The pair depends on whether the item has an exchange date. Exceptions during
 * binding are logged and the view is still returned.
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
import com.lornera.jubao.domain.OrderSYParserBean;

import java.util.List;

/**
 * 收益明细适配类
 */
public class MyIncomeAdapter extends BaseAdapter{
	
	private Context context;
	private String TAG = MyIncomeAdapter.class.getSimpleName();
	private List<OrderSYParserBean.OrderSYContentParserBean> list;
	
	private boolean isGray = false;
	
	public MyIncomeAdapter(Context context,
			List<OrderSYParserBean.OrderSYContentParserBean> list, boolean isGray) {
		super();
		this.context = context;
		this.list = list;
		this.isGray = isGray;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderSYParserBean.OrderSYContentParserBean getItem(int position) {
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
			// There is only one row layout, so any recycled view can be reused without checking
			// its type.
			convertView = View.inflate(context, R.layout.item_myinvest, null);
		}
		
		TextView nameTV = (TextView) convertView.findViewById(R.id.item_title);
		
		TextView principalTV = (TextView) convertView.findViewById(R.id.item_myprice);
		TextView estimateProfitTV = (TextView) convertView.findViewById(R.id.item_myfrofit);
		
		TextView receiveDateTV = (TextView) convertView.findViewById(R.id.item_time);
		
		OrderSYParserBean.OrderSYContentParserBean itemBean = getItem(position);
		
		nameTV.setText(itemBean.getProject_name());
		
		// Numeric fields go through String.valueOf before price formatting because getPriceValue
		// is given a string here.
		estimateProfitTV.setText(Utility.getPriceValue(String.valueOf(itemBean.getInterest())));
		// With an exchange date present, the row shows that date and the planned principal;
		// without one, it shows the repay date and the shares amount. Both branches write both
		// views, so a reused row never mixes values from two items.
		if (Utility.isNotNull(itemBean.getExchange_dt())) {
			receiveDateTV.setText(itemBean.getExchange_dt());
			principalTV.setText(Utility.getPriceValue(String.valueOf(itemBean.getPay_plan_pple_amt())));
		}else{
			receiveDateTV.setText(itemBean.getRepay_dt());
			principalTV.setText(Utility.getPriceValue(String.valueOf(itemBean.getShares_amt())));
		}
		
		} catch (Exception e) {
			// Failures are logged under this class's tag rather than passed to the list.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
