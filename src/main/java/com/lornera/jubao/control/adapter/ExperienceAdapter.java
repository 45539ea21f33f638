/*
 * Lists experience cards for selection. Each row shows a price with the integer part larger than
 * the fraction, a name, a validity period and an expected profit. The profit combines each card's
 * money with the rate and term from the one info bean shared by all rows. The selected row is
 * tracked by index through setSelIndex and getSelIndex; changing it does not redraw rows by
 * itself.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.ExperienceCardParserBean.ExperienceCardContentParserBean;
import com.lornera.jubao.domain.ExperienceInfoParserBean.ExperienceInfoContentParserBean;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {
	private Context context;
	private List<ExperienceCardContentParserBean> list;
	private ExperienceInfoContentParserBean infoBean;
	/**
	 * Defaults to 0, so the first card starts selected.
	 */
	private int selIndex = 0;

	public ExperienceAdapter(Context context, ExperienceInfoContentParserBean infoBean, List<ExperienceCardContentParserBean> list) {
		super();
		this.context = context;
		this.infoBean = infoBean;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	public void setSelIndex(int index) {
		this.selIndex = index;
	}
	public int getSelIndex() {
		return selIndex;
	}

	@Override
	public ExperienceCardContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_experience_list, null);
		}
		TextView tv_price = (TextView)convertView.findViewById(R.id.experience_list_price);
		TextView tv_time = (TextView)convertView.findViewById(R.id.experience_list_time);
		TextView tv_type = (TextView)convertView.findViewById(R.id.experience_list_type);
		TextView tv_frofit = (TextView)convertView.findViewById(R.id.experience_list_frofit);
		ImageView img_select = (ImageView)convertView.findViewById(R.id.experience_img_select);
		ExperienceCardContentParserBean bean = list.get(position);
		String str = bean.getMoney();
		// The dot is escaped because split takes a regular expression, where a bare "." matches
		// any character. With "1000.00", strs[0] is "1000".
		String[] strs = str.split("\\.");
		Spannable wordtoSpan = new SpannableString(str);
		// AbsoluteSizeSpan with an int sets the size in pixels. In "1000.00", the characters
		// "1000" get 80 px and ".00" gets 40 px. A value with no dot is 80 px throughout, because
		// the second span then covers an empty range.
		wordtoSpan.setSpan(new AbsoluteSizeSpan(80), 0, strs[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(40), strs[0].length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_price.setText(wordtoSpan);
		tv_type.setText(bean.getExpname());
		tv_time.setText("有效时间：" + bean.getExpvalidtime());
		// Expected profit = money × annual rate / 100 × deadline / 360, on a 360-day year. For
		// 1000, 8 (percent) and 30 this gives about 6.67 before formatting. Parse failures throw,
		// since nothing here catches them.
		tv_frofit.setText("预计收益：" + Utility.getPriceValue(Double.parseDouble(bean.getMoney()) * Double.parseDouble(infoBean.getYear_earning_rate()) / 100 * Integer.parseInt(infoBean.getInvest_deadline()) / 360));
		// Both branches are needed because a recycled row keeps its previous selected state.
		if (selIndex == position) {
			img_select.setSelected(true);
		} else {
			img_select.setSelected(false);
		}
		return convertView;
	}

}
