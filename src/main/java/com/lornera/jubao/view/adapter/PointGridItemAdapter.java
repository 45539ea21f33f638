/*
 * Fills grid cells from LevelRange entries, showing maxLevel as an amount in 元 and minLevel as
 * points, and marks selected entries with a different background. Views are looked up on every
 * call rather than cached in a holder.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.LevelRange;

import java.util.List;

/**
 * 说明：我的积分兑换列表适配器。
 */
public class PointGridItemAdapter extends FooterAdapter<LevelRange> {

	private int layoutResId;
	private Context context;	
    private List<LevelRange> items;
	
    public PointGridItemAdapter(Context context, int resId, List<LevelRange> list) {
        super(context, resId, list);
		this.layoutResId = resId;
        this.context = context;
        this.items = list;
    }
            
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LevelRange range = items.get(position);
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(layoutResId, null);
		} else {
			view = convertView;
		}
		LinearLayout wrapper = (LinearLayout) view.findViewById(R.id.llayout_market_mypoint_grid_item);
		TextView valueView = (TextView) view.findViewById(R.id.tv_market_mypoint_value);
		TextView pointValueView = (TextView) view.findViewById(R.id.tv_market_mypoint_pointvalue);
		// Plain concatenation, so maxLevel 50 and minLevel 5000 show as 50元 and 5000积分兑换.
		valueView.setText(range.maxLevel + "元");
		pointValueView.setText(range.minLevel + "积分兑换");
		// Both branches set the background, so reused cells don't keep an earlier selection.
		if (range.isSelected) {
			wrapper.setBackgroundResource(R.drawable.pic_market_mypoint_mileage3);
        } else {
			wrapper.setBackgroundResource(R.drawable.pic_market_mypoint_mileage1);
        }

		return view;
	}
}
