/*
 * Renders trust product rows with a rounded thumbnail, a title and a short description cleaned of
 * HTML. Every row's info block is forced to a height computed once in the constructor, so four
 * rows share the usable screen height. Thumbnails are fetched by SyncImageLoader keyed by
 * position, shrunk and rounded in the callback, and cached in a position-to-bitmap map.
 * notifyDataSetChanged then makes getView redraw the rows, which take the cached bitmap instead of
 * loading again.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.TrustBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrustAdapter extends BaseAdapter{

	private String TAG = TrustAdapter.class.getSimpleName();

	private Context context;

	private List<TrustBean> list;

	private SyncImageLoader syncImageLoader;

	/**
	 * Processed thumbnails by list position. getView uses an entry here instead of starting
	 * another load.
	 */
	private Map<Integer,Bitmap> map = new HashMap<Integer, Bitmap>();
	
	private int itemHeight = 0;
	
	
	public TrustAdapter(Context context,List<TrustBean> list){
		
		this.context = context;
		this.list = list;
		syncImageLoader = new SyncImageLoader(context);
		
		// For example, a 1920px screen with a 72px status bar and 162px from dip2px(context, 54)
		// gives (1920 - 72 - 162) / 4 = 421px.
		itemHeight = (Utility.getScreenHeight(context) - Utility.getStatusBarHeight(context) - Utility.dip2px(context, 54))/4;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TrustBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try{
			if(convertView==null){

				convertView = View.inflate(context, R.layout.trust_item, null);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.trust_item_head_iv);
			
			LinearLayout infoLayout = (LinearLayout) convertView.findViewById(R.id.trust_item_info_layout);
			
			TextView titleTV = (TextView) convertView.findViewById(R.id.trust_item_title);
			
			TextView introTV = (TextView) convertView.findViewById(R.id.trust_item_intro);

			// Applied on every bind, so recycled rows also get the shared height.
			ViewUtil.autoLayoutParamsDirectly(infoLayout,LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

			TrustBean itemBean = list.get(position);

			if(Utility.isNotNull(itemBean.getSmallImageUrl())){

				if(map.containsKey(position) && map.get(position)!=null){

					iv.setImageBitmap(map.get(position));
				}else{

					// Cleared so a recycled row shows no stale image while this position's
					// thumbnail loads.
					iv.setImageBitmap(null);

					syncImageLoader.loadImage(position,itemBean.getSmallImageUrl(), "/jbw/img/",new OnFileLoadListener() {

						@Override
						public void onFileLoad(int key, String fullPath, Object object) {

							// Resized with 72dp and rounded with a 4dp radius before caching, so
							// this work happens once per position. The redraw that follows picks
							// the bitmap up from the map.
							map.put(key, Utility.toRoundBitmap(Utility.changeBitmapSize((Bitmap)object,Utility.dip2px(context, 72)), Utility.dip2px(context, 4)));

							notifyDataSetChanged();
						}

						@Override
						public void onError(int key, String fullPath) {

						}
					});
				}
			}else{

				iv.setImageBitmap(null);
			}

			if(Utility.isNotNull(itemBean.getName())){

				titleTV.setText(itemBean.getName());
			}
			
			String info = itemBean.getShortDesc();

			if(Utility.isNotNull(info)){

				// strip html tags
				while(info.contains("<")){
					
					// Removes one "<...>" span per pass, so "<p>5%</p>" becomes "5%". A "<" with
					// no later ">" ends the loop and stays in the text.
					int start = info.indexOf("<");
					int end = info.indexOf(">", start);
					if(end < 0){
						break;
					}
					info = new StringBuilder().append(info.substring(0,start)).append(info.substring(end+1)).toString();
				}
				
				info = info.replace("&nbsp;", "");
				
				// Puts a <br/> before each occurrence of the subscribe and product_period strings,
				// so Html.fromHtml starts them on new lines.
				introTV.setText(Html.fromHtml(info.replace(context.getResources().getString(R.string.subscribe), "<br/>"+context.getResources().getString(R.string.subscribe)).replace(context.getResources().getString(R.string.product_period), "<br/>"+context.getResources().getString(R.string.product_period))));
				
			}else{
				
				// An empty description shows "-" rather than leaving a recycled row's old text.
				introTV.setText("-");
			}

		}catch(Exception e){
			LogTool.e(TAG, e);
		}
		return convertView;
	}
}
