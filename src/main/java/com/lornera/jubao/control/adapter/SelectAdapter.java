/*
 * Feeds a list widget one row per entry of the supplied list, each row showing the entry's link
 * name in the select_item layout. The list reference is stored as given rather than copied, so
 * later edits to it show in the rows the adapter builds.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.domain.SupportPointsParserBean.SupportPointsContentParserBean;

import java.util.List;

/**
 * Outlet rows of SelectActivity: one line with the outlet's link_name. Written from its caller.
 */
public class SelectAdapter extends BaseAdapter {

	private Context context;
	private List<SupportPointsContentParserBean> list;

	public SelectAdapter(Context context, List<SupportPointsContentParserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SupportPointsContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an entry only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it comes and only a missing one is inflated; the text is set
		// on every call, so a reused row never keeps an earlier name.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_item, null);
		}
		((TextView) convertView.findViewById(R.id.select_item_name)).setText(getItem(position).getLink_name());
		return convertView;
	}
}
