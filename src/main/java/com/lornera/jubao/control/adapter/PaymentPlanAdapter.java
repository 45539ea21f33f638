/*
 * Shows a repayment plan as a timeline. Each row has a dot, a date and a content layout filled
 * with info views. The item itself gets one info view, and each entry in its child list gets one
 * more. Position 0 is drawn with a red dot and red amounts, and every later row is gray. Unlike
 * the other adapters, getView has no try block, so exceptions reach the caller.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.PaymentPlanParserBean;

import java.util.List;

/**
 * 展示回款明细适配器类
 * @category 展示回款明细适配器类
 */
public class PaymentPlanAdapter extends BaseAdapter{
	private Context context;
	private List<PaymentPlanParserBean.PaymentPlanContentParserBean> list;
	
	public PaymentPlanAdapter(Context context, List<PaymentPlanParserBean.PaymentPlanContentParserBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PaymentPlanParserBean.PaymentPlanContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// There is no ViewHolder, so the three views are found again on every bind.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.payment_plan_item, null);
		}
		
		ImageView pointIV = (ImageView) convertView.findViewById(R.id.payment_plan_item_point);
		TextView dateTV = (TextView) convertView.findViewById(R.id.payment_plan_item_date);
		
		LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.payment_plan_item_content_layout);
		
		PaymentPlanParserBean.PaymentPlanContentParserBean itemBean = getItem(position);
		
		
		// Only the first row is highlighted; the later branch resets reused rows to gray.
		if (position == 0) {
			pointIV.setImageResource(R.drawable.red_pot);
		}else{
			pointIV.setImageResource(R.drawable.gray_pot);
		}
		
		dateTV.setText(itemBean.getPay_plan_dt());
		
		// The content layout is cleared first because a reused row still holds the previous item's
		// info views; without this the lines would pile up on every scroll.
		contentLayout.removeAllViews();
		
		contentLayout.addView(getInfoView(itemBean, position), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// A null or empty child list leaves only the item's own line. Two children give three info
		// views: parent, child 0, then child 1.
		if (null != itemBean.getChildList() && itemBean.getChildList().size() > 0) {
			for (int i = 0; i < itemBean.getChildList().size(); i++) {
				contentLayout.addView(getInfoView(itemBean.getChildList().get(i), position), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Inflates a fresh name-and-amount view on each call; position is used only to choose the
	 * amount color.
	 */
	private View getInfoView(PaymentPlanParserBean.PaymentPlanContentParserBean bean, int position){
		View infoView = View.inflate(context, R.layout.payment_plan_info, null);
		TextView nameTV = (TextView) infoView.findViewById(R.id.payment_plan_info_name);
		TextView moneyTV = (TextView) infoView.findViewById(R.id.payment_plan_info_money);
		
		nameTV.setText(bean.getInvm_proj_name());
		// The amount string is passed straight to Utility.getPriceValue for display.
		moneyTV.setText(Utility.getPriceValue(bean.getPay_plan_amt()));
		
		if (position == 0) {
			moneyTV.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			moneyTV.setTextColor(context.getResources().getColor(R.color.ll_grey));
		}
		
		return infoView;
	}
}
