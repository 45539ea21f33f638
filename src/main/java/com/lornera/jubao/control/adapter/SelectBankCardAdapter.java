/*
 * Binds a list of bank card beans to selectable rows showing the bank name, the single-payment
 * limit, the last four digits of the account and a logo. getView reuses inflated rows through a
 * ViewHolder stored in each row's tag, fills the text fields, then asks SyncImageLoader for the
 * logo keyed by position. A row may be recycled before its logo arrives, so each logo ImageView is
 * tagged with its position and kept in a map, and the callback only draws when the tag still
 * matches. currPosition, set from outside, decides which row's indicator is marked selected.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBankCardAdapter extends BaseAdapter{
	private Context context;
	private List<BankTXInfoContentParserBean> list;
	ViewHolder viewHolder=null;
	private SyncImageLoader syncImageLoader;
	/**
	 * Index of the row whose isSelectedIv is set selected. It starts at 0, so the first card is
	 * marked until setCurrentSelPosition is called.
	 */
	private int currPosition = 0;
	/**
	 * Maps a position to the logo ImageView last bound for it. A recycled ImageView can sit under
	 * several keys, which is why the load callback also compares tags.
	 */
	private Map<Integer, ImageView> map = new HashMap<Integer, ImageView>();

	
	public SelectBankCardAdapter(Context context,List<BankTXInfoContentParserBean> list){
		this.context=context;
		this.list=list;
		syncImageLoader = new SyncImageLoader(context);
		
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Only stored here. getView reads it, so the mark moves when rows are next drawn.
	 */
	public void setCurrentSelPosition(int position){
		currPosition = position;
	}

	@Override
	public BankTXInfoContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		 
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_select_bank_card, null);
			viewHolder.bankLogoIv = (ImageView)convertView.findViewById(R.id.item_select_bank_card_iv_bank_logo) ;
			viewHolder.bankNameTv = (TextView)convertView.findViewById(R.id.item_select_bank_card__tv_bank_name);
			viewHolder.limitMoneyTv = (TextView)convertView.findViewById(R.id.item_select_bank_card_tv_limit_money);
			viewHolder.tailNumTv = (TextView)convertView.findViewById(R.id.item_select_bank_card__tv_tail_num);
			viewHolder.isSelectedIv = (ImageView) convertView.findViewById(R.id.item_select_bank_card_iv_isSelect) ;
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_select_bank_card_lay) ;
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final BankTXInfoContentParserBean bean = list.get(position);
		viewHolder.bankNameTv.setText(bean.getBank_name());
		viewHolder.limitMoneyTv.setText("单笔限额" + getXEInfo(bean.getSingle_amt()));
		// Keeps the last four characters: account "6222021234" shows 1234. An account number
		// shorter than four characters makes substring throw.
		viewHolder.tailNumTv.setText("(尾号" + bean.getAcct_num().substring(bean.getAcct_num().length() - 4) + ")");
		// Cleared and retagged before loading, so a recycled row does not keep the previous
		// position's logo while the new one loads.
		viewHolder.bankLogoIv.setImageBitmap(null);
		viewHolder.bankLogoIv.setTag(position);
		map.put(position, viewHolder.bankLogoIv);
		if (Utility.isNotNull(bean.getLogo())) {
			syncImageLoader.loadImage(position, bean.getLogo(), "/jbw/img/", new OnFileLoadListener() {

				@Override
				public void onError(int key, String fullPath) {

				}

				@Override
				public void onFileLoad(int key, String fullPath, Object object) {
					// only set the image if the view has not been recycled for another position
					if (map.get(key) != null) {
						// The tag is the Integer set in getView. If the view has since been bound
						// to another position, the tag differs and the bitmap is dropped.
						int tag = Integer.parseInt(String.valueOf(map.get(key).getTag()));
						if (tag == key) {
							map.get(key).setImageBitmap((Bitmap) object);
						}
					}
				}
			});
		}
		
		if(currPosition==position){
			viewHolder.isSelectedIv.setSelected(true);
		}else{
			viewHolder.isSelectedIv.setSelected(false);
		}
		return convertView;
	}
	
	/**
	 * Formats the limit. " 50,000 " is trimmed and stripped of commas to "50000", passed through
	 * Utility.getPriceValue and suffixed with 元. A value Utility.isNotNull rejects becomes "-".
	 */
	private String getXEInfo(String info) {
		if(Utility.isNotNull(info)) {
			
			info = info.trim().replace(",","");
			
			info = new StringBuilder().append(Utility.getPriceValue(info)).append("元").toString();
			
		}else {
			
			info = "-";
		}
		return info; 
	}
	
	public class ViewHolder{
		ImageView bankLogoIv,isSelectedIv;
		TextView bankNameTv,limitMoneyTv,tailNumTv;
		RelativeLayout itemLayout;
	}

}
