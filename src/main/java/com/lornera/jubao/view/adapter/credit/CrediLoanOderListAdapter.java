/*
 * Binds credit loan orders to list rows in one of two layouts, chosen by the viewType passed at
 * construction. Type 0 fills five text views with the product name, available and total credit,
 * the expiry date and a daily rate. Type 1 fills a ListMenuItem with the product name and
 * available credit, and tapping it opens CreditBorrowLoanActivity with that order. The ViewHolder
 * only gets the fields for the active type, so the layout id and viewType must match, and any
 * other viewType leaves rows unbound.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;
import com.lornera.jubao.view.activity.credit.CreditBorrowLoanActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CrediLoanOderListAdapter extends FooterAdapter<CrediLoanOderListBean> {

	private Context context;
	private int itemLayoutId;
	private List<CrediLoanOderListBean> orders;
	/**
	 * Fixed for the adapter's life; the same value decides which views are looked up on inflation
	 * and which are filled on every bind, which keeps both switches in step.
	 */
	private final int viewType;

	public CrediLoanOderListAdapter(Context context, int itemLayoutId,
			List<CrediLoanOderListBean> orders, int viewType) {
		super(context, itemLayoutId, orders);
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.orders = orders;
		this.viewType = viewType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (orders != null && orders.size() == 0) {

		}
		CrediLoanOderListBean bean = orders.get(position);
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout layout = null;
			convertView = LayoutInflater.from(context).inflate(itemLayoutId,
					null);
			holder = new ViewHolder();
			// The cast requires the item layout's root to be a LinearLayout; any other root throws
			// ClassCastException here.
			layout = (LinearLayout) convertView;
			switch (viewType) {
			case 0:
				holder.nameText = (TextView) layout
						.findViewById(R.id.tv_order_name);
				holder.valueText = (TextView) layout
						.findViewById(R.id.tv_order_vailue);
				holder.allText = (TextView) layout
						.findViewById(R.id.tv_order_all);
				holder.rateText = (TextView) layout
						.findViewById(R.id.tv_order_rate);
				holder.timeText = (TextView) layout
						.findViewById(R.id.credit_order_time);

				break;

			case 1:
				holder.menuItem = (ListMenuItem) layout
						.findViewById(R.id.li_amountorder);
				break;

			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (viewType) {
		case 0:
			holder.nameText.setText(bean.orderProductName);
			holder.valueText.setText(CommonUtil
					.formatDecimalFloor(bean.availCreditAmt));
			holder.allText
					.setText(CommonUtil.formatDecimalFloor(bean.creditAmt));

			holder.timeText.setText("额度有效期至"
					+ CommonUtils.formatTimestamp(
							String.valueOf(bean.creditEndDate), "yyyy-MM-dd"));
			// Scales the rate by 100 and rounds half-up to two places, e.g. a fixedRate of 0.0512
			// becomes 5.12 and 0.05 becomes 5.00.
			String dayRate = bean.fixedRate
					.multiply(new BigDecimal(100))
					.setScale(2, RoundingMode.HALF_UP).toString();
			holder.rateText.setText("日利率万" + dayRate);

			break;

		case 1:
			// A new listener is set on each bind, so a recycled row opens the order at its current
			// position and not the one it was first inflated for.
			holder.menuItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (viewType == 1) {
						EkIntent intent = new EkIntent(context,
								CreditBorrowLoanActivity.class);
						intent.putParam(orders.get(position));
						context.startActivity(intent);
					}
				}
			});

			holder.menuItem.setText(bean.orderProductName);
			holder.menuItem.setInfo("可用额度"
					+ CommonUtil.formatDecimalFloor(bean.availCreditAmt) + "元");
			break;

		default:
			break;
		}

		return convertView;
	}

	private static class ViewHolder {

		TextView nameText;
		TextView rateText;
		TextView allText;
		TextView timeText;
		TextView valueText;
		ListMenuItem menuItem;

	}
}
