/*
 * Shows account-detail rows from transaction beans, which come in two shapes. An item with a type
 * shows the type, its status text and money. An item without one shows its route and income, and
 * the status view is hidden. In both shapes the amount is colored by its sign: a leading "-" keeps
 * the text and uses green, anything else gets a "+" prefix and item_red.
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

/**
 * 账户明细适配类
 */
public class NoteAdapter extends BaseAdapter{
	private Context context;
	private List<TransactionParserBean> list;
	private String TAG = NoteAdapter.class.getSimpleName();
	
	public NoteAdapter(Context context, List<TransactionParserBean> list) {
		super();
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
		try {
			if (null == convertView) {
				// 解决View复用问题
				convertView = View.inflate(context, R.layout.note_item, null);
			}
			
			TextView tvInto = (TextView) convertView.findViewById(R.id.tv_intomoney);
			TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tvSuccess = (TextView) convertView.findViewById(R.id.tv_isSuccess);
			
			TransactionParserBean itemBean = getItem(position);
			
			// The presence of a type decides which fields describe the row: type, status and
			// money, or route and income.
			if (Utility.isNotNull(itemBean.getType())) {
				tvInto.setText(itemBean.getType());
				tvSuccess.setText(itemBean.getStatus());
				tvSuccess.setVisibility(View.VISIBLE);
				// Worked cases: money "-50.00" shows "-50.00" in green, and "50.00" shows "+50.00"
				// in item_red; only the first character is checked.
				if (itemBean.getMoney().startsWith("-")) {
					tvMoney.setText(itemBean.getMoney());
					tvMoney.setTextColor(context.getResources().getColor(R.color.green));
				}else{
					tvMoney.setText("+"+itemBean.getMoney());
					tvMoney.setTextColor(context.getResources().getColor(R.color.item_red));
				}
			}else{
				tvInto.setText(itemBean.getRoute());
				// INVISIBLE keeps the status view's space in the layout, so both row shapes line
				// up.
				tvSuccess.setVisibility(View.INVISIBLE);
				if (itemBean.getIncome().startsWith("-")) {
					tvMoney.setText(itemBean.getIncome());
					tvMoney.setTextColor(context.getResources().getColor(R.color.green));
				}else{
					tvMoney.setText("+"+itemBean.getIncome());
					tvMoney.setTextColor(context.getResources().getColor(R.color.item_red));
				}
			}
			// The time is written for both shapes after the branch.
			tvDate.setText(itemBean.getTime());
		} catch (Exception e) {
			// Errors such as a missing money or income string are logged, and the view is
			// returned.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
