/*
 * Shows experience-money entries as rows of amount, name, validity date and marker dot. getView
 * inflates a row once, caches its four views in a holder kept as the tag, and bindView refills all
 * of them from the item at that position, so nothing from a recycled row's earlier item remains.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ExpMoneyBean;

import java.util.List;

public class ExpMoneyAdapter extends FooterAdapter<ExpMoneyBean> {
	private Context context;
	private int layoutRes;
	private List<ExpMoneyBean> items;
	
	private class ExpMoneyViewHolder {
		public TextView cashView;
		public TextView nameView;
		public TextView dateView;
		public ImageView dotView;
	}
	
	public ExpMoneyAdapter(Context context, int layoutRes, List<ExpMoneyBean> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}

	private void bindView(ExpMoneyViewHolder holder, ExpMoneyBean item) {
		// The amount is formatted with no decimal places by CommonUtil before display.
		holder.cashView.setText(CommonUtil.formatAmountNoDecimal(item.money));
		holder.nameView.setText(item.expName);
		// Only type 1 sets the dot image. Other types clear the dot view.
		if(item.expMoneyType==1) {//类型为1时显示标记点
			holder.dotView.setImageResource(R.drawable.shape_round_dot_yellow_small);
		} else {
			holder.dotView.setImageDrawable(null);
		}
		holder.dateView.setText(item.validExpriod);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from the constructor's list, the same one given to ArrayAdapter, so positions line
		// up with getCount.
		ExpMoneyBean item = this.items.get(position);
		ExpMoneyViewHolder viewHolder;
		if (convertView == null) {
			// The row layout comes from the caller and must contain all four ids looked up below.
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			viewHolder = new ExpMoneyViewHolder();
			viewHolder.cashView = (TextView) convertView.findViewById(R.id.tv_invest_exp_money_cash);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_invest_exp_money_date);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_invest_exp_money_name);
			viewHolder.dotView = (ImageView) convertView.findViewById(R.id.tv_invest_exp_money_name_dot);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExpMoneyViewHolder) convertView.getTag();
		}
		bindView(viewHolder, item);
		return convertView;
	}
}
