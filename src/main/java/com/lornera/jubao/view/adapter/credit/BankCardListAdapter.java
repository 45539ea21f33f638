/*
 * Binds bank cards to list rows: each row shows the branch name followed by a masked account
 * number, the single-transaction and daily limits, the bank logo loaded asynchronously with
 * Picasso, and a check icon when the card is selected. getView reuses recycled rows through a
 * ViewHolder stored in the view tag, so views are looked up only when a row is first inflated.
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
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class BankCardListAdapter extends FooterAdapter<BankCardInfoPojo> {

	/**
	 * The same list instance handed to the superclass; getView reads from it by position, so it
	 * must hold an entry for every position the list view asks for.
	 */
	private List<BankCardInfoPojo> cards;
	private Context context;
	private int layoutId;

	public BankCardListAdapter(Context context, int layoutId,
			List<BankCardInfoPojo> cards) {
		super(context, layoutId, cards);
		this.context = context;
		this.layoutId = layoutId;
		this.cards = cards;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BankCardInfoPojo bean = cards.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);

			holder = new ViewHolder();

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_loan_repay_cardlist_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_loan_repay_cardlist_name);
			holder.remarkText = (TextView) convertView
					.findViewById(R.id.tv_loan_repay_cardlist_remark);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_loan_repay_cardlist_check);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// 设置数据
		holder.nameText.setText(bean.branchName
				+ CommonUtil.maskRepeated(bean.account, "*", 0, 4));
		holder.remarkText.setText("单笔限额"
				+ CommonUtil.formatDecimalFloor(bean.limitAmount) + "元"
				+ "  单日限额"
				+ CommonUtil.formatDecimalFloor(bean.dailyLimitAmount) + "元");
		if (bean.bankLogo != null && !bean.bankLogo.isEmpty()) {
			Picasso.with(context).load(bean.bankLogo).into(holder.iconView);
		}

		// Selection lives on the bean, so setting isSelected and refreshing the list is what moves
		// the check mark; GONE also removes the icon's space from the row.
		if (bean.isSelected)
			holder.checkIcon.setVisibility(View.VISIBLE);
		else
			holder.checkIcon.setVisibility(View.GONE);

		return convertView;
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView nameText;
		TextView remarkText;
		ImageView checkIcon;
	}
}
