/*
 * Shows coupons as cards whose background and status badge depend on the list type given to the
 * constructor and, for type "0", on each coupon's discount model. Every row also shows the
 * coupon's name, its description, the minimum loan principal needed to use it, and its valid-until
 * date. currentCoupon is overwritten at the start of each getView call and read only within that
 * call. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.CreditgetCouponListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class CreditCouponAdapter extends FooterAdapter<CreditgetCouponListBean> {
	private final Context context;
	private final List<CreditgetCouponListBean> coupons;
	private final int layoutId;
	/**
	 * Holds the coupon of the row bound most recently. It is meaningful only during the getView
	 * call that set it.
	 */
	private CreditgetCouponListBean currentCoupon;
	/**
	 * Fixed for the adapter's lifetime. "0" styles cards by discount model, "3" uses the gray card
	 * with the used badge, and "1" uses the gray card with the overdue badge. Any other value
	 * leaves card styling as it was.
	 */
	private final String couponType;

	public CreditCouponAdapter(Context context, int layoutId,
			List<CreditgetCouponListBean> couponLists, String couponType) {
		super(context, layoutId, couponLists);
		this.context = context;
		this.coupons = couponLists;
		this.layoutId = layoutId;
		this.couponType = couponType;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		currentCoupon = coupons.get(i);
		ViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.cardLayout = (LinearLayout) view
					.findViewById(R.id.maincard_cv);
			holder.nameText = (TextView) view
					.findViewById(R.id.tv_coupon_name);
			holder.descText = (TextView) view
					.findViewById(R.id.tv_coupon_description);
			holder.discountText = (TextView) view
					.findViewById(R.id.tv_credit_coupon_one);
			holder.dateText = (TextView) view
					.findViewById(R.id.tv_coupon_vailuedate);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.iv_coupon_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The outer switch is on the list type and the inner switch on the discount model. Models
		// "1" and "2" get the orange card and orange badge; models "3" through "6" get the blue
		// card and blue badge. A model outside "1"–"6" changes neither view.
		switch (couponType) {
		case "0":
			switch (currentCoupon.discountCouponModel) {
			case "1":
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_one);
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_orange);
				break;
			case "2":
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_orange);
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_one);
				break;
			case "3":
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_bg_blue);
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_blue);
				break;
			case "4":
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_bg_blue);
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_blue);
				break;
			case "5":
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_blue);
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_bg_blue);
				break;
			case "6":
				holder.cardLayout
						.setBackgroundResource(R.drawable.credit_coupon_bg_blue);
				holder.statusIcon
						.setImageResource(R.drawable.credit_coupon_use_blue);
				break;
			}
			break;
		case "3":
			holder.cardLayout
				.setBackgroundResource(R.drawable.credit_coupon_bg_gray);
			holder.statusIcon
				.setImageResource(R.drawable.credit_coupon_used);
			break;
		case "1":
			holder.cardLayout
			.setBackgroundResource(R.drawable.credit_coupon_bg_gray);
			holder.statusIcon
			.setImageResource(R.drawable.credit_coupon_overdue);
			break;
			
		}

		holder.nameText.setText(currentCoupon.couponsName);
		holder.descText.setText(currentCoupon.couponsDesc);
		// loanMarketThresholdMin is converted with toString and rounded down by
		// formatDecimalFloor. It is then wrapped as "principal reaches N yuan to use", which
		// requires the threshold to be non-null.
		holder.discountText.setText("借款本金满"+CommonUtil.formatDecimalFloor(currentCoupon.loanMarketThresholdMin.toString()) + "元可使用");

		// The end date goes through String.valueOf and then formatTimestamp with an empty pattern,
		// so the date's shape depends on how formatTimestamp treats that pattern.
		holder.dateText.setText("有效期至"+CommonUtils.formatTimestamp(
				String.valueOf(currentCoupon.couponsValidEndDate), ""));
		return view;
	}

	private static class ViewHolder {
		TextView nameText, descText, discountText, dateText;
		ImageView statusIcon;
		LinearLayout cardLayout;
	}

}
