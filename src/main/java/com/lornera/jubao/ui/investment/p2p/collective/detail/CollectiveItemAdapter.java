/*
 * Shows a list of collective items in a RecyclerView, one row each with the project name, the
 * formatted uninvested amount and a status icon. The adapter keeps the caller's list by reference,
 * so changes appear once the caller notifies it. onCreateViewHolder inflates a row, and its holder
 * looks up the child views once. onBindViewHolder fills those views from the bean and, when a
 * listener is set, passes row clicks back with the bound position.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.collective.InvProductCollectiveItemBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

public class CollectiveItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * This is the same list object the caller holds; TogetherProductPage fills and extends it in
     * place, then calls notifyDataSetChanged.
     */
    private List<InvProductCollectiveItemBean> items;
    private Context context;
    /**
     * Optional; while it is null, onBindViewHolder attaches no click handler to the row.
     */
    private OnItemClickListener listener;

    public CollectiveItemAdapter(Context context, List<InvProductCollectiveItemBean> items)
    {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        InvProductCollectiveItemBean item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        itemViewHolder.bind(item, context);

        if (listener != null)
        {
            // The whole row layout is the click target, and the position is captured at bind time
            // as the row's index into items.
            itemViewHolder.rootLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int view)
    {
        // The row is inflated against parent so it gets the parent's layout params, but
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view_root = LayoutInflater.from(context).inflate(R.layout.item_invest_collective_detail, parent, false);
        return new ItemViewHolder(view_root);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;
        private TextView nameText;
        private TextView amountText;
        private ImageView statusIcon;

        public LinearLayout rootLayout;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            rootLayout = (LinearLayout) this.itemView.findViewById(R.id.ll_item_invest_collective_detail_root);
            nameText = (TextView) this.itemView.findViewById(R.id.tv_item_invest_collective_detail_itemname);
            amountText = (TextView) this.itemView.findViewById(R.id.tv_item_invest_collective_detail_balanceamt);
            statusIcon = (ImageView) this.itemView.findViewById(R.id.iv_item_invest_collective_detail);
        }

        public void bind(InvProductCollectiveItemBean item, Context context)
        {
            // A null bean, or one with an empty projectName, returns before any view is touched.
            if ((null == item) ||
                    CommonUtil.isEmpty(item.projectName))
                return;

            nameText.setText(item.projectName);
            amountText.setText(CommonUtil.formatAmount(item.noInvestAmount));
            // Each bind first sets the default color and hides the icon, so a recycled row that
            // last showed a status-4 item does not keep that look.
            nameText.setTextColor(ContextCompat.getColor(context, R.color.primary_bg_gray_heavy));
            amountText.setTextColor(ContextCompat.getColor(context, R.color.primary_bg_gray_heavy));
            statusIcon.setVisibility(View.GONE);

            // The null check must come first because projectStat is unboxed for the comparison,
            // and unboxing null would throw. For example, projectStat 4 gives the heavier text
            // color and a visible icon, while 3 or null keeps the defaults set above.
            if ((null != item.projectStat) &&
                    (4 == item.projectStat))
            {
                nameText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_heavy));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_heavy));
                statusIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
