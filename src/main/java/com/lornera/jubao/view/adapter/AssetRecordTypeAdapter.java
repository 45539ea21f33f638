/*
 * Grid adapter for asset-record type filter buttons: each item's name is shown on a button whose
 * background and text color follow item.status. Callers may set an active background, an active
 * text color and a fixed button size; zero values keep the defaults. getView reuses a holder kept
 * in the view tag, optionally sizes the button, then calls applyScreenState to style it.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;

import java.util.HashMap;
import java.util.List;

public class AssetRecordTypeAdapter extends FooterAdapter<ActAssetrecordTypeBean.Item> {
	private Context context;
	/**
	 * Replaced in the constructor, so rows inflate item_account_stable_order_menu.
	 */
	private int layoutRes = R.layout.item_account_assetrecord_typegridview;
	private List<ActAssetrecordTypeBean.Item> items;
	public HashMap<Integer, Boolean> selectedStates = new HashMap<>();
	private int itemWidth;
	private int itemHeight;
	private int activeBgRes;
	private int activeTextColorRes;

	public AssetRecordTypeAdapter(Context context, List<ActAssetrecordTypeBean.Item> items) {
		super(context, R.layout.item_account_stable_order_menu, items);
		this.context = context;
		this.layoutRes = R.layout.item_account_stable_order_menu;
		this.items = items;
	}

	/**
	 * Zero is ignored, keeping the previous or built-in selected background.
	 */
	public void setActiveBgRes(int activeBgRes) {
		if(activeBgRes != 0) {
			this.activeBgRes = activeBgRes;
		}
	}

	/**
	 * Applied only when both values are non-zero; see getView.
	 */
	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	public void applyScreenState(View convertView, ActAssetrecordTypeBean.Item item) {
		if(convertView == null) return;
		// Needs a view produced by getView, whose tag holds the holder; the button is looked up
		// again and stored back in it.
		AssetTypeViewHolder viewHolder = (AssetTypeViewHolder) convertView.getTag();
		viewHolder.screenButton = (Button) convertView.findViewById(R.id.button_screen_type);
		int bgRes;
		int textColorRes;
		// status is a Boolean, so null and false both count as unselected.
		if(item != null && item.status != null && item.status) {
			// 选中
			if(activeBgRes > 0) {
				bgRes = activeBgRes;
			} else {
				bgRes = R.drawable.icon_act_asset_record_button;
			}
			if(activeTextColorRes > 0) {
				textColorRes = activeTextColorRes;
			} else {
				textColorRes = R.color.primary_txt_red_mid;
			}
		} else {
			// 默认
			bgRes = R.drawable.shape_account_assetrecord_screen_btn;
			textColorRes = R.color.primary_txt_gray_thick;
		}
		viewHolder.screenButton.setBackgroundResource(bgRes);
		viewHolder.screenButton.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On the recycled path this new holder is replaced by the one in the tag.
		AssetTypeViewHolder viewHolder = new AssetTypeViewHolder();
		ActAssetrecordTypeBean.Item item = this.items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			viewHolder.screenButton = (Button) convertView.findViewById(R.id.button_screen_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AssetTypeViewHolder) convertView.getTag();
		}

		viewHolder.screenButton.setText(item.name);
		// Both sizes are required, e.g. setItemSize(200, 0) leaves the button's layout size
		// untouched.
		if(itemWidth != 0 && itemHeight != 0) {
			sizeButton(viewHolder.screenButton, this.itemWidth, this.itemHeight);
		}
		applyScreenState(convertView, item);
		return convertView;
	}

	public void sizeButton(Button button, int width, int height) {
		if(button == null) return;
		// The cast requires LinearLayout params on the button; any other params type throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		// Whenever a size is applied, 5 dp side margins and 3 dp padding on all sides are added
		// too.
		layoutParams.leftMargin = CommonUtil.dpToPx(5.0F);
		layoutParams.rightMargin = CommonUtil.dpToPx(5.0F);
		button.setLayoutParams(layoutParams);
		int padding = CommonUtil.dpToPx(3.0F);
		button.setPadding(padding, padding, padding, padding);
	}

	private class AssetTypeViewHolder {
		private Button screenButton;
	}

	/**
	 * Zero is ignored, keeping the previous or built-in red text color.
	 */
	public void setActiveTextColorRes(int activeTextColorRes) {
		if(activeTextColorRes != 0) {
			this.activeTextColorRes = activeTextColorRes;
		}
	}
}
