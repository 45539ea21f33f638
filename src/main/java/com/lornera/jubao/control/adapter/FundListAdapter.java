/*
 * Binds fund beans to list rows showing name, sum, yesterday's income, seven-day rate and total
 * income. getView inflates a row once and stores its five text views in a ViewHolder set as the
 * row's tag, so a recycled row skips the findViewById calls. Any exception while binding is logged
 * and the row is returned as it stands, which is null if inflation itself threw.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.domain.FundListParserBean.FundListContentParserBean;

import java.util.ArrayList;
import java.util.List;

public class FundListAdapter extends BaseAdapter {
	private String TAG = FundListAdapter.class.getSimpleName();
	/**
	 * The empty list set here is replaced by the constructor's argument, so getCount depends on
	 * the caller passing a non-null list.
	 */
	private List<FundListContentParserBean> list = new ArrayList<FundListContentParserBean>();
	private Context context;

	public FundListAdapter(Context context, List<FundListContentParserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public FundListContentParserBean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// 加载每条记录
				convertView = View.inflate(this.context,
						R.layout.jbj_lv_items, null);
				holder.fundName = ((TextView) convertView
						.findViewById(R.id.fundlist_item_fundName));
				holder.principal = ((TextView) convertView
						.findViewById(R.id.fundlist_item_principal));
				holder.earingsYesterday = ((TextView) convertView
						.findViewById(R.id.fundlist_item_earings_yesterday));
				holder.fundAnnualized = ((TextView) convertView
						.findViewById(R.id.fundlist_item_seven_days));
				holder.allProfits = ((TextView) convertView
						.findViewById(R.id.fundlist_item_all_profit));
				// Setting the holder as the tag is what lets the else branch recover the views
				// when this row is recycled.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FundListContentParserBean listBean = this.list.get(position);
			holder.fundName.setText(listBean.getShort_description());
			holder.principal.setText(listBean.getSum());
			holder.earingsYesterday.setText(listBean.getYestoday_income());
			// "7日年化"
			String rate = listBean.getSeven_day_rate();
			// Cuts after two decimals: "7.123" gives "7.12", while "7.1" stays "7.1" because the
			// end is capped at the string length. "7" has no point and is shown whole.
			int dot = rate.indexOf(".");
			holder.fundAnnualized.setText(dot < 0 ? rate : rate.substring(0,
					Math.min(rate.length(), dot + 3)));
			holder.allProfits.setText(listBean.getAll_income());

		} catch (Exception e) {
			LogTool.e(this.TAG,e);
		}
		return convertView;
	}

	/**
	 * Caches the text views of one row so they are looked up only when the row is first inflated.
	 */
	static class ViewHolder {
		TextView fundName;
		TextView principal;
		TextView earingsYesterday;
		TextView fundAnnualized;
		TextView allProfits;
	}

}
