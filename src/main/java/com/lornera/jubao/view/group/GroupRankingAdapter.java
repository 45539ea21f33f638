/*
 * Renders group ranking rows: a "No.n" index, the group logo, the name and a value. The first
 * three rows are colored with the gold, silver and bronze fields, and the rest use the default
 * gray text color. Holders are cached in view tags. Every row sets its image and all four colors,
 * because a recycled view would otherwise keep the previous row's styling.
 */
package com.lornera.jubao.view.group;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.group.GroupRankingBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;
import com.lornera.jubao.view.widget.ShapeImageView;

import java.util.List;

public class GroupRankingAdapter extends FooterAdapter<GroupRankingBean.RankItem> {

	private int goldColor = Color.rgb(251, 176, 4);
	private int silverColor = Color.rgb(122, 208, 36);
	private int bronzeColor = Color.rgb(175, 129, 254);
	private int defaultColor = 0;
	private int layoutResId;
	private Context context;
	private List<GroupRankingBean.RankItem> items;

	public GroupRankingAdapter(Context context, int layoutResId, List<GroupRankingBean.RankItem> items) {
		super(context, layoutResId, items);

		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;

		// Resolved once here because it needs a Context. The three medal colors are fixed RGB
		// values.
		defaultColor = ContextCompat.getColor(context, R.color.primary_txt_gray_thick);
	}
	
	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		GroupRankingBean.RankItem group = items.get(index);
		RankViewHolder holder;
		
		if (null == view) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutResId, null);
			
			holder = new RankViewHolder();
			holder.indexText = (TextView) view.findViewById(R.id.tv_group_rank_list_index);
			holder.logoView = (ShapeImageView) view.findViewById(R.id.sIv_group_rank_list_logo);
			holder.nameText = (TextView) view.findViewById(R.id.tv_group_rank_list_name);
			holder.valueText = (TextView) view.findViewById(R.id.tv_group_rank_list_value);
			
			view.setTag(holder);
		} else {
			holder = (RankViewHolder) view.getTag();
		}
		
		// The rank is the list position plus one, so index 0 shows "No.1" and index 9 shows
		// "No.10".
		holder.indexText.setText(String.format("No.%d", index + 1));
		
		if (!CommonUtil.isEmpty(group.groupImage)) {
			Picasso.with(context).load(group.groupImage).error(R.drawable.pic_account_main_gb1).into(holder.logoView);
		} else {
			// Cancelling stops a Picasso load started for this recycled view's earlier row from
			// replacing the placeholder later.
			Picasso.with(context).cancelRequest(holder.logoView);
			holder.logoView.setImageResource(R.drawable.pic_account_main_gb1);
		}
		
		holder.nameText.setText(group.groupName);
		// A null highlyValue is passed on as null instead of being converted to a Double.
		holder.valueText.setText(CommonUtil.formatAmount(group.highlyValue == null ? null : Double.valueOf(group.highlyValue)));

		// The color is chosen only by position, so the list must already be in ranking order.
		// Index 0, 1 and 2 take gold, silver and bronze.
		switch (index) {
			case 0:
				holder.indexText.setTextColor(goldColor);
				holder.logoView.setPathLineColor(goldColor);
				holder.nameText.setTextColor(goldColor);
				holder.valueText.setTextColor(goldColor);
				break;
			case 1:
				holder.indexText.setTextColor(silverColor);
				holder.logoView.setPathLineColor(silverColor);
				holder.nameText.setTextColor(silverColor);
				holder.valueText.setTextColor(silverColor);
				break;
			case 2:
				holder.indexText.setTextColor(bronzeColor);
				holder.logoView.setPathLineColor(bronzeColor);
				holder.nameText.setTextColor(bronzeColor);
				holder.valueText.setTextColor(bronzeColor);
				break;
			default:
				holder.indexText.setTextColor(defaultColor);
				// Rows below the top three get a white logo outline, while their text uses the
				// gray resolved in the constructor.
				holder.logoView.setPathLineColor(Color.rgb(255, 255, 255));
				holder.nameText.setTextColor(defaultColor);
				holder.valueText.setTextColor(defaultColor);
				break;
		}

		return view;
	}

	public class RankViewHolder {
		/**
		 * 排名
		 */
		TextView indexText;
		
		/**
		 * 团头像
		 */
		ShapeImageView logoView;
		
		/**
		 * 团名称
		 */
		TextView nameText;
		
		/**
		 * 高权值
		 */
		TextView valueText;
	}
}
