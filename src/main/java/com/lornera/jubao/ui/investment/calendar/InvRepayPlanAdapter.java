/*
 * Renders repayment records as RecyclerView rows, each bound through RepayPlanViewHolder. The list
 * object belongs to the caller, which changes it and then notifies the adapter. The last row also
 * shows a no-more footer when the list length is not a multiple of ten, or when the caller has set
 * hasMoreFooter, as the list view does once paging ends.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.Date;
import java.util.List;

public class InvRepayPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InvRepayCalendarRecordBean> items;
    private int layoutId;
    /**
     * Set to true by the caller when no further page exists, and read only when binding the last
     * row.
     */
    private boolean hasMoreFooter;

    public InvRepayPlanAdapter(Context context, int layoutId, List<InvRepayCalendarRecordBean> data) {
        this.context = context;
        items = data;
        this.layoutId = layoutId;
    }

    public void setHasMoreFooter(boolean has) {
        this.hasMoreFooter = has;
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && !items.isEmpty()) {
            InvRepayCalendarRecordBean data = items.get(position);
            RepayPlanViewHolder vh = (RepayPlanViewHolder) holder;
            if (data != null) {
                // Only the last row can show the footer. With 23 items, 23 % 10 is 3, so the
                // footer shows; with 20 items it shows only if hasMoreFooter is true.
                vh.bind(data, position == items.size() - 1 && (items.size() % 10 > 0 || hasMoreFooter));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout against the parent without attaching it, as RecyclerView
        // requires.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_invest_repayplan_list, parent, false);
        return new RepayPlanViewHolder(view);
    }

    private class RepayPlanViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        public TextView dateText;
        public TextView nameText;
        public TextView moneyText;
        public TextView noMoreText;
        public TextView remarkText;
        public ImageView labelImage;

        public RepayPlanViewHolder(View v) {
            super(v);
            this.itemView = v;
            labelImage = ((ImageView) this.itemView.findViewById(R.id.img_invest_repayplan_label));
            dateText = (TextView) this.itemView.findViewById(R.id.tv_invest_repayplan_list_date);
            nameText = (TextView) this.itemView.findViewById(R.id.tv_invest_repayplan_list_name);
            moneyText = (TextView) this.itemView.findViewById(R.id.tv_invest_repayplan_list_money);
            remarkText = (TextView) this.itemView.findViewById(R.id.tv_invest_repayplan_list_remark);
            // The footer text is part of every row and stays hidden except on the last one.
            noMoreText = (TextView) this.itemView.findViewById(R.id.tv_app_warming_foot_nomore);
        }

        public void bind(InvRepayCalendarRecordBean data, boolean showNoMore) {
            // Visibility is set on every bind because rows are recycled between positions.
            noMoreText.setVisibility(showNoMore ? View.VISIBLE : View.GONE);
            if (data != null) {
                Date date = CommonUtil.parseDate(data.createdAt, "yyyy-MM-dd");
                dateText.setText(CommonUtil.formatDate(date, "yyyy-MM-dd"));
                // Type 0 gets the active icon and dark money text, and types 1 and 7 get the
                // inactive icon and grey text. Any other type sets neither, so a recycled row
                // keeps what its previous item set.
                if (data.type == 0) {
                    labelImage.setBackgroundResource(R.drawable.icon_invest_repayplan_active);
                    moneyText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_heavy));
                } else if (data.type == 1 || data.type == 7) {
                    labelImage.setBackgroundResource(R.drawable.icon_invest_repayplan_nagtive);
                    moneyText.setTextColor(Color.parseColor("#999999"));
                }
                // The remark is shown only for type 7; INVISIBLE keeps its space in the layout.
                if (data.type == 7) {
                    remarkText.setVisibility(View.VISIBLE);
                } else {
                    remarkText.setVisibility(View.INVISIBLE);
                }
                nameText.setText(data.projectName);
                // The cash amount is rounded down by formatDecimalFloor and shown with the yuan
                // sign 元 appended.
                moneyText.setText(CommonUtil.formatDecimalFloor(data.cash) + "元");
            }
        }
    }
}
