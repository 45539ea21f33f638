/*
 * Binds bank cards into list rows for a card picker. Each row shows the branch name with the
 * account's last four characters, a per-transaction limit, a bank logo loaded with Picasso, and a
 * check icon driven by the item's isSelected flag. Rows are recycled through a ViewHolder kept as
 * the view's tag, so the child lookups run only when a row is first inflated. The list passed in
 * is stored by reference, so later changes to it appear once the adapter is notified.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class BankCardAdapter extends FooterAdapter<BankCardInfoPojo> {
	private int layoutId;
	private Context context;
	private List<BankCardInfoPojo> items;

	public BankCardAdapter(Context context, int layoutId,
			List<BankCardInfoPojo> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && items.size() == 0) {

		}
		
		BankCardInfoPojo item = items.get(position);
		ViewHolder holder;
		// A null convertView means there is no row to reuse. Inflate one with no parent and cache
		// its four child views in a new holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.logoIcon = (ImageView) convertView
					.findViewById(R.id.iv_loan_repay_cardlist_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_loan_repay_cardlist_name);
			holder.remarkText = (TextView) convertView
					.findViewById(R.id.tv_loan_repay_cardlist_remark);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_loan_repay_cardlist_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Builds a label from branchName followed by the account's last four characters in
		// parentheses. For a 16-character account, substring(12, 16) gives its final four. Both
		// fields must be non-empty; otherwise the name is cleared so a recycled row drops its old
		// label.
		if(item.account!=null&&!item.account.isEmpty()&&item.branchName!=null&&!item.branchName.isEmpty()){
		holder.nameText.setText(item.branchName+"("+item.account.substring(item.account.length()-4, item.account.length())+")");
		}else{
		holder.nameText.setText("");
		}
		
		if(item.limitAmount!=null&&!item.limitAmount.isEmpty()){
		// limitAmount is a numeric string that formatDecimalFloor rounds down before the
		// per-transaction limit prefix and the yuan suffix are added.
		holder.remarkText.setText("单笔限额"+CommonUtil.formatDecimalFloor(item.limitAmount)+"元");
		}
		
		if(item.bankLogo!=null&&!item.bankLogo.isEmpty()){
		Picasso.with(context).load(item.bankLogo).into(holder.logoIcon);
		}
		
		// This is set on every bind, so a recycled row never keeps the previous item's selection.
		holder.checkIcon.setSelected(item.isSelected);
		return convertView;
	}

	private static class ViewHolder {
		ImageView logoIcon, checkIcon;
		TextView nameText, remarkText;
	}

}
