/*
 * Draws coupon record rows for the lucky list. A missing record, or one without an id, gets a
 * placeholder row. Any other record gets a row with its description, time and a signed, colored
 * amount. Rows are read from the list the adapter was built with.
 */
package com.lornera.jubao.ui.market.coupon.lucky;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class LuckyRecordAdapter extends FooterAdapter<MarketLuckyRecordBean> {

    private Context context;
    private List<MarketLuckyRecordBean> records;
    private int layoutResId;
    private int greenColor = Color.rgb(0, 153, 37);
    private int redColor = Color.rgb(255, 61, 55);

    public LuckyRecordAdapter(Context context, int res, List<MarketLuckyRecordBean> records) {
        super(context, res, records);
        this.layoutResId = res;
        this.context = context;
        this.records = records;
    }

    /**
     * Builds a new placeholder on each call: 80 dp tall, with its message aligned to the top.
     */
    private View buildEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_listview_emptyview, null);
        TextView label = (TextView) view.findViewById(R.id.list_emptyview_tv_content);
        label.setHeight(CommonUtil.dpToPx(80.0F));
        label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        label.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
        label.setVisibility(View.VISIBLE);
        label.setText("暂无交易记录");
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketLuckyRecordBean record = records.get(position);
        if (record == null || record.id == null) {
            return buildEmptyView();
        }
        LinearLayout layout;
        // A recycled view is reused only if it is a LinearLayout holding the name field. A view
        // from another layout is inflated afresh rather than rebound.
        if (!(convertView instanceof LinearLayout)
                || convertView.findViewById(R.id.tv_market_lucky_list_name) == null) {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutResId, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        TextView name = (TextView) layout.findViewById(R.id.tv_market_lucky_list_name);
        TextView date = (TextView) layout.findViewById(R.id.tv_market_lucky_list_date);
        TextView value = (TextView) layout.findViewById(R.id.tv_market_lucky_list_value);
        name.setText(record.desc);
        date.setText(record.time);
        // Zero and positive amounts are red with a leading plus: 5 shows as a plus followed by the
        // formatted 5. Negative amounts are green and passed to formatAmount as they are.
        if (record.amount >= 0) {
            value.setTextColor(redColor);
            value.setText("+" + CommonUtil.formatAmount(record.amount));
        } else {
            value.setTextColor(greenColor);
            value.setText(CommonUtil.formatAmount(record.amount));
        }
        return layout;
    }
}
