/*
 * Lists filter types as rows, each with a title and a nested three-column grid of that type's
 * options. Each bind gives the grid a new layout manager and a new FilterOptionAdapter over the
 * type's own option list, so option clicks change the flags in the list passed to this adapter's
 * constructor, and the caller sees them without any copying.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;

import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<FilterData.FilterType> types;

    private Context context;


    public FilterTypeAdapter(Context context, List<FilterData.FilterType> types){
        this.context = context;
        this.types = types;
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterData.FilterType type = types.get(position);
        if(type != null){
            TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
            typeViewHolder.titleView.setText(type.typeName);
            typeViewHolder.optionList.setLayoutManager(new GridLayoutManager(context,3));
            typeViewHolder.optionList.setAdapter(new FilterOptionAdapter(context,type.options));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row keep its layout parameters
        // while RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_p2p_filter_type, parent, false);
        return new TypeViewHolder(view);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        RecyclerView optionList;

        public TypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_p2p_filter_type);
            optionList = (RecyclerView) itemView.findViewById(R.id.rv_p2p_filter_options);
        }
    }

}
