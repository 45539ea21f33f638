/*
 * Binds InviteHistoryActivity1.InviteHistoryBean items to item_invite_history_1 rows, showing
 * name, mobile and date as given. A ViewHolder stored in the row's tag caches the three TextViews,
 * so findViewById runs only when a row is first inflated.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.InviteHistoryActivity1;

import java.util.List;

public class InviteHistoryAdapter1 extends BaseAdapter {

	private Context context;
	private List<InviteHistoryActivity1.InviteHistoryBean> list;

	public InviteHistoryAdapter1(Context context, List<InviteHistoryActivity1.InviteHistoryBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InviteHistoryActivity1.InviteHistoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		ViewHolder holder;
		// New rows get their holder attached through setTag. Recycled rows must come from this
		// adapter, since their tag is cast straight back to ViewHolder.
		if (converView == null) {
			holder = new ViewHolder();
			converView = View.inflate(context, R.layout.item_invite_history_1,
					null);
			holder.nameTv = (TextView) converView
					.findViewById(R.id.invite_history_item_name_1);
			holder.mobileTv = (TextView) converView
					.findViewById(R.id.invite_history_item_mobile_1);
			holder.dateTv = (TextView) converView
					.findViewById(R.id.invite_history_item_time_1);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		holder.nameTv.setText(getItem(position).getName());
		holder.mobileTv.setText(getItem(position).getMobile());
		holder.dateTv.setText(getItem(position).getDate());
		return converView;
	}

	/**
	 * Keeps a row's TextViews between getView calls and lives in that row view's tag.
	 */
	public class ViewHolder {
		TextView nameTv;// 姓名
		TextView mobileTv;// 手机号
		TextView dateTv;// 邀请日期
	}
}
