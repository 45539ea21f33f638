/*
 * Shows a table of invited friends. Position 0 is a header row of column titles, and each later
 * position shows one referral record: the friend's masked name, the registration time, and the
 * masked mobile number. getCount therefore returns one more than the list size, and getView maps
 * position p to record p - 1.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.data.CreditRecommendRelationList;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.credit.CreditInviteRecordActivity;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {

	private final CreditInviteRecordActivity activity;
	private final int layoutId;

	public InviteRecordAdapter(CreditInviteRecordActivity activity,
			int layoutId, List<CreditRecommendRelationList> items) {
		this.activity = activity;
		this.layoutId = layoutId;
		records = items;
	}

	/**
	 * Rows map onto this list shifted by one, because the header takes adapter position 0.
	 */
	private final List<CreditRecommendRelationList> records;

	@Override
	public int getCount() {
		// For example, 3 records give 4 rows: the header plus records 0–2. A null list gives no
		// rows at all, not even the header.
		return records == null ? 0 : (records.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.mobileText = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header and the records share one layout and holder, so the header just writes its
		// friend, registration time and mobile number titles into the same three texts.
		if (position == 0) {
			holder.nameText.setText("好友");
			holder.dateText.setText("注册时间");
			holder.mobileText.setText("手机号码");
		} else {

			CreditRecommendRelationList record = records.get(position - 1);

			// Each field is written only when non-null.
			if (record.beRecommendUserName != null) {
				// Keeps only the name's first character, followed by two asterisks.
				holder.nameText.setText(record.beRecommendUserName.substring(0,1)+"**");
			}
			if (record.recommendTime != null) {
				holder.dateText.setText(CommonUtil.formatDate(record.recommendTime,"yyyy/MM/dd"));
			}
			if (record.beRecommendMobile != null) {
				// Masks the middle of the number by keeping the first three and last four
				// characters with four asterisks between them. An 11-digit number keeps digits 1–3
				// and 8–11.
				holder.mobileText.setText(record.beRecommendMobile.substring(0, 3) + "****" + 
			record.beRecommendMobile.substring(record.beRecommendMobile.length()-4, record.beRecommendMobile.length()));
			}
		}

		return convertView;
	}

	private static class ViewHolder {

		TextView nameText, mobileText, dateText;

	}

}
