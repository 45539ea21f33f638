/*
 * Adapts InvestProduct entries to list rows: InvestIncomeViewHolder binds each product, and the
 * footer handling of FooterAdapter is switched on for this list. setCheckVisible decides whether
 * each row's repayModeView is shown.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.investment.home.InvestIncomeViewHolder;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class InvestIncomeAdapter extends FooterAdapter<InvestProduct> {

    private List<InvestProduct> items;
    private Context context;
    private int layoutId;

    private boolean showCheck = false;
    private boolean selectable = true;

    public void setCheckVisible(boolean visible) {
        showCheck = visible;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public InvestIncomeAdapter(Context context,
                               int textViewResourceId,
                               List<InvestProduct> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.layoutId = textViewResourceId;
        // Set for every instance of this adapter, before any row is bound.
        this.footerEnabled = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestProduct curItem = this.items.get(position);
        InvestIncomeViewHolder holder = null;

        // A new row gets its holder stored as the view tag, and a recycled row reads that tag
        // back. Every view passed back in must therefore have been inflated here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(this.layoutId, null);
            holder = new InvestIncomeViewHolder(convertView, this.layoutId);
            convertView.setTag(holder);
        }
        else {
            holder = (InvestIncomeViewHolder) convertView.getTag();
        }

        holder.bindData(curItem);
        // Visibility is set on every bind, not only on inflation, so a change to showCheck also
        // reaches recycled rows.
        holder.repayModeView.setVisibility(showCheck ? View.VISIBLE : View.GONE);

        // Passes the row's warning view, the list size and this position to
        // FooterAdapter.bindFooter.
        bindFooter(holder.warningView, items.size(), position);

        return convertView;
    }

}
