/*
 * Lists LoanDetail entries as repayment-plan rows for LoanRepayWantActivity. Each row shows the
 * unit and channel fields with slashes changed to dashes, the formatted principal and amount, and
 * fixed period text. Each row's button opens LoanRepayImmdActivity with the whole plan list, the
 * row's position and a flag of 0. A null list counts as zero rows.
 */
package com.lornera.jubao.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.view.activity.loan.LoanRepayImmdActivity;
import com.lornera.jubao.view.activity.loan.LoanRepayWantActivity;

import java.util.ArrayList;

/**
 * Desc:还款计划列表adapter
 */
public class LoanRepayPlanAdapter extends BaseAdapter {
    private LoanRepayWantActivity activity;
    private int layoutResId;
    /**
     * Read both by getView and by the click handlers, so later changes to this list are seen when
     * a button is tapped.
     */
    private ArrayList<LoanDetail> plans;

    public LoanRepayPlanAdapter(LoanRepayWantActivity activity, int layoutResId, ArrayList<LoanDetail> plans) {
        this.activity = activity;
        this.plans = plans;
        this.layoutResId = layoutResId;
        Log.i("长度", "==========" + getCount());
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list makes the ListView show no rows, so getView is never called
        // on null.
        return plans == null ? 0 : plans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the holder is set up. The position is final so the click listener below can
        // capture it.
        final LoanDetail plan = plans.get(position);
        RepayPlanHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutResId, null);
            holder = new RepayPlanHolder();
            holder.repayTime = (TextView) convertView.findViewById(R.id.tv_myRepaytime);
            holder.repayMoney = (TextView) convertView.findViewById(R.id.tv_myRepaymoney);
            holder.deadline = (TextView) convertView.findViewById(R.id.tv_myRepaydeadline);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_myRepayamount);
            holder.refundDate = (TextView) convertView.findViewById(R.id.textView9);
            holder.immdButton = (TextView) convertView.findViewById(R.id.tv_myRepayimmd);
            convertView.setTag(holder);
        } else {
            holder = (RepayPlanHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled row's button always refers to the
        // position it now shows.
        holder.immdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(activity, LoanRepayImmdActivity.class);
                // Sends the full list plus the index rather than a single entry, so the target
                // screen finds the plan through "position".
                intent.putParam(plans);
                intent.putExtra("position",position);
                intent.putExtra("flag",0);
                activity.startActivity(intent);
            }
        });
        bindRow(holder, plan);

        return convertView;
    }

    private void bindRow(RepayPlanHolder holder, LoanDetail plan) {
        // Swaps every slash for a dash, so "a/b/c" becomes "a-b-c". The unit field must not be
        // null.
        holder.repayTime.setText(plan.unit.replace("/", "-"));
        holder.repayMoney.setText(CommonUtil.formatAmount(plan.principal));
        // The same period text is shown on every row, whatever the plan.
        holder.deadline.setText("第1期|共1期");
        holder.amount.setText(CommonUtil.formatAmount(plan.amount));

        // The view held as refundDate shows the channel field, with the same slash-to-dash change.
        holder.refundDate.setText(plan.channel.replace("/", "-"));

    }

    /**
     * ViewHolder.
     */
    private static class RepayPlanHolder {
        TextView repayTime;
        TextView repayMoney;
        TextView deadline;
        TextView amount;
        TextView refundDate;
        TextView immdButton;
    }

}
