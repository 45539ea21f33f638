/*
 * Lists loan options as single-line text rows. With type 0, each string is a term shown as a
 * number of months; with any other type, each string is a repayment-method code mapped to its
 * Chinese label. Rows are recycled through a ViewHolder, stored as the view's tag, that holds the
 * text and a divider view.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class RepayMethodAdapter extends FooterAdapter<String> {
	private int layoutId;
	private Context context;
	private List<String> items;
	/**
	 * 0 means the items are month counts. Any other value means they are method codes "1" to "8".
	 */
	private final int type;

	public RepayMethodAdapter(Context context, int layoutId,
			List<String> objects, int type) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && items.size() == 0) {

		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_item);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type == 0) {
			// For example, a term of "12" displays as "12个月".
			holder.text.setText(items.get(position) + "个月");
		} else {
			String t = items.get(position);
			// Codes "1" through "8" each map to one label, for example "1" to equal installments
			// of principal and interest and "6" to one-time repayment of principal and interest.
			// An unknown code sets no text, so the row keeps what it showed before.
			switch (t) {
			case "1":
				holder.text.setText("等额本息");
				break;
			case "2":
				holder.text.setText("等额本金");
				break;
			case "3":
				holder.text.setText("等本等息");
				break;
			case "4":
				holder.text.setText("先息后本");
				break;
			case "5":
				holder.text.setText("随借随还，按月付息，到期还本");
				break;
			case "6":
				holder.text.setText("一次性还本付息");
				break;
			case "7":
				holder.text.setText("按日计息，等额还款");
				break;
			case "8":
				holder.text.setText("按月到期一次性还本付息");
				break;
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView text;
		View divider;
	}

}
