/*
 * Shows bank cards as selectable rows with a bank logo, bank name, holder name, masked card number
 * and quota. setCurrentSelPosition picks the highlighted row, but it does not redraw rows by
 * itself. Logos are fetched through SyncImageLoader and cached in a map of soft references keyed
 * by image URL. When a load finishes, the map is filled and the whole list is redrawn so the row
 * can pick the bitmap from the map.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankCardParserBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankCardAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardParserBean> list = new ArrayList<BankCardParserBean>();
	/**
	 * Soft references let the VM free bitmaps under memory pressure; a cleared entry makes the
	 * next getView start a new load.
	 */
	private Map<String,SoftReference<Bitmap>> map=new HashMap<String,SoftReference<Bitmap>>();
	private SyncImageLoader syncImageLoader;
	/**
	 * Defaults to 0, so the first card shows as selected until a caller sets another position.
	 */
	private int currentSelPosition = 0;
	public AddBankCardAdapter(Context context, List<BankCardParserBean> list) {
		super();
		this.context = context;
		this.list = list;
		syncImageLoader=new SyncImageLoader(context);
	}
    public void setCurrentSelPosition(int position){
    	currentSelPosition = position;
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BankCardParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The ViewHolder stored in the row's tag caches the child views, so recycled rows skip the
		// findViewById calls.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.addbankcardlv_items, null);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.add_bankcard_lv_items_content);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_bankCardItem);
			viewHolder.tv_bankName = (TextView) convertView.findViewById(R.id.addBankCardItemName);
			viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.bankCardItemAccountName);
			viewHolder.tv_account = (TextView) convertView.findViewById(R.id.bankCardItem_num);
			viewHolder.tv_limit = (TextView) convertView.findViewById(R.id.addCard_tv_limit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BankCardParserBean itemBean = list.get(position);
		if (currentSelPosition == position) {
			viewHolder.contentLayout.setSelected(true);
		} else {
			viewHolder.contentLayout.setSelected(false);
		}
		if (Utility.isNotNull(itemBean.getImgurl())) {
			// The cached bitmap is used only when the key exists, its reference is non-null and
			// the soft reference still holds a bitmap.
			if (map.containsKey(itemBean.getImgurl()) && map.get(itemBean.getImgurl()) !=null && map.get(itemBean.getImgurl()).get()!=null) {
				viewHolder.imageView.setImageBitmap(map.get(itemBean.getImgurl()).get());
			} else {
				// Clearing the image first stops a recycled row from showing the previous card's
				// logo while the load runs.
				viewHolder.imageView.setImageBitmap(null);
				// The URL is passed both as the source and as the tag. The tag comes back in
				// onFileLoad and becomes the map key that the next getView looks up.
				syncImageLoader.loadImage(itemBean.getImgurl(), 
										  itemBean.getImgurl(), 
										  "/jbw/img/", 
										  new OnFileLoadListener() {
					
					@Override
					public void onFileLoad(int t, String tag, Object o) {
						map.put(tag, new SoftReference<Bitmap>((Bitmap) o));
						// Redraws all rows, so this row and any other row with the same URL read
						// the bitmap from the map.
						notifyDataSetChanged();
					}

					@Override
					public void onError(int t, String tag) {
					}
				});
			}
		} else {
			viewHolder.imageView.setImageBitmap(null);
		}
		viewHolder.tv_bankName.setText(itemBean.getBank_name());
		viewHolder.tv_userName.setText(itemBean.getFull_name());
		String cardNum = "";
		// An empty card number shows as empty text.
		if (Utility.isNotNull(itemBean.getAcc_sn())) {
		    // Four masked groups are followed by the last four characters, so "12345678" shows as
		    // "**** **** **** **** 5678".
		    cardNum += "**** **** **** **** ";
		    cardNum += itemBean.getAcc_sn().substring(itemBean.getAcc_sn().length() - 4);
		}
		viewHolder.tv_account.setText(cardNum);
		viewHolder.tv_limit.setText(itemBean.getBank_quota());
		return convertView;
	}

	static class ViewHolder {
		LinearLayout bg;
		LinearLayout contentLayout;
		ImageView imageView;
		TextView tv_bankName;
		TextView tv_userName;
		TextView tv_account;
		TextView tv_limit;
	}
}
