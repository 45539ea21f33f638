/*
 * Shows reward settlement entries, one per row: mobile, amount, name and status, all taken as text
 * from RewardSettlementActivity.RewardSettlementBean items. Row views are cached in a ViewHolder
 * kept in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.RewardSettlementActivity;

import java.util.List;

/**
 * 自定义适配器*/
public class RewardSettlementAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The items are a nested type of RewardSettlementActivity; this adapter only reads their
	 * getters.
	 */
	private List<RewardSettlementActivity.RewardSettlementBean> list;
	
	public RewardSettlementAdapter(Context context, List<RewardSettlementActivity.RewardSettlementBean> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RewardSettlementActivity.RewardSettlementBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder attached; reused rows get their holder back from
		// getTag.
		if (null == converView) {
			holder = new ViewHolder();
			converView = View.inflate(context, R.layout.item_reward_settlement, null);
			holder.mobileTv = (TextView) converView.findViewById(R.id.item_reward_settlement_tv_mobile);
			holder.moneyTv = (TextView) converView.findViewById(R.id.item_reward_settlement_tv_money);
			holder.nameTv = (TextView) converView.findViewById(R.id.item_reward_settlement_tv_name);
			holder.statusTv = (TextView) converView.findViewById(R.id.item_reward_settlement_tv_status);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder)converView.getTag();
		}
		
		// All four texts are overwritten on every bind, so reused rows never show old values; each
		// getItem call is a fresh list lookup at the same position.
		holder.mobileTv.setText(getItem(position).getMobile());
		holder.moneyTv.setText(getItem(position).getMoney());
		holder.nameTv.setText(getItem(position).getName());
		holder.statusTv.setText(getItem(position).getStatus());
		
		return converView;
	}
	
	/**数据缓存 */
	public class ViewHolder{
		/**
		 * The fields are filled once at inflate time and read on every later bind of that row.
		 */
		TextView nameTv;
		TextView mobileTv;
		TextView moneyTv;
		TextView statusTv;
	}

}
