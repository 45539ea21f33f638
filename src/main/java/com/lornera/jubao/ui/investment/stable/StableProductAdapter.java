/*
 * Feeds a RecyclerView with invest products. It shows a single placeholder row when the list is
 * null or empty, and one InvestIncomeViewHolder row per product otherwise. Emptiness is checked on
 * every call, so the owner can mutate the same list object and a notifyDataSetChanged switches
 * between placeholder and product rows. Row clicks are forwarded to an optional listener with the
 * product bound to that row.
 */
package com.lornera.jubao.ui.investment.stable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.investment.home.InvestIncomeViewHolder;

import java.util.List;

public class StableProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InvestProduct> products;
    private StableProductAdapter.OnProductClickListener productClickListener;
    /**
     * View type ids. Emptiness alone picks the type, so all positions share one type at any
     * moment.
     */
    private int viewTypeEmpty = 1;
    private int viewTypeItem = 2;

    public interface OnProductClickListener {
        void onProductClick(InvestProduct product);
    }

    public StableProductAdapter(Context context, List<InvestProduct> products) {
        this.context = context;
        this.products = products;
    }

    private boolean isEmpty() {
        return (products == null || products.isEmpty());
    }

    public void setProductClickListener(StableProductAdapter.OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one item, the placeholder. For example, zero products
        // gives a count of 1, and three products give 3.
        return isEmpty() ? 1 : products.size();
    }

    public int getItemViewType(int position) {
        return isEmpty() ? viewTypeEmpty : viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no data to bind, so only product rows are filled.
        if(!isEmpty()) {
            final InvestProduct product = products.get(position);
            InvestIncomeViewHolder viewHolder = (InvestIncomeViewHolder) holder;
            viewHolder.bindData(product);
            // The listener is set again on each bind so that a recycled row reports the product
            // now at its position. productClickListener is read at click time, so a listener set
            // after binding still applies.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.onProductClick(product);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == viewTypeEmpty) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.view_listview_emptyview, parent, false);
            // Match-parent width with wrap-content height and centered gravity, so the placeholder
            // spans the list width.
            LinearLayout.LayoutParams emptyViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyViewLP.gravity	= Gravity.CENTER;
            emptyView.setLayoutParams(emptyViewLP);
            TextView tvDesc1 = (TextView) emptyView.findViewById(R.id.list_emptyview_tv_desc1);
            tvDesc1.setVisibility(View.VISIBLE);
            tvDesc1.setText("暂无产品");
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
            // placeholder needs no fields of its own.
            holder = new RecyclerView.ViewHolder(emptyView) {};
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invest_income_list, parent,false);
            holder = new InvestIncomeViewHolder(view);
        }
        return holder;
    }
}
