/*
 * Binds invite history entries to invite_history_item rows, showing a masked real name, the part
 * of the date before its first space and a formatted mobile number. A missing name falls back to
 * the anonymous string resource, and a missing mobile hides its view. Exceptions are logged and
 * the row is returned as bound so far.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.InviteParserBean;

import java.util.List;

public class InviteHistoryAdapter extends BaseAdapter {
	
	private String TAG = InviteHistoryAdapter.class.getSimpleName();
	private Context context;
	private List<InviteParserBean.InviteContentParserBean> list;

	public InviteHistoryAdapter(Context context, List<InviteParserBean.InviteContentParserBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InviteParserBean.InviteContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.invite_history_item, null);
			}
			TextView nameTV = (TextView) convertView.findViewById(R.id.invite_history_item_name);
			TextView timeTV = (TextView) convertView.findViewById(R.id.invite_history_item_time);
			TextView mobileTV = (TextView) convertView.findViewById(R.id.invite_history_item_mobile);
			InviteParserBean.InviteContentParserBean itemBean = list.get(position);

			if(Utility.isNotNull(itemBean.getRealname())) {
				// Every character except the last becomes "*", so a three-character name shows as
				// "**" plus its last character; a one-character name shows unchanged.
				String name = "";
				//姓名规则：除尾字外每个字显示为“*”，只显示尾字
				for(int i=0;i<itemBean.getRealname().length()-1;i++) {
					name += "*";
				}
				name += itemBean.getRealname().charAt(itemBean.getRealname().length()-1);
				nameTV.setText(name);
			} else {
				nameTV.setText(context.getResources().getString(R.string.anonymous));
			}
			// Keeps only the text before the first space, so "day time" becomes "day"; without a
			// space the whole date is shown.
			String time = itemBean.getDate().contains(" ") ? itemBean.getDate().substring(0, itemBean.getDate().indexOf(" ")) : itemBean.getDate();
			timeTV.setText(time);
			if(Utility.isNotNull(itemBean.getMobile())) {
				mobileTV.setText(Utility.getMobileFormat(itemBean.getMobile()));
				mobileTV.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the mobile's space in the row, so the other
				// views don't shift.
				mobileTV.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return convertView;
	}

}
