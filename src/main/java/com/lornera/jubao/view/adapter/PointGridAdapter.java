/*
 * Shows exchange options from ScoreRange entries in grid cells, with the view lookups cached in a
 * holder kept in each cell's tag. Selected entries get a different background from the rest.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.ScoreRange;

import java.util.List;

/**
 * 说明：我的积分兑换列表适配器。
 */
public class PointGridAdapter extends FooterAdapter<ScoreRange> {

	private int layoutResId;
	private Context context;	
    private List<ScoreRange> items;
	
    public PointGridAdapter(Context context, int resId, List<ScoreRange> list) {
        super(context, resId, list);
		this.layoutResId = resId;
        this.context = context;
        this.items = list;
    }
            
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {	
    	ScoreRange range = items.get(position);
		PointHolder holder;
		
		// The holder is created only with a new cell; a reused cell must carry the PointHolder tag
		// set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new PointHolder();
			holder.wrapper = (LinearLayout) convertView.findViewById(R.id.llayout_market_mypoint_grid_item);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_market_mypoint_value);
			holder.pointValueView = (TextView) convertView.findViewById(R.id.tv_market_mypoint_pointvalue);
			convertView.setTag(holder);
		} else {
			holder = (PointHolder) convertView.getTag();
		}	

		// Both branches set a background so a recycled cell never keeps the previous entry's
		// selection look.
		if (range.isSelected) {
			holder.wrapper.setBackgroundResource(R.drawable.pic_market_mypoint_mileage3);
        } else {
			holder.wrapper.setBackgroundResource(R.drawable.pic_market_mypoint_mileage1);
        }
		
		// The fields are concatenated as they are; for example maxScore 1000 and minScore 500 give
		// 1000金鹏积分 and 500积分兑换.
		holder.valueView.setText(range.maxScore + "金鹏积分");
		holder.pointValueView.setText(range.minScore + "积分兑换");
		
		return convertView;
	}
	
    private class PointHolder {
        LinearLayout wrapper;
        TextView valueView;
        TextView pointValueView;
    }
}
