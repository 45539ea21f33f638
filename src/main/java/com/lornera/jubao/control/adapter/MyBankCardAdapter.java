/*
 * Binds bank card entries to addbankcardlv_items_1 rows, showing the bank logo, the bank name and
 * a masked account number. Logos are cached as soft references keyed by the logo string. On a
 * cache miss, SyncImageLoader starts a load whose callback stores the bitmap and calls
 * notifyDataSetChanged, so the next getView pass finds it in the cache. The garbage collector may
 * clear those bitmaps under memory pressure, in which case the logo is loaded again.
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
import com.lornera.jubao.domain.BankTXInfoContentParserBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBankCardAdapter extends BaseAdapter {

	private Context context;
	private List<BankTXInfoContentParserBean> list = new ArrayList<BankTXInfoContentParserBean>();
	private SyncImageLoader syncImageLoader;
	/**
	 * Maps each logo string to its bitmap. Both the SoftReference and its referent are checked
	 * before use, since the referent can be collected at any time.
	 */
	private Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	public MyBankCardAdapter(Context context,
			List<BankTXInfoContentParserBean> list) {
		this.context = context;
		this.list = list;
		syncImageLoader = new SyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.addbankcardlv_items_1,
					null);
			viewHolder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.add_bankcard_lv_items_content);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_bankCardItem);
			viewHolder.tv_bankName = (TextView) convertView
					.findViewById(R.id.addBankCardItemName);
			viewHolder.tv_account = (TextView) convertView
					.findViewById(R.id.bankCardItem_num);
			viewHolder.tv_limit = (TextView) convertView
					.findViewById(R.id.addCard_tv_limit);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BankTXInfoContentParserBean itemBean = list.get(position);

		if (Utility.isNotNull(itemBean.getLogo())) {
			// A hit needs the key present, a non-null reference and a bitmap not yet collected;
			// otherwise the image is cleared and a load is started.
			if (map.containsKey(itemBean.getLogo())
					&& map.get(itemBean.getLogo()) != null
					&& map.get(itemBean.getLogo()).get() != null) {
				viewHolder.imageView
						.setImageBitmap(map.get(itemBean.getLogo()).get());
			} else {
				// Clearing first keeps a recycled row from showing another card's logo until this
				// load finishes.
				viewHolder.imageView.setImageBitmap(null);
				// The logo string is passed as both the load key and the tag, and the callback
				// uses that tag as the cache key.
				syncImageLoader.loadImage(itemBean.getLogo(),
						itemBean.getLogo(), "/jbw/img/",
						new OnFileLoadListener() {

							@Override
							public void onFileLoad(int position, String tag,
									Object data) {
								map.put(tag, new SoftReference<Bitmap>((Bitmap) data));
								// Redraws the whole list, so every row with this logo picks up the
								// cached bitmap on the next pass.
								notifyDataSetChanged();
							}

							@Override
							public void onError(int position, String tag) {
							}
						});
			}
		} else {
			viewHolder.imageView.setImageBitmap(null);
		}
		viewHolder.tv_bankName.setText(itemBean.getBank_name());
		String cardNum = "";
		// Requires acct_num to have at least four characters, because substring(length - 4) throws
		// otherwise and this getView has no catch. For example, "1234567890" gives "*** **** ****
		// 7890", while an empty or null number leaves the text empty.
		if (Utility.isNotNull(itemBean.getAcct_num())) {
			cardNum += "***" + " ";
			cardNum += "****" + " ";
			cardNum += "****" + " ";
			cardNum += itemBean.getAcct_num().substring(
				itemBean.getAcct_num().length() - 4);
		}
		viewHolder.tv_account.setText(cardNum);
		// Cleared on every bind, so a recycled row never keeps a limit text.
		viewHolder.tv_limit.setText("");
		return convertView;
	}

	/**
	 * Caches a row's views in its tag, so findViewById runs only on inflation.
	 */
	static class ViewHolder {
		LinearLayout bg;
		LinearLayout contentLayout;
		ImageView imageView;
		TextView tv_bankName, tv_account, tv_limit;
	}

}
