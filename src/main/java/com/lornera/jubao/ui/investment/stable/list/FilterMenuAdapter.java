/*
 * Renders OptionItem entries as menu rows in a list view. getView inflates a row from the given
 * layout when no recycled view is offered, and bindItem writes the item's text and styles the row
 * by its checked flag. The adapter keeps its own reference to the list handed to the superclass,
 * so getView reads the same list the superclass was built with.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class FilterMenuAdapter extends FooterAdapter<OptionItem> {

    private List<OptionItem> items;
    private Context context;
    private int layoutId;
    private boolean highlight = false;

    public FilterMenuAdapter(Context context, int id,
                             List<OptionItem> objects){
        super(context, id, objects);
        this.context = context;
        this.layoutId = id;
        this.items = objects;
    }

    public FilterMenuAdapter(Context context, int id,
                             List<OptionItem> objects, boolean doHighlight){
        this(context, id, objects);
        this.highlight = doHighlight;
    }

    /**
     * Both branches set the text style and the check background, so a recycled row never keeps the
     * red style or icon of the item it showed before. A checked item gets the red style and the
     * red check icon; an unchecked one gets the primary style and no background.
     */
    private void bindItem(View view, OptionItem curItem) {
        TextView menuText = (TextView) view
                .findViewById(R.id.tv_invest_income_menulist_item);
        ImageView checkView = (ImageView) view
                .findViewById(R.id.img_invest_income_menulist_check);

        menuText.setText(curItem.text);

        if (curItem.isChecked) {
            menuText.setTextAppearance(context, R.style.primaryRedTextViewStyle);
            checkView.setBackgroundResource(R.drawable.icon_app_check_red);
        }
        else {
            menuText.setTextAppearance(context, R.style.primaryTextViewStyle);
            checkView.setBackgroundDrawable(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionItem curItem = this.items.get(position);

        // The row is inflated with no parent, and every later bind looks its two child views up
        // again by id because no holder is kept.
        if (convertView == null){
            convertView = LayoutInflater.from(context)
                    .inflate(this.layoutId, null);
        }

        if (highlight) {
        }

        bindItem(convertView, curItem);

        return convertView;
    }
}
