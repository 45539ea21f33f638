/*
 * Binds card-voucher entries to rows, caching each row's views in a holder stored as its tag so
 * lookups happen once per inflated row. getView inflates or reuses a row, then bindCard writes the
 * text fields and picks the enabled state, background and status icon from the entry's rate,
 * period and isSelected fields. Each holder remembers its layout's own background so every bind
 * can start from it.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * 说明：卡券列表适配器。
 */
public class MarketCardAdapter extends FooterAdapter<InvestDetailInfo> {

	private int layoutResId;
	private Context context;	
    private List<InvestDetailInfo> items;
	
    public MarketCardAdapter(Context context, int resId, List<InvestDetailInfo> items) {
        super(context, resId, items);
        this.context = context;
		this.layoutResId = resId;
        this.items = items;
    }

    private void bindCard(CardHolder holder, InvestDetailInfo info) {
        holder.titleView.setText(info.orderNo);
        holder.moneyView.setText(CommonUtil.formatAmount(info.amount));
        holder.typeView.setText(info.bankName);
        // Both dates use the yyyy-MM-dd pattern, giving text of the form 有效期: A至B with A and B the
        // formatted start and end dates.
        holder.dateView.setText(String.format("有效期: %s至%s"
                    , CommonUtil.formatDate(info.startDate, "yyyy-MM-dd")
                    , CommonUtil.formatDate(info.endDate, "yyyy-MM-dd")));
        holder.statusView.setText(info.unit);
        
        // Restores the layout's own background and clears the icon first, since a recycled row
        // keeps whatever the previous entry set; without this a card could show another card's
        // state.
        holder.wrapper.setBackgroundDrawable(holder.defaultBackground);
        holder.statusIcon.setBackgroundDrawable(null);
        // rate 1 and unlisted values leave the card enabled on the default background; 2 disables
        // it and picks the overdue icon when period is 5, else the invalid icon; 4 disables it
        // with the disabled background; 5 keeps it enabled with the normal background.
        switch (info.rate) {
            case 1:
                holder.wrapper.setEnabled(true);
                holder.statusIcon.setBackgroundDrawable(null);
                break;
            case 2:
                holder.wrapper.setEnabled(false);
                if(info.period == 5) {
                    holder.statusIcon.setBackgroundResource(R.drawable.icon_market_card_overdue);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.icon_market_card_invalid);
                }
                break;
            case 4:
                holder.wrapper.setEnabled(false);
                holder.wrapper.setBackgroundResource(R.drawable.pic_market_card_disable);
                break;
            case 5:
                holder.wrapper.setEnabled(true);
                holder.wrapper.setBackgroundResource(R.drawable.pic_market_card_normal);
                break;
            default:
                holder.wrapper.setEnabled(true);
                break;
        }
        
        // Selection is applied last so it overrides every rate branch; for example a selected
        // rate-4 card ends enabled with the selected background.
        if (info.isSelected) {
            holder.wrapper.setEnabled(true);
            holder.wrapper.setBackgroundResource(R.drawable.pic_market_card_sel);
        }
    }
	  
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		InvestDetailInfo info = items.get(position);
		
		CardHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new CardHolder();
			holder.wrapper = (LinearLayout) convertView.findViewById(R.id.llayout_market_card_wrapper);
			// Captured right after inflation, before any bind replaces it, so later binds can
			// restore it.
			holder.defaultBackground = holder.wrapper.getBackground();
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_market_card_status);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_market_card_date);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_market_card_money);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_market_card_status);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_market_card_title);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_market_card_type);
			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();
		}

        bindCard(holder, info);

		return convertView;
	}

    private class CardHolder {
        LinearLayout wrapper;
        Drawable defaultBackground;
        TextView titleView;
        TextView moneyView;
        TextView typeView;
        TextView dateView;
        TextView statusView;
        ImageView statusIcon;
    }
}
