/*
 * Lists investment records in a RecyclerView, each row showing the mobile number, the formatted
 * amount and the creation time. The records list is held by reference and filled by its owner.
 * Rows are inflated in onCreateViewHolder and filled by RecordViewHolder.bind. Only the phone text
 * can get a click handler, and only while a listener is set.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.collective.InvProductInvestRecordBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.Date;
import java.util.List;

public class InvestRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<InvProductInvestRecordBean> records;
    private Context context;
    /**
     * Optional; while it is null, phoneText gets no click handler from this adapter.
     */
    private OnItemClickListener listener;

    public InvestRecordAdapter(Context context, List<InvProductInvestRecordBean> records)
    {
        this.context = context;
        this.records = records;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        public void onClick(View view, int position);
    }

    @Override
    public int getItemCount()
    {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        InvProductInvestRecordBean record = records.get(position);
        // The cast holds because onCreateViewHolder only builds RecordViewHolder.
        RecordViewHolder recordHolder = (RecordViewHolder)holder;
        recordHolder.bind(record);

        if (listener != null)
        {
            // Only the phone text is the click target, not the whole row, and the position bound
            // here is the one handed to the listener.
            recordHolder.phoneText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onClick(v, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int view)
    {
        View view_root = LayoutInflater.from(context).inflate(R.layout.item_invest_collective_record, parent, false);
        return new RecordViewHolder(view_root);
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder
    {
        public TextView phoneText;
        private TextView amountText;
        private TextView dateText;

        public RecordViewHolder(View view)
        {
            super(view);

            // With a null view the three fields stay null, and bind would then throw on first use.
            if (view != null)
            {
                phoneText = (TextView)view.findViewById(R.id.tv_item_invest_collective_record_phonenum);
                amountText = (TextView)view.findViewById(R.id.tv_item_invest_collective_record_amount);
                dateText = (TextView)view.findViewById(R.id.tv_item_invest_collective_record_date);
            }
        }

        public void bind(InvProductInvestRecordBean record)
        {
            phoneText.setText(record.mobile);
            // The amount goes through CommonUtil.formatAmount, the same formatter
            // CollectiveItemAdapter uses.
            amountText.setText(CommonUtil.formatAmount(record.amount));
            // The creation time is parsed with the full date-time pattern and formatted back with
            // the same pattern for dateText.
            Date datetime = CommonUtil.parseDate(record.createdAt, "yyyy-MM-dd HH:mm:ss");
            String date = CommonUtil.formatDate(datetime, "yyyy-MM-dd HH:mm:ss");

            dateText.setText(date);
        }
    }
}
