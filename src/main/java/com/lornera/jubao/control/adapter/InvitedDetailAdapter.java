/*
 * Binds InviteListParserBean.InviteItemParserBean entries to invited_detail_item rows, showing the
 * formatted invite mobile, the source, the settlement status and the reward amount. Status codes 0
 * to 2 each choose both a label and a text color. Exceptions are logged and the row is returned as
 * bound so far.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.InviteListParserBean;

import java.util.List;

public class InvitedDetailAdapter extends BaseAdapter {
	
	private String TAG = InvitedDetailAdapter.class.getSimpleName();
	private Context context;
	private List<InviteListParserBean.InviteItemParserBean> list;
	
	public InvitedDetailAdapter (Context context, List<InviteListParserBean.InviteItemParserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InviteListParserBean.InviteItemParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.invited_detail_item, null);
			}
			TextView codeTV = (TextView) convertView.findViewById(R.id.invited_detail_item_code_tv);
			TextView nameTV = (TextView) convertView.findViewById(R.id.invited_detail_item_name_tv);
			TextView statusTV = (TextView) convertView.findViewById(R.id.invited_detail_item_status_tv);
			TextView moneyTV = (TextView) convertView.findViewById(R.id.invited_detail_item_money_tv);
			
			InviteListParserBean.InviteItemParserBean itemBean = getItem(position);
			codeTV.setText(Utility.getMobileFormat(itemBean.getInvite_mobile()));
			nameTV.setText(itemBean.getFrom());
			// Status 0 is "unsettled" and 1 is "settled", both colored with opaque ARGB literals,
			// while 2 is "frozen" in the gray color resource. Any other status leaves the status
			// text and color as the row last had them.
			switch (itemBean.getStatus()) {
			case 0:
				statusTV.setText("未结算");
				statusTV.setTextColor(0xffde302f);
				break;
			case 1:
				statusTV.setText("已结算");
				statusTV.setTextColor(0xff669900);
				break;
			case 2:
				statusTV.setText("已冻结");
				statusTV.setTextColor(context.getResources().getColor(R.color.gray));
				break;
			default:
				break;
			}
			// The reward string is formatted by Utility.getPriceValue before display.
			moneyTV.setText(Utility.getPriceValue(itemBean.getReward()));
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return convertView;
	}
}
