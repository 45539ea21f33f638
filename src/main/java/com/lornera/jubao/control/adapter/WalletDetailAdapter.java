/*
 * Displays wallet ledger entries, mapping each bean's numeric type and status codes to text
 * labels, a signed amount and a time. The name comes from the remark when present, otherwise from
 * the type code. The status label depends on the status code and, for success and failure, also on
 * the type. The sign and colour of the amount come from the cash string when it already starts
 * with a minus, and from the type otherwise.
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
import com.lornera.jubao.domain.WalletDetailParserBean.WalletDetailContentParserBean;

import java.util.List;

/**
 * 钱包明细
 *
 */
public class WalletDetailAdapter extends BaseAdapter{
	
	
	
	private String TAG = WalletDetailAdapter.class.getSimpleName();
	
	private Context context;
	
	private List<WalletDetailContentParserBean> list;
	

	public WalletDetailAdapter(Context context,List<WalletDetailContentParserBean> list){
		
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WalletDetailContentParserBean getItem(int position) {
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

				convertView = View.inflate(context, R.layout.detail_item, null);
			}

			TextView nameTV = (TextView) convertView.findViewById(R.id.detail_item_name);
			
			TextView moneyTV = (TextView) convertView.findViewById(R.id.detail_item_money);
			
			TextView timeTV = (TextView) convertView.findViewById(R.id.detail_item_time);
			
			TextView statusTV = (TextView) convertView.findViewById(R.id.detail_item_status);
			
			WalletDetailContentParserBean itemBean = getItem(position);
			
			if(Utility.isNotNull(itemBean.getRemark())){
				
				nameTV.setText(itemBean.getRemark());
			}else{
				
				// Types 1 to 6 have labels. Any other type without a remark writes nothing into
				// nameTV.
				switch(itemBean.getType()){
				
				case 1://充值
					
					nameTV.setText("充值");
					break;
					
				case 2://提现
					
					nameTV.setText("提现");
					break;
					
				case 3://投资
					
					nameTV.setText("投资");
					break;
					
				case 4://奖励
					
					nameTV.setText("奖励");
					break;
					
				case 5://退款
					
					nameTV.setText("退款");
					break;
					
				case 6://兑付
					
					nameTV.setText("兑付");
					break;
				}
				
			}
			
			// Codes 0, 3, 4 and 5 map to fixed labels. Codes 1 and 2 are refined by type, with a
			// generic success or failure label for other types.
			switch(itemBean.getStatus()){
			
			case 0://已申请
				
				statusTV.setText("已申请");
				break;
				
			case 1://成功
				
				switch(itemBean.getType()){
				
				case 1://充值
					
					statusTV.setText("已充值");
					break;
					
				case 2://提现
					
					statusTV.setText("已提现");
					break;
					
				case 3://投资
					
					statusTV.setText("已投资");
					break;
					
				case 4://奖励
					
					statusTV.setText("已奖励");
					break;
					
				case 5://退款
					
					statusTV.setText("已退款");
					break;
					
				case 6://兑付
					
					statusTV.setText("已兑付");
					break;
					
				default:
					
					statusTV.setText("成功");
					break;
				}
				
				break;
				
			case 2://失败
				
				switch(itemBean.getType()){
				
				case 1://充值
					
					statusTV.setText("充值失败");
					break;
					
				case 2://提现
					
					statusTV.setText("提现失败");
					break;
					
				case 3://投资
					
					statusTV.setText("投资失败");
					break;
					
				case 4://奖励
					
					statusTV.setText("奖励失败");
					break;
					
				case 5://退款
					
					statusTV.setText("退款失败");
					break;
					
				case 6://兑付
					
					statusTV.setText("兑付失败");
					break;
					
				default:
					
					statusTV.setText("失败");
					break;
				}
				
				break;
				
			case 3://处理中
				
				statusTV.setText("处理中");
				break;
				
			case 4://处理失败
				
				statusTV.setText("处理失败");
				break;
				
			case 5://已过期
				
				statusTV.setText("已过期");
				break;
			}
			
			statusTV.setVisibility(View.VISIBLE);
			
			// A cash string that already carries a minus is shown as it is, in green: "-50"
			// becomes "-50元".
			if(itemBean.getCash().startsWith("-")){
					
				moneyTV.setText(itemBean.getCash()+"元");
				moneyTV.setTextColor(context.getResources().getColor(R.color.green));
				
			}else{
				
				// Positive amounts take their sign from the type. Types 2 and 3 get a minus and
				// green, so type 2 with "100" shows "-100元". Types 1, 4, 5 and 6 get a plus and
				// red. Any other type leaves the money text unchanged.
				switch(itemBean.getType()){
				
				case 1://充值
					
					moneyTV.setText("+"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
					
				case 2://提现
					
					moneyTV.setText("-"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
					break;
					
				case 3://投资
					
					moneyTV.setText("-"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
					break;
					
				case 4://奖励
					
					moneyTV.setText("+"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
					
				case 5://退款
					
					moneyTV.setText("+"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
					
				case 6://兑付
					
					moneyTV.setText("+"+itemBean.getCash()+"元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
				}
			}
			
			// Prefers the update time and falls back to the insert time when Utility.isNotNull
			// rejects the update time.
			timeTV.setText(Utility.isNotNull(itemBean.getUpdate_time())?itemBean.getUpdate_time():itemBean.getInsert_time());
			
		}catch(Exception e){
			
			// Errors such as a null cash string are logged, and the partly filled row is still
			// returned.
			LogTool.e(TAG, e);
		}
				
		return convertView;
	}
	
}
