/*
 * Binds recommended-product beans to home-page list rows: name, optional tag, annual rate with a
 * percent sign, a progress bar for the insurance rate, a sold-out badge, and labels for the
 * minimum amount and the period. Views are looked up on each getView call. Rows are recycled, so
 * the tag, the badge and the period label each get both a shown and a hidden branch, and a row
 * takes none of their state from the bean it showed before.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.SYContentParserBean;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
	private Context context;
	private List<SYContentParserBean> list;

	public HomeListAdapter(Context context, List<SYContentParserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SYContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a row to recycle a fresh one is inflated. Otherwise the old row's views are
		// rebound below.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_homepage_recommend, null);
		}
		TextView titleTV = (TextView) convertView.findViewById(R.id.item_title);
		TextView typeTV = (TextView) convertView.findViewById(R.id.item_type);
		TextView profitTV = (TextView) convertView
				.findViewById(R.id.item_profit);
		ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.item_percentile_progressbar);
		TextView pbTV = (TextView) convertView.findViewById(R.id.item_percentile);
		ImageView soldoutIV = (ImageView) convertView
				.findViewById(R.id.item_sold_out);
		LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.item_homepage_recommend_labels_layout);
		TextView labelTV1=(TextView) convertView.findViewById(R.id.item_homepage_recommend_label1);
		TextView labelTV2=(TextView) convertView.findViewById(R.id.item_homepage_recommend_label2);
		SYContentParserBean itemBean = getItem(position);
		titleTV.setText(itemBean.getInvm_proj_name());
		//product_tag
		if(Utility.isNotNull(itemBean.getProduct_tag())){
			typeTV.setText(itemBean.getProduct_tag());
			typeTV.setVisibility(View.VISIBLE);
		}else{
			typeTV.setText("");
			typeTV.setVisibility(View.GONE);
		}
		//ann_rev_desc
		profitTV.setText(itemBean.getAnn_rev_desc()+"%");
		//insurance_rate
		int rate = itemBean.getInsurance_rate()>100?100:itemBean.getInsurance_rate();
		pb.setProgress(rate);
		pbTV.setText(rate+"%");
		//status，2为已售罄
		if(itemBean.getStatus()==2){
			soldoutIV.setVisibility(View.VISIBLE);
		}else{
			soldoutIV.setVisibility(View.GONE);
		}
		//share_amt
		String amt=itemBean.getShare_amt();
		// Strips grouping commas before the amount goes to Utility.getLargePriceValue, e.g.
		// "10,000" becomes "10000".
		if(amt.contains(",")){
			amt=amt.replace(",", "");
		}
		labelTV1.setText(Utility.getLargePriceValue(amt)+"起投");
		//ln_period
		if(Utility.isNotNull(itemBean.getLn_period())){
			labelTV2.setText(itemBean.getLn_period());
			labelTV2.setVisibility(View.VISIBLE);
		}else{
			labelTV2.setVisibility(View.GONE);
		}
		return convertView;
	}

}
