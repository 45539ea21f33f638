/*
 * Lists repayment records. getView recycles item_repay_record rows through a ViewHolder, and
 * bindRepayRecord fills each one. The repayment date and time arrive as compact digit strings and
 * are reformatted for display. The amount, principal, interest and fine are shown as formatted
 * amounts.
 */
package com.lornera.jubao.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanBorrowRepayRecordItemBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.loan.LoanBorrowRepayRecordActivity;

import java.util.List;

/**
 * <p>还款记录列表适配器
 */
public class LoanRepayRecordListAdapter extends BaseAdapter {
    private LoanBorrowRepayRecordActivity activity;
    private List<LoanBorrowRepayRecordItemBean> items;

    public LoanRepayRecordListAdapter(LoanBorrowRepayRecordActivity activity, List<LoanBorrowRepayRecordItemBean> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Caches the six TextViews of a row so that rebinding a recycled row avoids findViewById.
     */
    private static class ViewHolder {
        TextView dateView;
        TextView amountView;
        TextView timeView;
        TextView principalView;
        TextView interestView;
        TextView feeView;
    }

    private void bindRepayRecord(ViewHolder holder, LoanBorrowRepayRecordItemBean record) {
        // repaymentDate is parsed as yyyyMMdd and shown as yyyy年MM月dd. repaymentTime is parsed as
        // HHmmss and shown as HH:mm:ss.
        String date = CommonUtil.formatDate(CommonUtil.parseDate(record.repaymentDate, "yyyyMMdd"), "yyyy年MM月dd");
        String time = CommonUtil.formatDate(CommonUtil.parseDate(record.repaymentTime, "HHmmss"), "HH:mm:ss");
        holder.dateView.setText(date);
        holder.timeView.setText(time);
        holder.amountView.setText(CommonUtil.formatAmount(record.repaymentAmount));
        holder.principalView.setText(CommonUtil.formatAmount(record.principal));
        holder.interestView.setText(CommonUtil.formatAmount(record.interest));
        // The fees value is only written to the log; the fee view shows totalFine.
        Log.i("fee", "" + record.fees);
        holder.feeView.setText(CommonUtil.formatAmount(record.totalFine));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item object; records are reached only through the list given to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanBorrowRepayRecordItemBean record = this.items.get(position);

        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Views are looked up only when a row is first inflated; after that the tag supplies
            // them.
            view = LayoutInflater.from(activity).inflate(R.layout.item_repay_record, null);

            holder = new ViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.tv_repay_record_data);
            holder.amountView = (TextView) view.findViewById(R.id.tv_repay_record_amount);
            holder.timeView = (TextView) view.findViewById(R.id.tv_repay_record_time);
            holder.principalView = (TextView) view.findViewById(R.id.tv_repay_record_money);
            holder.feeView = (TextView) view.findViewById(R.id.tv_repay_record_dishand);
            holder.interestView = (TextView) view.findViewById(R.id.tv_repay_record_interest);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindRepayRecord(holder, record);

        return view;
    }
}
