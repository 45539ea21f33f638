/*
 * Binds insurance product beans into a footer-capable list. getView reads the bean at the position
 * from the list given to the constructor and inflates the layout on first use. It delegates all
 * field filling to an InvestInsureViewHolder kept in the row's tag.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.jubao.beans.InvInsureProfileBean;
import com.lornera.jubao.ui.investment.home.InvestInsureViewHolder;

import java.util.List;

public class InsureListAdapter extends FooterAdapter<InvInsureProfileBean> {

    private Context context;
    private int layoutResId;
    /**
     * The same list is handed to the FooterAdapter constructor. getView indexes it directly, so
     * positions must lie within its size.
     */
    private List<InvInsureProfileBean> beans;

    public InsureListAdapter(Context context, int layoutResId, List<InvInsureProfileBean> beans) {
        super(context, layoutResId, beans);
        this.context = context;
        this.layoutResId = layoutResId;
        this.beans = beans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvInsureProfileBean data = beans.get(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list's layout params apply to
            // the row.
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            convertView.setTag(new InvestInsureViewHolder(context, convertView));
        }
        InvestInsureViewHolder viewHolder = (InvestInsureViewHolder) convertView.getTag();

        viewHolder.bind(data);

        return convertView;
    }

}
