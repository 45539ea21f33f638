/*
 * Binds card-voucher entries to rows of the fixed item_market_mycard_payconfirm layout, caching
 * the row's views in a holder stored as the view tag. getView inflates or reuses a row and hands
 * it to bindCard, which fills the texts, chooses between an amount in 元 and a percentage, and
 * marks the selected state with an icon.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailInfo;

import java.util.List;

/**
 * 说明：支付确认卡券列表适配器。
 */
public class MarketCardPayConfirmAdapter extends FooterAdapter<InvestDetailInfo> {

	private int layoutResId;
	private Context context;	
    private List<InvestDetailInfo> items;
	
    /**
     * The layout is fixed here, so callers pass only the context and the list that getView reads
     * from.
     */
    public MarketCardPayConfirmAdapter(Context context, List<InvestDetailInfo> items) {
        super(context, R.layout.item_market_mycard_payconfirm, items);
        this.context = context;
		this.layoutResId = R.layout.item_market_mycard_payconfirm;
        this.items = items;
    }
    
    public void bindCard(PayConfirmCardHolder holder, InvestDetailInfo info) {
        holder.typeView.setText(info.bankName);

        // The amount in 元 is written first as the default; when count is 2 it is replaced by
        // status, floored by CommonUtil.formatDecimalFloor, with % as the unit. Writing both
        // fields on every call keeps a recycled row from showing the previous entry's unit.
        holder.moneyView.setText(CommonUtil.formatAmount(info.amount));
        holder.moneyUnitView.setText("元");
        if(2 == info.count) {
        	holder.moneyView.setText(CommonUtil.formatDecimalFloor(info.status));
        	holder.moneyUnitView.setText("%");
        }
        holder.titleView.setText(info.orderNo);
        holder.dateView.setText(String.format("有效期: %s至%s"
        		, CommonUtil.formatDate(info.startDate, "yyyy-MM-dd")
        		, CommonUtil.formatDate(info.endDate, "yyyy-MM-dd")));
        holder.statusView.setText(info.unit);
        
        // The unselected icon is set first and swapped only for selected entries, so a reused row
        // never keeps a stale selected icon.
        holder.selectedIcon.setImageResource(R.drawable.icon_market_card_unselected);
        if (info.isSelected) {
            holder.selectedIcon.setImageResource(R.drawable.icon_market_card_selected);
        }
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		InvestDetailInfo info = items.get(position);		
		PayConfirmCardHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new PayConfirmCardHolder();
			holder.wrapper = (LinearLayout) convertView.findViewById(R.id.llayout_market_card_wrapper);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_market_card_selected);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_market_card_type);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_market_card_money);
			holder.moneyUnitView = (TextView) convertView.findViewById(R.id.tv_market_card_moneyunit);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_market_card_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_market_card_date);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_market_card_status);
			convertView.setTag(holder);
		} else {
			holder = (PayConfirmCardHolder) convertView.getTag();
		}

        bindCard(holder, info);

		return convertView;
	}

    private class PayConfirmCardHolder {
        LinearLayout wrapper;
        TextView titleView;
        TextView moneyView;
        TextView moneyUnitView;
        TextView typeView;
        TextView dateView;
        TextView statusView;
        ImageView selectedIcon;
    }
}
