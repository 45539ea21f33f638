/*
 * Shows the name of each OptionItem as a single text row. The row layout is inflated once per
 * recycled view, and its lookups are cached in a holder stored as the view tag.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class TextItemAdapter extends FooterAdapter<OptionItem> {

	private int layoutId;
	private Context context;
	private List<OptionItem> items;

	public TextItemAdapter(Context context, int viewId,
			List<OptionItem> entities) {
		super(context, viewId, entities);
		this.layoutId = viewId;
		this.context = context;
		this.items = entities;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if ((this.items != null) && (this.items.size() == 0)) {
		}
		TextItemViewHolder holder = null;
		// Only a new view is inflated; a recycled one returns its holder through getTag.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(layoutId,
					null);
			holder = new TextItemViewHolder();
			holder.label = (TextView) view.findViewById(R.id.tv_item);
			holder.divider = ((View) view.findViewById(R.id.line));
			view.setTag(holder);

		} else {
			holder = (TextItemViewHolder) view.getTag();
		}

		// Only the label is rebound per position; i must be within items, or get throws.
		holder.label.setText(this.items.get(i).name);

		return view;
	}

	private static class TextItemViewHolder {
		TextView label;
		View divider;
	}

}
