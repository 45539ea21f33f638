/*
 * Binds a list of SYContentParserBean items to income_all_items rows. Each row shows the name, the
 * annual return description, the starting amount, a period split into number and unit, a status
 * flag and a circular progress ring for the sold rate. Row images load asynchronously through
 * SyncImageLoader, and the position-to-ImageView map together with each ImageView's position tag
 * lets the load callback find its row. The caller owns the list: setData swaps it without
 * notifying and addItem only calls notifyDataSetChanged, so a refresh needs setData followed by
 * addItem. Any exception while binding is only logged.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.view.custom.CircleProgress;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeListAdapter extends BaseAdapter {

	private String TAG = IncomeListAdapter.class.getSimpleName();
	private Context context;
	private List<SYContentParserBean> list;
	/**
	 * Holds the last ImageView bound for each position and is read by the image callback. A
	 * recycled ImageView can sit under several positions while its tag holds only the newest one,
	 * which is what the callback's tag check relies on.
	 */
	private Map<Integer,ImageView> map = new HashMap<Integer,ImageView>();
	private SyncImageLoader syncImageLoader;
	private DecimalFormat df;
	
	public IncomeListAdapter(Context context, List<SYContentParserBean> list) {
		this.context = context;
		this.list = list;
		syncImageLoader = new SyncImageLoader(context);
		df = new DecimalFormat("###.0");
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Only triggers a redraw; the list itself is changed by the caller or through setData.
	 */
	public void addItem(){
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the backing list without notifying, so call addItem or notifyDataSetChanged
	 * afterwards for the view to see the new size.
	 */
	public void setData(List<SYContentParserBean> list){
		this.list = list;
	}

	@Override
	public SYContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Sizes and the progress ring width are set only on a freshly inflated row, because a
			// recycled convertView already carries them.
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.income_all_items, null);
				ViewUtil.autoLayoutParamsBy720(context,convertView.findViewById(R.id.income_all_items_iv),136,136);
				ViewUtil.autoLayoutParamsBy720(context,convertView.findViewById(R.id.income_all_pb_layout),150,150);
				ViewUtil.autoLayoutParamsBy720(context,convertView.findViewById(R.id.roundProgressBar2),150,150);
				CircleProgress cp = (CircleProgress)convertView.findViewById(R.id.roundProgressBar2);
				cp.setRoundWidth(Utility.dip2px(context, 6));
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.income_all_items_iv);
			ImageView flagIV = (ImageView) convertView.findViewById(R.id.img_touzi_hot_posts_iv);
			TextView nameTV = (TextView) convertView.findViewById(R.id.income_all_items_project_name);
			TextView percentTV = (TextView) convertView.findViewById(R.id.income_all_items_percent);
			TextView moneyBeginTV = (TextView) convertView.findViewById(R.id.income_all_items_money_begin);
			TextView daysTV = (TextView) convertView.findViewById(R.id.income_all_items_date_shouyi);
			TextView daysLabelTV = (TextView) convertView.findViewById(R.id.income_all_items_date_shouyi_label);
			CircleProgress cp = (CircleProgress)convertView.findViewById(R.id.roundProgressBar2);
			TextView buyPercentTV = (TextView) convertView.findViewById(R.id.income_all_items_buy_percent);
			TextView buyPercentLabelTV = (TextView) convertView.findViewById(R.id.income_all_items_buy_percent_label);
			ImageView topSepIV = (ImageView) convertView.findViewById(R.id.income_all_items_top_sep);
			ImageView lineSepIV = (ImageView) convertView.findViewById(R.id.income_all_items_line_sep);
			ImageView lineBottomIV = (ImageView) convertView.findViewById(R.id.income_all_items_line_bottom);
			SYContentParserBean itemBean = list.get(position);
			
			// The tag and the map entry are written before loadImage, so the callback can match a
			// finished load to this row.
			imageView.setTag(position);
			map.put(position, imageView);
			
			// Only the last row swaps its separator line for the bottom line.
			if(position == getCount()-1) {
				lineSepIV.setVisibility(View.GONE);
				lineBottomIV.setVisibility(View.VISIBLE);
			} else {
				lineSepIV.setVisibility(View.VISIBLE);
				lineBottomIV.setVisibility(View.GONE);
			}
			
			// Clears any bitmap left from a recycled row so it isn't shown while this row's image
			// loads.
			imageView.setImageBitmap(null);
			if(Utility.isNotNull(itemBean.getImg_url())) {
				syncImageLoader.loadImage(position, itemBean.getImg_url(), "/jbw/img/", new OnFileLoadListener() {
					
					@Override
					public void onFileLoad(int position, String tag, Object data) {
						ImageView iv = map.get(position);
						// Drops the bitmap if this ImageView has since been rebound to another
						// position.
						if((Integer)iv.getTag() == position) {
							int width = ViewUtil.autoLengthBy720(context, 136);
							// Height keeps the bitmap's aspect ratio using integer division: for a
							// 200x100 bitmap and a width of 136, height is 136*100/200 = 68.
							int height = width * ((Bitmap)data).getHeight() / ((Bitmap)data).getWidth();
							ViewUtil.autoLayoutParamsDirectly(iv,width,height);
							iv.setImageBitmap((Bitmap)data);
						}
					}
					
					@Override
					public void onError(int position, String tag) {
						
					}
				});
			}
			
			// The sold percentage is clamped to at most 100, so 120 becomes 100 and lower values
			// pass through unchanged.
			int rate = 0;
			if(itemBean.getInsurance_rate()>100){
				rate=100;
			}else{
				rate = itemBean.getInsurance_rate();
			}
			
			// Statuses 1 and 2 show an empty ring and gray text, and status 2 also forces the
			// shown number to 100. Every other status shows the clamped rate in the ring, with
			// green text.
			switch (itemBean.getStatus()) {
			case 1:
				flagIV.setImageResource(R.drawable.flag_income_wait);
				buyPercentTV.setTextColor(context.getResources().getColor(R.color.weak_gray));
				cp.setProgress(0);
				break;
			case 2:
				flagIV.setImageResource(R.drawable.flag_income_over);
				buyPercentTV.setTextColor(context.getResources().getColor(R.color.weak_gray));
				cp.setProgress(0);
				rate = 100;
				break;
			default:
				flagIV.setImageResource(R.drawable.flag_income_sale);
				buyPercentTV.setTextColor(context.getResources().getColor(R.color.light_green));
				cp.setProgress(rate);
				break;
			}
			buyPercentTV.setText(String.valueOf(rate));
			// Size 28 fits numbers below 100 and 22 fits the three digits of 100;
			// setTextSize(float) takes sp, while the label's bottom padding (5 or 3 dp) goes
			// through dip2px.
			if(rate<100){
				buyPercentTV.setTextSize(28);
				buyPercentLabelTV.setPadding(0, 0, 0, Utility.dip2px(context, 5));
			}else{
				buyPercentTV.setTextSize(22);
				buyPercentLabelTV.setPadding(0, 0, 0, Utility.dip2px(context, 3));
			}
			nameTV.setText(itemBean.getInvm_proj_name());
			percentTV.setText(itemBean.getAnn_rev_desc());
			// Commas are stripped before formatting, so "10,000" reaches getPriceValue as "10000";
			// a null share_amt throws here and is caught below, leaving the rest of the row
			// unbound.
			String amt = itemBean.getShare_amt();
			if(amt.contains(",")){
				amt = amt.replace(",", "");
			}
			moneyBeginTV.setText(Utility.getPriceValue(amt));
			if(Utility.isNotNull(itemBean.getLn_period())){
				// 找到第一个非数字字符，把期限拆成数字和单位
				int index = -1;
				for(int i=0;i<itemBean.getLn_period().length();i++){
					if(!Utility.isNumeric(itemBean.getLn_period().charAt(i)+"")){
						index = i;
						break;
					}
				}
				
				// The text splits at the first non-digit, so "30days" gives "30" and "days". Index
				// 0 puts the whole text in the label, and -1 (all digits, e.g. "90") puts it all
				// in daysTV with an empty label.
				if(index==0){
					daysTV.setText("");
					daysLabelTV.setText(itemBean.getLn_period()+"");
				}else if(index>0){
					daysTV.setText(itemBean.getLn_period().substring(0, index));
					daysLabelTV.setText(itemBean.getLn_period().substring(index));
				}else{
					daysTV.setText(itemBean.getLn_period());
					daysLabelTV.setText("");
				}
			}else{
				daysTV.setText("");
				daysLabelTV.setText("");
			}
		} catch (Exception e) {
			// The exception is only logged, and convertView is returned as bound up to the failing
			// step.
			LogTool.e(TAG, e);
		}
		return convertView;
	}
	
}
