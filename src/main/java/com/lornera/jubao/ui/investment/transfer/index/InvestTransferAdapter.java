/*
 * Renders each transfer-market product as a list row showing title, tag, yield, sold-out overlay,
 * amount, period and activity badges. getView inflates a row only when none is recycled and caches
 * its views in a ViewHolder stored as the view tag. It then passes the warning view to the
 * inherited footer binding and fills the row in bindItem. The list is kept by reference, so the
 * fragment changes it in place and calls notifyDataSetChanged rather than supplying a new one.
 */
package com.lornera.jubao.ui.investment.transfer.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class InvestTransferAdapter extends FooterAdapter<InvestProduct> {
    private Context context;
    private List<InvestProduct> items;
    private int layoutId;

    public InvestTransferAdapter(Context context, int resource, List<InvestProduct> items) {
        super(context, resource, items);
        this.context = context;
        this.items= items;
        this.layoutId = resource;
        this.footerEnabled = true;
    }


    /**
     * Rows are recycled, so every view that depends on the item is either reset first or set on
     * both branches; otherwise a reused row would keep the previous product's overlay or badges.
     */
    private void bindItem(ViewHolder holder, InvestProduct item) {
        holder.saleOutView.setVisibility(View.GONE);
        holder.titleView.setText(item.productName);
        holder.titleView.setCompoundDrawablePadding(CommonUtil.dpToPx(6.0F));
        ViewUtil2.setDrawableAt(holder.titleView, R.drawable.icon_invest_trans_zhuan, 2);
        if(CommonUtil.isEmpty(item.hotKey)){
            holder.keyView.setVisibility(View.GONE);
        }else{
            holder.keyView.setVisibility(View.VISIBLE);
            holder.keyView.setText(item.hotKey);
        }

        holder.annRevView.setText(item.annualRevenueDesc);
        // tradeStatus is a nullable boxed value, so the null check comes first to keep unboxing
        // from throwing; null counts as not sold out.
        if(item.tradeStatus != null && item.tradeStatus == 0)
            holder.saleOutView.setVisibility(View.VISIBLE);
        // The amount is rounded down by formatDecimalFloor before the yuan suffix is added, and
        // the period gets a day suffix.
        holder.minAmtView.setText(CommonUtil.formatDecimalFloor(item.shareAmount) + "元");
        holder.periodView.setText(item.period + "天");

        if (!TextUtils.isEmpty(item.joinActivity)) {
            // joinActivity is a comma-separated list of codes; e.g. "3,23" splits into ["3","23"],
            // which is checked for "3" or "4" to set jiangView and for "23" to set jiView.
            String[] wares = item.joinActivity.split(",");
            holder.jiangView.setVisibility(CommonUtil.containsString(wares, "3")
                    || CommonUtil.containsString(wares, "4") ? View.VISIBLE : View.GONE);
            holder.jiView.setVisibility(CommonUtil.containsString(wares, "23") ? View.VISIBLE : View.GONE);
        } else {
            holder.jiView.setVisibility(View.GONE);
            holder.jiangView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Only stores the inherited flag; the caller redraws by calling notifyDataSetChanged.
        this.hasMore = hasMore;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestProduct item = this.items.get(position);
        ViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so layout params on the row's root are not applied from
            // the list.
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_invest_income_list_title);
            holder.keyView = (TextView) convertView.findViewById(R.id.tv_invest_income_list_key);
            holder.annRevView = (TextView) convertView.findViewById(R.id.tv_invest_income_list_annRev);
            holder.saleOutView = (ImageView) convertView.findViewById(R.id.img_invest_income_list_saleout);
            holder.minAmtView = (TextView) convertView.findViewById(R.id.tv_invest_income_list_minamt);
            holder.periodView = (TextView) convertView.findViewById(R.id.tv_invest_income_list_period);

            holder.jiView = (TextView) convertView.findViewById(R.id.tv_income_list_ji);
            holder.jiangView = (TextView) convertView.findViewById(R.id.tv_income_list_jiang);

            holder.warningView = convertView.findViewById(R.id.view_invest_income_list_waring);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        bindFooter(holder.warningView, items.size(), position);
        bindItem(holder, item);
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;     //标题
        TextView keyView;		//关键字段
        TextView annRevView;    //年化率
        ImageView saleOutView;  //滤镜
        TextView minAmtView;    //起投金额
        TextView periodView;    //投资期限
        View warningView;
        TextView jiView;
        TextView jiangView;
    }
}
