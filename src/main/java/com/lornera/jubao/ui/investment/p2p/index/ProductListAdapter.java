/*
 * Binds InvestProduct rows to InvestIncomeViewHolder in a RecyclerView and passes each row's
 * warning view to FooterAdapter's bindFooter. It keeps the caller's list reference, so the caller
 * edits that list and then notifies the adapter. Row clicks go by position to an optional
 * OnItemClickListener.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.R;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.footer.FooterAdapter;
import com.lornera.jubao.ui.investment.home.InvestIncomeViewHolder;

import java.util.List;

public class ProductListAdapter extends FooterAdapter {
    private Context context;
    private List<InvestProduct> products;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    public ProductListAdapter(Context context, List<InvestProduct> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * showFooter is a field inherited from FooterAdapter; the two-argument constructor leaves it
     * at that class's default.
     */
    public ProductListAdapter(Context context, List<InvestProduct> products, boolean showFooter) {
        this.context = context;
        this.products = products;
        this.showFooter = showFooter;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Equals the list size; no extra row is added for a footer.
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invest_income_list1, parent, false);
        return new InvestIncomeViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InvestProduct product = products.get(position);
        // A null entry still takes a row, but its holder is left unbound.
        if (product != null) {
            InvestIncomeViewHolder holder1 = (InvestIncomeViewHolder) holder;
            if (listener != null) {
                // The listener is attached only while binding, so a listener set after rows are
                // bound reaches them only once they are rebound; the captured position is the one
                // from bind time.
                holder1.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view, position);
                    }
                });
            }

            holder1.bindData(product);

            // Passes the total size and this row's position so FooterAdapter can decide what this
            // row's warning view shows.
            bindFooter(holder1.warningView, products.size(), position);
        }
    }
}
