/*
 * Turns wallet transaction records into rows with a name, a signed amount, a time and a status.
 * The name comes from the remark or, when there is none, from the numeric type. The status text
 * depends on the status code and, for codes 1 and 2, also on the type. The sign and colour of the
 * amount depend on whether the cash string is already negative and otherwise on the type. Any
 * exception while binding is logged, and the partly filled row is still returned.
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

public class DepositsRecordAdapter extends BaseAdapter {
	private final String TAG=DepositsRecordAdapter.class.getSimpleName();
	private Context context;
	private List<WalletDetailContentParserBean> list;
	/**
	 * 创建一个新实例DepositsRecordAdapter
	 *
	 * @param context
	 * @param list
	 */
	public DepositsRecordAdapter(Context context,List<WalletDetailContentParserBean> list) {
		super();
		this.context = context;
		this.list=list;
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
			if (convertView==null) convertView=View.inflate(context, R.layout.item_deposits_record, null);
			TextView nameTV=(TextView)convertView.findViewById(R.id.item_deposits_record_tv_name);
			TextView moneyTV=(TextView)convertView.findViewById(R.id.item_deposits_record_tv_money);
			TextView timeTV=(TextView)convertView.findViewById(R.id.item_deposits_record_tv_time);
			TextView statusTV=(TextView)convertView.findViewById(R.id.item_deposits_record_tv_status);
			WalletDetailContentParserBean itemBean= getItem(position);
			// A non-empty remark takes precedence over the type label.
			if (Utility.isNotNull(itemBean.getRemark())) nameTV.setText(itemBean.getRemark());
			else{
				// Types 1 to 6 map to fixed labels; any other type sets no label.
				switch(itemBean.getType()){
				case 1:
					//充值
					nameTV.setText("充值");
					break;
				case 2:
					//提现
					nameTV.setText("提现");
					break;
				case 3:
					//投资
					nameTV.setText("投资");
					break;
				case 4:
					//奖励
					nameTV.setText("奖励");
					break;
				case 5:
					//退款
					nameTV.setText("退款");
					break;
				case 6:
					//兑付
					nameTV.setText("兑付");
					break;
				}
			}
			// Codes 0, 3, 4 and 5 each map to one label whatever the type. Code 1 picks a
			// type-specific success label, falling back to 成功 for an unlisted type, and code 2
			// picks a failure label, falling back to 失败.
			switch(itemBean.getStatus()){
			case 0:
				//已申请
				statusTV.setText("已申请");
				break;
			case 1:
				switch(itemBean.getType()){
				case 1:
					//已充值
					statusTV.setText("已充值");
					break;
				case 2:
					//已提现
					statusTV.setText("已提现");
					break;
				case 3:
					//已投资
					statusTV.setText("已投资");
					break;
				case 4:
					//已奖励
					statusTV.setText("已奖励");
					break;
				case 5:
					//已退款
					statusTV.setText("已退款");
					break;
				case 6:
					//已兑付
					statusTV.setText("已兑付");
					break;
				default:
					statusTV.setText("成功");
				}
				break;
			case 2:
				//失败
				switch(itemBean.getType()){
				case 1:
					//充值失败
					statusTV.setText("充值失败");
					break;
				case 2:
					//提现失败
					statusTV.setText("提现失败");
					break;
				case 3:
					//投资失败
					statusTV.setText("投资失败");
					break;
				case 4:
					//奖励失败
					statusTV.setText("奖励失败");
					break;
				case 5:
					//退款失败
					statusTV.setText("退款失败");
					break;
				case 6:
					//兑付失败
					statusTV.setText("兑付失败");
					break;
				default:
					statusTV.setText("失败");
					break;
				}
				break;
			case 3:
				//处理中
				statusTV.setText("处理中");
				break;
			case 4:
				//处理失败
				statusTV.setText("处理失败");
				break;
			case 5:
				//已过期
				statusTV.setText("已过期");
				break;
			}
			statusTV.setVisibility(View.VISIBLE);
			// A cash string that already starts with "-" is shown as it is, in green, so "-50.00"
			// becomes "-50.00元".
			if (itemBean.getCash().startsWith("-")) {
				moneyTV.setText(itemBean.getCash() + "元");
				moneyTV.setTextColor(context.getResources().getColor(R.color.green));
			} else {
				// An unsigned amount gets "+" and red for types 1, 4, 5 and 6, and "-" and green
				// for types 2 and 3. For example, "100" with type 2 shows "-100元".
				switch(itemBean.getType()) {
				case 1:
					//充值
					moneyTV.setText("+" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
				case 2:
					//提现
					moneyTV.setText("-" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
					break;
				case 3:
					//投资
					moneyTV.setText("-" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.green));
					break;
				case 4:
					//奖励
					moneyTV.setText("+" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
				case 5:
					//退款
					moneyTV.setText("+" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
				case 6:
					//兑付
					moneyTV.setText("+" + itemBean.getCash() + "元");
					moneyTV.setTextColor(context.getResources().getColor(R.color.item_red));
					break;
				}
			}
			// The update time is preferred, and the insert time is used when the update time is
			// empty.
			timeTV.setText(Utility.isNotNull(itemBean.getUpdate_time())?itemBean.getUpdate_time():itemBean.getInsert_time());
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
		return convertView;
	}

}
