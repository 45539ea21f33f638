/*
 * Shows insurance policy rows from PurseBean items. Each row gets a name, a date line, the premium
 * as a whole number and a status label with a matching background. The last row also gets extra
 * bottom padding. Binding runs inside one try block; errors are logged and the possibly partly
 * bound view is returned.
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
import com.lornera.jubao.domain.PurseBean;

import java.util.List;

/**
 * 我的保险适配器类
 * @category 我的保险适配器类
 */
public class MyInsuranceAdapter extends BaseAdapter{
	private Context context;
	private List<PurseBean> list;
	private String TAG = MyInsuranceAdapter.class.getSimpleName();
	
	public MyInsuranceAdapter(Context context, List<PurseBean> list){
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
				// 解决View复用问题
				convertView = View.inflate(context, R.layout.my_insurance_listview_item, null);
			}
			
			TextView nameTV = (TextView) convertView.findViewById(R.id.my_insurance_name_tv);
			TextView dateTV = (TextView) convertView.findViewById(R.id.my_insurance_date_tv);
			LinearLayout statusLayout = (LinearLayout) convertView.findViewById(R.id.my_insurance_list_item_status_lay);
			TextView statusTV = (TextView) convertView.findViewById(R.id.my_insurance_list_item_status_tv);
			
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.my_insurance_list_item_premium_lay);
			TextView premiumTV = (TextView) convertView.findViewById(R.id.my_insurance_list_item_premium_tv);
			
			PurseBean itemBean = getItem(position);
			// Only the last row gets 13dp of bottom padding (converted with dip2px); every other
			// row is set back to 0 because a reused view may have been the last row before.
			if (position == getCount() - 1) {				
				convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), Utility.dip2px(context, 13f));
			}else{
				convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
			}
			
			if (Utility.isNotNull(itemBean.getName())) {
				nameTV.setText(itemBean.getName());
			}else{
				// "-" stands in for a missing name so the cell is never left with a reused row's
				// text.
				nameTV.setText("-");
			}
			
			dateTV.setText("保险日期"+" "+itemBean.getDate());
			
			if (Utility.isNotNull(itemBean.getPrice())) {
				// The price string is parsed as a double and cast to int, which drops the fraction
				// toward zero: "128.90" shows 128. A missing price shows "-".
				premiumTV.setText(String.valueOf((int)Double.parseDouble(itemBean.getPrice())));
			}else{
				premiumTV.setText("-");
			}
			
			// complete maps to in force (生效中), canceled maps to cancelled (已取消), and processing
			// maps to paying (支付中); any other status shows unpaid (未付款) and shares the processing
			// background.
			if (itemBean.getStatus().equals("complete")) {
				statusTV.setText("生效中");
				statusLayout.setBackgroundResource(R.drawable.img_my_insurance_shengxiaoing);
			}else if (itemBean.getStatus().equals("canceled")) {
				statusTV.setText("已取消");
				statusLayout.setBackgroundResource(R.drawable.img_my_insurance_passtime);
			}else if (itemBean.getStatus().equals("processing")) {
				statusTV.setText("支付中");
				statusLayout.setBackgroundResource(R.drawable.img_my_insurance_weifukuan);
			}else{
				statusTV.setText("未付款");
				statusLayout.setBackgroundResource(R.drawable.img_my_insurance_weifukuan);
			}
			
			
		} catch (Exception e) {
			// Any exception, such as a parse failure, is logged under TAG.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
