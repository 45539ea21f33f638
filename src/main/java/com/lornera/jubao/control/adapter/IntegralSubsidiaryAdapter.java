/*
 * Binds ScoreDetailParserBean entries to item_integral_detail rows, showing the remark, the
 * creation time and a signed score whose sign and color depend on the entry type. The three
 * TextViews are looked up on every call, and any exception is logged with the row returned as
 * bound so far.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.domain.ScoreDetailParserBean;

import java.util.List;

public class IntegralSubsidiaryAdapter extends BaseAdapter{
	
	private String TAG = IntegralSubsidiaryAdapter.class.getSimpleName();
	private Context context;
	private List<ScoreDetailParserBean> list;
	
	public IntegralSubsidiaryAdapter(Context context, List<ScoreDetailParserBean> list) {
		this.context = context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScoreDetailParserBean getItem(int position) {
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
				convertView = View.inflate(context, R.layout.item_integral_detail, null);
			}
			TextView tvBuyName = (TextView) convertView.findViewById(R.id.integral_subi_item_buysuccess);
			TextView tvBuydate = (TextView) convertView.findViewById(R.id.integral_subi_item_date);
			TextView tvBuyMoney = (TextView) convertView.findViewById(R.id.integral_subi_item_buy);
			ScoreDetailParserBean itemBean=getItem(position);
			tvBuyName.setText(itemBean.getRemark());
			// Type 1 shows "+ score" in red and type 2 shows "- score" in green, so a score of 50
			// gives "+ 50" or "- 50". Any other type leaves the amount's text and color untouched,
			// as set by whatever item the row showed before.
			switch (itemBean.getType()) {
			case 1:
				tvBuyMoney.setTextColor(context.getResources().getColor(R.color.red));
				tvBuyMoney.setText("+ "+itemBean.getScore());
				break;

			case 2:
				tvBuyMoney.setTextColor(context.getResources().getColor(R.color.green));
				tvBuyMoney.setText("- "+itemBean.getScore());
				break;
			}
			tvBuydate.setText(itemBean.getCreate_time());
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
