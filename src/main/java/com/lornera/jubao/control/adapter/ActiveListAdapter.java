/*
 * Binds notice records to rows that show a date, a title and a detail line, all read from each
 * record's news title part. Rows are recycled, and the last row gets extra bottom padding so the
 * list ends with a gap.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.NoticeParserBean;

import java.util.List;

public class ActiveListAdapter extends BaseAdapter {
	private Context context;
	private List<NoticeParserBean> list;

	public ActiveListAdapter(Context context, List<NoticeParserBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NoticeParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.active_list_item, null);
		}
		TextView dateTV = (TextView) convertView.findViewById(R.id.list_item_date_tv);
		TextView nameTV = (TextView) convertView.findViewById(R.id.active_list_item_name_tv);
		TextView detailTV = (TextView) convertView.findViewById(R.id.list_item_detail_tv);
		NoticeParserBean itemBean = getItem(position);
		// The last row gets 18 dp of bottom padding and every other row is reset to 0; the reset
		// matters because a recycled last row would otherwise keep the gap.
		if (position == getCount() - 1) {
			convertView.setPadding(0, 0, 0, Utility.dip2px(context, 18F));
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		// A record without a news title leaves the three texts as the recycled row had them.
		if (itemBean.getNews_title() != null){
			// Only the text before the first space is shown, which drops a time part written after
			// the date. A value with no space is shown whole.
			dateTV.setText(itemBean.getNews_title().getCreated_time().contains(" ") ? itemBean.getNews_title().getCreated_time().substring(0, itemBean.getNews_title().getCreated_time().indexOf(" ")) : itemBean.getNews_title().getCreated_time());
			nameTV.setText(itemBean.getNews_title().getTitle());
			detailTV.setText(itemBean.getNews_title().getFull_content_title());
		}
		return convertView;
	}

}
