/*
 * Shows one type's options as buttons and keeps their selection flags in the shared option list,
 * where the first option is exclusive against the rest. A click runs selectOption on the bound
 * position and then redraws every row, and each bind picks the red-border or gray background from
 * the item's flag.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;

import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<OptionItem> options;




    public FilterOptionAdapter(Context context, List<OptionItem> options){
        this.context = context;
        this.options = options;
    }

    private View createOptionView(){
        return LayoutInflater.from(context).inflate(R.layout.item_p2p_filter_option,null);
    }

    /**
     * The first option stands for "all": choosing it clears the others,
     * choosing any other option clears the first one.
     */
    private void selectOption(int position){
        // Clicking an option that is already selected changes nothing, so within this adapter an
        // option is never turned off by clicking it again; it is cleared only by a click on
        // another option.
        if (!options.get(position).isSelected) {
            OptionItem first = options.get(0);

            // The clicked option was unselected, so the toggle sets it; for example, clicking
            // position 2 while only position 0 is selected leaves only position 2 selected.
            if (position > 0) {
                first.isSelected = false;
                options.get(position).isSelected = !options.get(position).isSelected;
            } else{
                // This check always passes in this branch, because the outer test already found
                // the first option unselected; all options are cleared, then the toggle sets the
                // first.
                if(!first.isSelected){
                    for (OptionItem item : options){
                        item.isSelected = false;
                    }
                }
                first.isSelected = !first.isSelected;
            }
        }
    }


    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionItem option = options.get(position);
        if(option != null){
            OptionViewHolder optionViewHolder = (OptionViewHolder)holder;
            optionViewHolder.button.setText(option.name);
            if(option.isSelected){
                optionViewHolder.button.setBackgroundResource(R.drawable.shape_btn_border_roundrect_red2);
            } else {
                optionViewHolder.button.setBackgroundResource(R.drawable.shape_bg_solid_roundrect_gray2);
            }
            optionViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectOption(position);
                    // A full refresh is needed because one click can clear other rows as well as
                    // set its own.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createOptionView();
        return new OptionViewHolder(view);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public OptionViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_option);
        }
    }
}
