/*
 * Adapts a list of product groups into one OrderIndexView per group, each holding its own nested
 * product list. Each group holder inflates the group layout and is given this adapter's listType,
 * which then decides how its product rows look. Title and product taps from each holder pass
 * through wrappers to the listeners set here. Those listeners are read at tap time, so they may be
 * set before or after binding.
 */
package com.lornera.jubao.ui.investment.stable.index.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.R;
import com.lornera.jubao.insurance.model.ProductItem;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * This adapter keeps the caller's list itself, without copying it, so later changes the caller
     * makes to the list show up here.
     */
    private List<ProductItem> groups;
    private Context context;
    private int listType = 0;

    private OrderIndexView.OnGroupClickListener groupListener;
    private OrderIndexView.OnProductClickListener productListener;

    public OrderListAdapter(Context context, List<ProductItem> groups, int listType) {
        this.context = context;
        this.groups = groups;
        this.listType = listType;
    }

    /**
     * The wrappers are set again on every bind, replacing the holder's earlier ones. Each forwards
     * a tap only if an adapter-level listener is set when the tap happens.
     */
    private void bindListeners(OrderIndexView holder) {
        holder.setOnProductClickListener(new OrderIndexView.OnProductClickListener() {
            @Override
            public void onProductClick(String code, Integer type) {
                if (productListener != null) {
                    productListener.onProductClick(code, type);
                }
            }
        });

        holder.setOnGroupClickListener(new OrderIndexView.OnGroupClickListener() {
            @Override
            public void onGroupClick(Integer type, String title) {
                if(groupListener != null){
                    groupListener.onGroupClick(type, title);
                }
            }
        });
    }

    /**
     * viewType is not used: every group uses the same layout, and the listType passed in decides
     * the inner row layouts.
     */
    public OrderIndexView createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_group, parent, false);
        return new OrderIndexView(context, view, listType);
    }

    public void setOnGroupClickListener(OrderIndexView.OnGroupClickListener onGroupClickListener) {
        groupListener = onGroupClickListener;
    }

    public void setOnProductClickListener(OrderIndexView.OnProductClickListener productClickListener) {
        productListener = productClickListener;
    }

    /**
     * A null group, or one with no product list, is skipped: the holder keeps its old products,
     * title and listeners.
     */
    public void bind(OrderIndexView holder, int position){
        ProductItem item = groups.get(position);
        if(item != null && item.products != null) {
            holder.bind(item);
            bindListeners(holder);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((OrderIndexView)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
