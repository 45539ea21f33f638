/*
 * Shows the phone-credit exchange history. Each row gives the credit amount, the points spent, the
 * creation time and an outcome label. The outcome type sets both the label and the colour of the
 * points and the label, and the last row gets extra bottom padding. Binding errors are logged, and
 * the row is returned as it stands.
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
import com.lornera.jubao.domain.ScoreHistoryParserBean;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
	private String TAG=ExchangeRecordAdapter.class.getSimpleName();
	private Context context;
	private List<ScoreHistoryParserBean>list;
	/**
	 * 创建一个新实例ExchangeRecordAdapter
	 *
	 * @param context
	 * @param list
	 */
	public ExchangeRecordAdapter(Context context,List<ScoreHistoryParserBean>list) {
		super();
		this.context = context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScoreHistoryParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup group) {
		try{
			if (contentView==null) contentView=View.inflate(context, R.layout.exchange_record_item, null);
			TextView tvExchangeMoney = (TextView) contentView.findViewById(R.id.exchange_fee_how);
			TextView tvExchangeNum = (TextView) contentView.findViewById(R.id.exchange_fee_num);
			TextView tvExchangeFeeDate = (TextView) contentView.findViewById(R.id.exchange_fee_date);
			TextView tvIsSuccess = (TextView) contentView.findViewById(R.id.exchange_fee_is_success);
			ScoreHistoryParserBean itemBean = getItem(position);
			// Only the bottom padding changes: 15 dp on the last row and 0 elsewhere, with left,
			// top and right kept from the current view. The reset to 0 matters because rows are
			// recycled.
			if (position == getCount() - 1) contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), Utility.dip2px(context, 15F));
			else contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
			// A change_sum of "50" reads "话费50元".
			tvExchangeMoney.setText("话费" + itemBean.getChange_sum() + "元");
			tvExchangeNum.setText(itemBean.getScore());
			tvExchangeFeeDate.setText(itemBean.getCreate_time());
			// Type 1 shows 申请中 in green, 2 shows 兑换成功 in red and 3 shows 兑换失败 in gray. Any other
			// type leaves the label and colours as the recycled row had them.
			switch (itemBean.getType()) {
			case 1:
				tvExchangeNum.setTextColor(context.getResources().getColor(R.color.green));
				tvIsSuccess.setTextColor(context.getResources().getColor(R.color.green));
				tvIsSuccess.setText("申请中");
				break;
			case 2:
				tvExchangeNum.setTextColor(context.getResources().getColor(R.color.red));
				tvIsSuccess.setTextColor(context.getResources().getColor(R.color.red));
				tvIsSuccess.setText("兑换成功");
				break;
			case 3:
				tvExchangeNum.setTextColor(context.getResources().getColor(R.color.gray));
				tvIsSuccess.setTextColor(context.getResources().getColor(R.color.gray));
				tvIsSuccess.setText("兑换失败");
				break;
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
		return contentView;
	}

}
