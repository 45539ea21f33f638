/*
 * Shows each string of a list as one rule line in CreditInviteFriendActivity, reusing rows through
 * a ViewHolder kept in the view tag.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.credit.CreditInviteFriendActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class CreditInviteFriendAdapter extends FooterAdapter<String>{
	private final CreditInviteFriendActivity activity;
	private final int layoutId;
	private final List<String> items;

	public CreditInviteFriendAdapter(CreditInviteFriendActivity activity,
			int layoutId, List<String> items) {
		super(activity, layoutId, items);
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reads the same list instance the constructor received, so that list must cover every
		// position the list view requests.
		final String item = items.get(position);

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.ruleText=(TextView) convertView.findViewById(R.id.tv_rule);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Set on every bind because a recycled row may still hold another rule's text.
		holder.ruleText.setText(item);
		return convertView;
	}

	private static class ViewHolder{
		TextView ruleText;//规则文本
	}
}
