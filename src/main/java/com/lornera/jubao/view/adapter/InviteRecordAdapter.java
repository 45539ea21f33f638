/*
 * Renders one invite record per row, showing a masked name, the invite date and a masked mobile
 * number. getView reads entries from the list passed to the constructor and inflates a row only
 * when no recycled one is given.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketMyInviteRecordBean;

import java.util.Date;
import java.util.List;

public class InviteRecordAdapter extends FooterAdapter<MarketMyInviteRecordBean> {

	private int layoutResId;
	private Context context;	
    private List<MarketMyInviteRecordBean> items;
	
    public InviteRecordAdapter(Context context, int resId, List<MarketMyInviteRecordBean> list) {
        super(context, resId, list);
		this.layoutResId = resId;
        this.context = context;
        this.items = list;
    }
    
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout view  = null;
		// A recycled row is reused when given; the layout root must be a LinearLayout for either
		// cast to succeed.
		if (convertView == null) {
			view = (LinearLayout) LayoutInflater.from(context).inflate(layoutResId, null);
		} else {
			view = (LinearLayout) convertView;
		}
		
		TextView nameView = (TextView) view.findViewById(R.id.tv_market_myfriend_inviterecord_name);
		TextView dateView = (TextView) view.findViewById(R.id.tv_market_myfriend_inviterecord_date);
		TextView mobileView = (TextView) view.findViewById(R.id.tv_market_myfriend_inviterecord_mobile);
		
		MarketMyInviteRecordBean info = items.get(position);
		if(info != null) {
			// An empty real name shows 匿名; otherwise the name goes through CommonUtil.maskRepeated
			// with "*" and the arguments 0 and 1.
			if(CommonUtil.isEmpty(info.realName)) {
				nameView.setText("匿名");       
			} else {
				nameView.setText(CommonUtil.maskRepeated(info.realName, "*", 0, 1));
			}
			
			// The stored timestamp is parsed with a time part and shown as a date only; if parsing
			// returns null the date text is left unset.
			Date date = CommonUtil.parseDate(info.date, "yyyy-MM-dd HH:mm:ss");
			if (date != null) {
				dateView.setText(CommonUtil.formatDate(date, "yyyy-MM-dd"));
			}
			
			mobileView.setText(CommonUtil.maskRepeated(info.mobile, "*", 3, 4));
		}
		
		return view;
	}
}
