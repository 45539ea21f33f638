/*
 * Lists reinvestment orders. getItemView reuses a ReinvestViewHolder from the row tag, sets the
 * project name and two amounts formatted half-up, and hands the rest to bindStatus. bindStatus
 * maps the numeric state to a status label, an action label, tag colours and view visibility. Only
 * states 1 and 2 show the action button: state 1 opens InvMyInvestReinvestEditActivity for the
 * order, and state 2 reports the order id to the OrderCancelListener supplied by the owner.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvMyReinvestListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.InvMyInvestReinvestEditActivity;

public class ReinvestListAdapter extends ArrayListAdapter<InvMyReinvestListBean.ReinvestListItem> {

    private Context context;

    /**
     * Receives the order id when the cancel action on a state-2 row is tapped; it is invoked from
     * that click listener.
     */
    private OrderCancelListener callback;

    public ReinvestListAdapter(Context context, OrderCancelListener callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected View getItemView(int index, View view, ViewGroup parent) {

        ReinvestViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_myreinvest_list, null);

            holder = new ReinvestViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_title);
            holder.editView = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_edit);
            holder.tag1View = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_tag1);
            holder.tag2View = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_tag2);
            holder.accountAmountView = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_account_amount);
            holder.amountView = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_amount);
            holder.reasonView = (TextView) view.findViewById(R.id.myreinvest_listitem_tv_reason);

            view.setTag(holder);
        } else {
            holder = (ReinvestViewHolder) view.getTag();
        }

        // availableBalance and amount are strings parsed with Double.valueOf, which throws
        // NumberFormatException for non-numeric text.
        InvMyReinvestListBean.ReinvestListItem item = getItem(index);
        holder.titleView.setText(item.projectName);
        bindStatus(holder, item);

        holder.accountAmountView.setText(CommonUtil.formatAmountHalfUp(Double.valueOf(item.availableBalance)));
        holder.amountView.setText(CommonUtil.formatAmountHalfUp(Double.valueOf(item.amount)));

        return view;
    }

    /**
     * 1未续投 / 2续投中 / 3部分续投 / 4部分续投成功 / 5成功 / 6已取消 / 7续投失败
     *
     */
    private void bindStatus(final ReinvestViewHolder holder, final InvMyReinvestListBean.ReinvestListItem item) {
        String statusStr = null;
        String typeStr = item.termUpperLimit;
        String actionStr = null;
        // Rows are recycled, so each numbered branch sets every visibility it relies on. For
        // example, a tag2 hidden for a cancelled order is shown again when the row is rebound to a
        // pending one. The default branch changes no visibility.
        switch (item.state) {
            case 1:
                statusStr = "未续投";
                actionStr = "修改续投";
                holder.reasonView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.VISIBLE);
                holder.tag2View.setVisibility(View.VISIBLE);
                // The listener captures this item, so the edit screen opens with edit_mode 1 and
                // this row's orderId.
                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EkIntent intent = new EkIntent(context, InvMyInvestReinvestEditActivity.class);
                        intent.putExtra("edit_mode", 1);
                        intent.putExtra("order_id", item.orderId);
                        context.startActivity(intent);
                    }
                });
                applyRedStyle(holder.tag1View);
                break;
            case 2:
                statusStr = "续投中";
                actionStr = "取消续投";
                holder.editView.setVisibility(View.VISIBLE);
                holder.reasonView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.VISIBLE);
                // Cancellation is left to the owner through the callback. The adapter itself does
                // not change the item's state or refresh the row.
                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onCancel(item.orderId);
                    }
                });
                applyRedStyle(holder.tag1View);
                break;
            // States 3 to 5 hide the action button, so their "查看详情" label is set but not visible.
            case 3:
                statusStr = "部分续投";
                actionStr = "查看详情";
                holder.reasonView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.VISIBLE);
                applyRedStyle(holder.tag1View);
                break;
            case 4:
                statusStr = "部分续投成功";
                actionStr = "查看详情";
                holder.reasonView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.VISIBLE);
                applyRedStyle(holder.tag1View);
                break;
            case 5:
                statusStr = "成功";
                actionStr = "查看详情";
                holder.reasonView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.VISIBLE);
                applyRedStyle(holder.tag1View);
                break;
            case 6:
                statusStr = "已取消";
                // Cancelled and failed orders show the reason only when one is present, hide tag2,
                // and grey out tag1. actionStr stays null here, which clears the hidden button's
                // text.
                if (!TextUtils.isEmpty(item.reason)) {
                    holder.reasonView.setText(item.reason);
                    holder.reasonView.setVisibility(View.VISIBLE);
                } else {
                    holder.reasonView.setVisibility(View.GONE);
                }
                holder.editView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.GONE);
                applyGrayStyle(holder.tag1View);
                break;
            case 7:
                statusStr = "续投失败";
                if (!TextUtils.isEmpty(item.reason)) {
                    holder.reasonView.setText(item.reason);
                    holder.reasonView.setVisibility(View.VISIBLE);
                } else {
                    holder.reasonView.setVisibility(View.GONE);
                }
                holder.editView.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.GONE);
                applyGrayStyle(holder.tag1View);
                break;
            // An unknown state also nulls typeStr, so tag1, tag2 and the action text are all
            // cleared. Visibility, colours and the click listener stay as the previous bind left
            // them.
            default:
                typeStr = null;
                break;
        }

        // Applied after the switch so every state writes all three labels. For state 2, tag1 reads
        // "续投中", the button reads "取消续投", and tag2 shows the item's termUpperLimit.
        holder.editView.setText(actionStr);
        holder.tag1View.setText(statusStr);
        holder.tag2View.setText(typeStr);
    }

    /**
     * Red background and text mark states 1 to 5; states 6 and 7 use the gray variant below.
     */
    private void applyRedStyle(TextView textView) {
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_bg_red_mid));
        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_red_mid));
    }

    private void applyGrayStyle(TextView textView) {
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_bg_gray_mid));
        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
    }

    static class ReinvestViewHolder {
        TextView titleView;
        TextView editView;
        TextView tag1View;
        TextView tag2View;
        TextView accountAmountView;
        TextView amountView;
        TextView reasonView;
    }

    /**
     * Implemented by the adapter's owner. onCancel receives the orderId of the state-2 row whose
     * action was tapped.
     */
    public interface OrderCancelListener {
        void onCancel(String orderId);
    }
}
