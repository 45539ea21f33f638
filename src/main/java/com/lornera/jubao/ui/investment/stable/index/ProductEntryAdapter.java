/*
 * Renders a horizontal row of product entry cards from a list of InsuranceItem objects, building
 * each card's views in code instead of inflating a layout. onCreateViewHolder styles a CardView
 * and fills it with a vertical layout holding two TextViews. EntryViewHolder then fetches those
 * views back by child index, so it depends on the order in which buildCardContent adds them.
 * onBindViewHolder writes each item's name and code into the two texts and routes card clicks to
 * the listener set through setOnEntryClickListener, passing the item's id.
 */
package com.lornera.jubao.ui.investment.stable.index;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.insurance.model.InsuranceList;

import java.util.List;

public class ProductEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is stored by reference, not copied, so its owner can change it in place and call
     * notifyDataSetChanged to refresh the cards.
     */
    private List<InsuranceList.InsuranceItem> entries;
    private OnEntryClickListener clickListener;

    private int itemHeight = CommonUtil.dpToPx(80);
    private int itemWidth = CommonUtil.dpToPx(150);
    private int cardSpacing = CommonUtil.dpToPx(3);

    interface OnEntryClickListener {
        void onEntryClick(String entryCode);
    }

    public ProductEntryAdapter(Context context, List<InsuranceList.InsuranceItem> entries) {
        this.context = context;
        this.entries = entries;
    }

    private void styleCard(CardView cardView) {
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary_bg_gray_light));
        cardView.setCardElevation(cardSpacing);
        cardView.setRadius(CommonUtil.dpToPx(5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // With the 3dp spacing the margins come out as 3dp on the left and top, none on the right
        // and 6dp below.
        params.setMargins(cardSpacing, cardSpacing, 0, cardSpacing * 2);
        cardView.setLayoutParams(params);
    }

    private void buildCardContent(CardView cardView) {
        LinearLayout contetLayout = new LinearLayout(context);
        contetLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        contetLayout.setBackgroundResource(R.drawable.selector_list_normal);
        contetLayout.setOrientation(LinearLayout.VERTICAL);
        contetLayout.setGravity(Gravity.CENTER);

        TextView titleText = new TextView(context);
        titleText.setTextAppearance(context, R.style.primaryGrayTextViewStyle);
        titleText.setGravity(Gravity.CENTER);

        TextView infoText = new TextView(context);
        infoText.setTextAppearance(context, R.style.primaryRedTextViewStyle_X);
        infoText.setGravity(Gravity.CENTER);

        // EntryViewHolder reads child 0 as the title and child 1 as the info text, so these two
        // addView calls must keep this order.
        contetLayout.addView(titleText);
        contetLayout.addView(infoText);

        cardView.addView(contetLayout);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no cards.
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener created below can capture it.
        final InsuranceList.InsuranceItem itemData = entries.get(position);
        EntryViewHolder viewHolder = (EntryViewHolder) holder;

        viewHolder.titleText.setText(itemData.name);
        viewHolder.infoText.setText(itemData.code);

        // A new listener is set on every bind because recycled holders show different items. The
        // null check lets clicks be ignored until setOnEntryClickListener has been called.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEntryClick(itemData.id);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView cardView = new CardView(context);
        styleCard(cardView);
        buildCardContent(cardView);

        return new EntryViewHolder(cardView);
    }

    class EntryViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private LinearLayout contentLayout;
        private TextView titleText;
        private TextView infoText;

        public EntryViewHolder(View itemView) {
            super(itemView);

            // The casts assume itemView is a card built by onCreateViewHolder.
            cardView = (CardView) itemView;
            contentLayout = (LinearLayout) cardView.getChildAt(0);
            titleText = (TextView) contentLayout.getChildAt(0);
            infoText = (TextView) contentLayout.getChildAt(1);
        }
    }
}
