/*
 * Grid adapter that draws each withdraw coupon as a card showing its end date. A view holder
 * stored in the row's tag lets recycled rows skip the view lookups. Type 1 rows keep the layout's
 * normal look. Every other type gets the invalid background, with an overdue label for 4, a used
 * label for 2, and no label otherwise.
 */
package com.lornera.jubao.ui.market.coupon.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.insurance.request.InsuranceQuery;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class WithdrawCardAdapter extends FooterAdapter<InsuranceQuery> {

    private Context context;
    /**
     * This is the same list passed to the superclass. The page shares it with the presenter, which
     * refills it in place.
     */
    private List<InsuranceQuery> items;
    private int layoutResId;

    private class ViewHolder {
        private LinearLayout container;
        private TextView dateView;
        private ImageView labelView;
    }

    public WithdrawCardAdapter(Context context, int resourceId, List<InsuranceQuery> data) {
        super(context, resourceId, data);
        this.context = context;
        this.layoutResId = resourceId;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceQuery item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false so the grid attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_market_coupon_withdrawdate);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_market_coupon_withdrawdate);
            holder.labelView = (ImageView) convertView.findViewById(R.id.img_market_coupon_withdraw_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // name holds a full timestamp in yyyy-MM-dd HH:mm:ss. It is parsed and reformatted to
        // yyyy-MM-dd, so only the date part is shown.
        String date = CommonUtil.formatDate(CommonUtil.parseDate(item.name, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        holder.dateView.setText(date);
        if (1 != item.type) {
            holder.container.setBackgroundResource(R.drawable.pic_market_coupon_withdrawinvalid);
            if (4 == item.type) {//过期
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setBackgroundResource(R.drawable.icon_market_coupon_withdraw_overdue);
            } else if (2 == item.type) {//已使用
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setBackgroundResource(R.drawable.icon_market_coupon_withdraw_used);
            } else {
                holder.labelView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
