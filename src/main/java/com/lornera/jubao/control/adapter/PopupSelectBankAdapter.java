/*
 * Backs the bank selection popup with a list of bank names. Each row shows a name, a logo looked
 * up in ComParams, and a selected marker for currentPosition. Views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.ComParams;

import java.util.List;

/**
 * 选择银行弹框数据适配器
 * @category 选择银行弹框数据适配器
 */
public class PopupSelectBankAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	
	//当前所选item的position
		int currentPosition = 0;
	
	public PopupSelectBankAdapter(Context context, List<String> list){
		this.context = context;
		this.list = list;
	}
	
	
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged afterwards for the marker
	 * to move.
	 */
	public void setCurrentPosition(int position){
		this.currentPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// The first inflate stores the holder in the tag, and later reuses read it back, which
		// skips the findViewById calls.
		if (null == converView) {
			holder = new ViewHolder();
			converView = View.inflate(context, R.layout.item_popup_select_bank, null);
			holder.bankLogoIv = (ImageView) converView.findViewById(R.id.item_popup_select_bank_iv_bak_logo);
			holder.bankNameTv = (TextView) converView.findViewById(R.id.item_popup_select_bank_tv_name);
			holder.isSelectedIv = (ImageView) converView.findViewById(R.id.item_popup_select_bank_iv_isSelected);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder)converView.getTag();
		}
		
		holder.bankNameTv.setText(getItem(position).toString());
		// ComParams.bankName and bankLogo are matched by index: a name equal to bankName[i] gets
		// bankLogo[i]. With no match the ImageView keeps its current drawable.
		for (int i = 0; i < ComParams.bankName.length; i++) {
			if (getItem(position).equals(ComParams.bankName[i])) {
				holder.bankLogoIv.setImageDrawable(context.getResources().getDrawable(ComParams.bankLogo[i]));
			}
		}
		// The selected state is set on both branches so a reused row drops a stale mark.
		if (currentPosition == position) {
			holder.isSelectedIv.setSelected(true);
		}else{
			holder.isSelectedIv.setSelected(false);
		}
		return converView;
	}
	
	/**
	 * Holds one row's three views between binds.
	 */
	public class ViewHolder{
		/**银行图标*/
		ImageView bankLogoIv;
		/**银行名称*/
		TextView bankNameTv;
		/**是否选中*/
		ImageView isSelectedIv;
	}
	
}
