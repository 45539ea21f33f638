/*
 * Lists supported banks by name, reusing each row's views through a holder kept in its tag.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvFundSupportBankProfile;

public class BankListAdapter extends ArrayListAdapter<InvFundSupportBankProfile> {
	private Context context;

	static class BankViewHolder {
		TextView nameView;
	}

	/**
	 * No list is passed to the parent; rows read their data through the parent's getItem.
	 */
	public BankListAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		BankViewHolder holder;
		if(convertView == null) {
			holder = new BankViewHolder();
			convertView = View.inflate(context, R.layout.item_invest_fund_addbanklist, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_banklist_item);
			convertView.setTag(holder);
		} else {
			holder = (BankViewHolder) convertView.getTag();
		}
		// Set on every call, so a recycled row shows the bank at its new position.
		String bankName = getItem(position).bank_name;
		holder.nameView.setText(bankName);
		return convertView;
	}
}
