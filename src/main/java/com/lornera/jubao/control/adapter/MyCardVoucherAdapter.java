/*
 * Shows a list of coupon beans, one row per coupon, using one of two row layouts picked by coupon
 * status. Statuses "未使用" (unused) and "已使用" (used) get the normal layout and all other statuses
 * get the gray one. Declaring these as two view types makes the list reuse a row only for items of
 * the same type, so a recycled convertView already has the right layout. getView then fills in the
 * title, amount, type, date line and status text.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.CouponParserBean;

import java.util.List;

/**
 * 优惠券适配器类
 */
public class MyCardVoucherAdapter extends BaseAdapter{
	private Context context;
	private List<CouponParserBean> list;
	/**
	 * Log tag that LogTool.e uses when binding a row fails.
	 */
	private String TAG = MyCardVoucherAdapter.class.getSimpleName();
	
	public MyCardVoucherAdapter(Context context,
			List<CouponParserBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CouponParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two layouts; every value returned by getItemViewType must stay below this
		// count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		String status = getItem(position).getCoupon_status();
		// Worked cases: "已使用" gives 0 (item_mycard_list); a null status fails both equals checks
		// and gives 1 (item_mycard_list_gray).
		return ("未使用".equals(status) || "已使用".equals(status)) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			
		CouponParserBean itemBean = getItem(position);
		
		// Inflate only when there is no row to reuse; since reuse follows the view type, each
		// row's layout is chosen once.
		if (null == convertView) {
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context, R.layout.item_mycard_list, null);
			}else{
				convertView = View.inflate(context, R.layout.item_mycard_list_gray, null);
			}
		}
		
		TextView titleTV = (TextView) convertView.findViewById(R.id.mycard_title);
		TextView priceTV = (TextView) convertView.findViewById(R.id.mycard_price);
		TextView typeTV = (TextView) convertView.findViewById(R.id.mycard_type);
		TextView timeTV = (TextView) convertView.findViewById(R.id.mycard_time);
		
		TextView statusTV = (TextView) convertView.findViewById(R.id.mycard_status);
		
		ImageView overDueIV = (ImageView) convertView.findViewById(R.id.mycard_overdue_img);
		
		if (Utility.isNotNull(itemBean.getDescription())) {
			titleTV.setText(itemBean.getDescription());
			titleTV.setVisibility(View.VISIBLE);
		}else{
			// Clearing and hiding the title keeps a reused row from showing the previous coupon's
			// description.
			titleTV.setText("");
			titleTV.setVisibility(View.GONE);
		}
		priceTV.setText(itemBean.getCoupon_money());
		typeTV.setText(itemBean.getCoupon_type_name());
		// Unused coupons show a from-date to end-date range, used ones show the use date, and any
		// other status shows only the end date plus the overdue image; every branch sets that
		// image's visibility because reused rows keep their old state.
		if (itemBean.getCoupon_status().equals("未使用")) {
			timeTV.setText("有效期  " + itemBean.getCoupon_from_date()+"至"+itemBean.getCoupon_date());
			overDueIV.setVisibility(View.GONE);
		}else if (itemBean.getCoupon_status().equals("已使用")) {
			timeTV.setText("使用日期  "+itemBean.getCoupon_use_date());
			overDueIV.setVisibility(View.GONE);
		}else{
			timeTV.setText("有效期  "+itemBean.getCoupon_date());
			overDueIV.setVisibility(View.VISIBLE);
		}
		statusTV.setText(itemBean.getCoupon_status());
		
		} catch (Exception e) {
			// Any exception while binding is logged, and the view is returned bound only as far as
			// it got.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
}
