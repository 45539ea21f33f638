/*
 * Renders each repayment-plan bill as one ListMenuItem row: a term label, the profit start date
 * and the repay amount. Tapping a row opens CreditBillDetailActivity with that bill attached. Rows
 * are recycled through a holder stored in the view tag, and every bind re-sets text and the click
 * listener.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.credit.data.CreditRepayBillBeanListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.activity.credit.CreditBillDetailActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.util.List;

public class CreditRepayPlanListAdapter extends FooterAdapter<CreditRepayBillBeanListBean> {
	private Context context;
	private int layoutId;
	private List<CreditRepayBillBeanListBean> items;

	public CreditRepayPlanListAdapter(Context context, int viewId,
			List<CreditRepayBillBeanListBean> entities) {
		super(context, viewId, entities);
		this.context = context;
		this.layoutId = viewId;
		this.items = entities;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CreditRepayPlanViewHolder hoder = null;
		// Final so the click listener can capture it; taken fresh each call so a recycled row
		// opens the bill it now shows.
		final CreditRepayBillBeanListBean bill = items.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					layoutId, null);
			hoder = new CreditRepayPlanViewHolder();
			hoder.menuItem = (ListMenuItem) convertView.findViewById(R.id.listmenu_credit_repay_detaill);
			convertView.setTag(hoder);
		} else {
			hoder = (CreditRepayPlanViewHolder) convertView.getTag();
		}


		// Term label before the description, e.g. currentNum 2 and repayNum 6 give "[2/6]"
		// followed by loanDesc.
		hoder.menuItem.setText("["+bill.currentNum+"/"+bill.repayNum+"]"+bill.loanDesc);
		hoder.menuItem.setRemark(CommonUtils.formatTimestamp(String.valueOf(bill.beginProfitDate),
				"yyyy-MM-dd"));
		hoder.menuItem.setInfo(CommonUtil.formatMoney(bill.repayAmt, false));

		// A new listener replaces the old one on every bind, which keeps a reused row from opening
		// an earlier bill.
		hoder.menuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(context, CreditBillDetailActivity.class);
				// The bill itself travels through putParam; the "detail" extra is passed alongside
				// it to the activity.
				intent.putExtra("detail", "detail");
				intent.putParam(bill);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private static class CreditRepayPlanViewHolder {
		ListMenuItem menuItem;
	}

}
