/*
 * Shows a list of transaction records, each row with a name, a signed amount, a time and an
 * optional status. getView picks between two row shapes. Records with a type show the type, an
 * optional redeem type name, the status and the money field. Records without a type show the
 * route, hide the status and use the income field. In both shapes a leading minus selects the
 * green colour, and anything else gets a plus sign and the red colour.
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
import com.lornera.jubao.domain.TransactionParserBean;

import java.util.List;

public class TransactionDdetailsAdapter extends BaseAdapter{
	
	
	
	private String TAG = TransactionDdetailsAdapter.class.getSimpleName();
	
	private Context context;
	
	private List<TransactionParserBean> list;
	

	public TransactionDdetailsAdapter(Context context,List<TransactionParserBean> list){
		
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TransactionParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try{
			if(convertView==null){
				
				convertView = View.inflate(context, R.layout.item_transaction_detail_1, null);
			}
			
			TextView nameTV = (TextView) convertView.findViewById(R.id.item_transaction_detail_tv_name);
			
			TextView moneyTV = (TextView) convertView.findViewById(R.id.item_transaction_detail_tv_money);
			
			TextView timeTV = (TextView) convertView.findViewById(R.id.item_transaction_detail_tv_time);
			
			TextView statusTV = (TextView) convertView.findViewById(R.id.item_transaction_detail_tv_status);
			
			TransactionParserBean itemBean = getItem(position);
			
			
			// Only the first row gets a 16dp top gap. The others are reset to zero because a
			// recycled first row would otherwise carry its padding further down the list.
			if(position==0){
				
				convertView.setPadding(0, Utility.dip2px(context, 16), 0, 0);
				
			}else{
				
				convertView.setPadding(0, 0, 0, 0);
			}
			
			if(Utility.isNotNull(itemBean.getType())){
				
				if(Utility.isNotNull(itemBean.getRedeemtypename())){
					
					// Joined with a hyphen: type A with redeem name B shows "A-B".
					nameTV.setText(itemBean.getType()+"-"+itemBean.getRedeemtypename());
				}else{
					
					nameTV.setText(itemBean.getType());
				}
				
				statusTV.setText(itemBean.getStatus());
				
				// Made visible again because the other branch hides it and views are reused.
				statusTV.setVisibility(View.VISIBLE);
				
				// Expects a non-null money string. "-20.00" shows as "-20.00元" in green, and
				// "20.00" shows as "+20.00元" in red.
				if(itemBean.getMoney().startsWith("-")){
					
					moneyTV.setText(itemBean.getMoney()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
				}else{
					
					moneyTV.setText("+"+itemBean.getMoney()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
				}
				
			}else{
				
				nameTV.setText(itemBean.getRoute());
				
				statusTV.setVisibility(View.GONE);
				
				// Same sign and colour rule as above, applied to the income field instead of
				// money.
				if(itemBean.getIncome().startsWith("-")){
					
					moneyTV.setText(itemBean.getIncome()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
				}else{
					
					moneyTV.setText("+"+itemBean.getIncome()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
				}
			}
			
			timeTV.setText(itemBean.getTime());
			
		}catch(Exception e){
			
			// Any exception, such as a null money or income field, is logged, and the row is
			// returned as filled so far.
			LogTool.e(TAG, e);
		}
				
		return convertView;
	}
	
}
