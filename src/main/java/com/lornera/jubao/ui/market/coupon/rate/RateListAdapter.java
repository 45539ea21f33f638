/*
 * Binds the presenter's shared list of rate coupons to a RecyclerView, with an optional footer row
 * after the last coupon. Usable coupons (status 2) keep the colours and button background read
 * from the layout when their holder was made, and send taps to two listeners. Any other status
 * greys the row and drops its click handlers. Because holders are recycled, each bind sets every
 * colour and listener again, so a greyed row does not carry over into a usable one or the other
 * way round.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;

import java.util.List;

public class RateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list object the presenter fills, so new data appears here once notifyDataSetChanged
     * runs.
     */
    private List<RateItemBean> items;
    private RateView rateView;
    private View footerView;

    private OnUseClickListener itemClickListener;
    /**
     * Fired by the use button of a usable row; while it is null, taps do nothing.
     */
    private OnUseClickListener useClickListener;

    public void setUseClickListener(OnUseClickListener useClickListener) {
        this.useClickListener = useClickListener;
    }

    public RateListAdapter(Context context, List<RateItemBean> items, RateView rateView) {
        this.context = context;
        this.items = items;
        this.rateView = rateView;
    }

    @Override
    public int getItemCount() {
        // A footer adds one slot; for example, 3 coupons give 4 rows, with position 3 as the
        // footer.
        return footerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the footer and type 1 a coupon row; onCreateViewHolder and onBindViewHolder
        // switch on these same numbers.
        return footerView != null && position >= items.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding, so only type 1 is filled.
        if (getItemViewType(position) == 1) {
            RateItemViewHolder viewHolder = (RateItemViewHolder) holder;
            final RateItemBean item = items.get(position);

            // A null entry returns early and leaves the holder's previous content in place.
            if (item == null) {
                return;
            }

            viewHolder.typeText.setText(item.ruleName);
            viewHolder.descText.setText(item.ruleDescNew);
            viewHolder.percentText.setText(item.rate);
            // Shows the validity range as start and end time joined by fixed Chinese text.
            viewHolder.dateText.setText("有效期 " + item.startTime + "至" + item.endTime);

            // The saved ColorStateLists restore the layout's original colours, which a greyed bind
            // of this recycled holder may have replaced.
            if (item.status == 2) {
                viewHolder.useButton.setText("立即使用");
                viewHolder.percentText.setTextColor(viewHolder.percentColors);
                viewHolder.typeText.setTextColor(viewHolder.typeColors);
                viewHolder.useButton.setTextColor(viewHolder.useColors);
                viewHolder.percentSymbolText.setTextColor(viewHolder.percentSymbolColors);
                // setBackground needs API 16; on older devices the button background is left as it
                // was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.useButton.setBackground(viewHolder.useBackground);
                }
                // Each listener captures the final item, so a tap reports the coupon bound at that
                // moment.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onUseClick(item);
                        }
                    }
                });
                viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (useClickListener != null) {
                            useClickListener.onUseClick(item);
                        }
                    }
                });
            } else {
                String statusStr = "";
                // Statuses 3 and 4 share the "used" label, 5 is "expired", 7 is "processed" and
                // anything else is "invalid"; for example, status 6 falls to the default.
                switch (item.status) {
                    case 3:
                    case 4: statusStr = "已使用";
                        break;
                    case 5: statusStr = "已过期";
                        break;
                    case 7: statusStr = "已处理";
                        break;
                    default: statusStr = "已失效";
                }

                viewHolder.useButton.setText(statusStr);
                // Clearing both listeners stops a recycled holder from still firing for a coupon
                // it showed earlier.
                viewHolder.view.setOnClickListener(null);
                viewHolder.useButton.setOnClickListener(null);
                viewHolder.percentText.setTextColor(
                        ActivityCompat.getColor(context, R.color.primary_txt_gray_mid));
                viewHolder.typeText.setTextColor(
                        ActivityCompat.getColor(context, R.color.primary_txt_gray_mid));
                viewHolder.useButton.setTextColor(
                        ActivityCompat.getColor(context, R.color.primary_txt_gray_mid));
                viewHolder.percentSymbolText.setTextColor(
                        ActivityCompat.getColor(context, R.color.primary_txt_gray_mid));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.useButton.setBackground(
                            ActivityCompat.getDrawable(context, R.drawable.shape_btn_border_round_gray));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The footer gets a bare anonymous holder because it needs no child lookups.
        if (footerView != null && viewType == 2) {
            viewHolder = new RecyclerView.ViewHolder(footerView) {};
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_market_coupon_rate, parent, false);
            viewHolder = new RateItemViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Caches child views and, when created, the layout's own text colours and button background,
     * so the usable look can be restored after a greyed bind.
     */
    static class RateItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView typeText;
        private TextView descText;
        private TextView percentText;
        private TextView percentSymbolText;
        private TextView dateText;
        private Button useButton;
        private ColorStateList percentColors;
        private ColorStateList typeColors;
        private ColorStateList useColors;
        private ColorStateList percentSymbolColors;
        private Drawable useBackground;

        public RateItemViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            this.typeText = itemView.findViewById(R.id.tv_market_coupon_rate_list_type);
            this.descText = itemView.findViewById(R.id.tv_market_coupon_rate_list_desc);
            this.percentText = itemView.findViewById(R.id.tv_market_coupon_rate_list_percent);
            this.percentSymbolText =
                    itemView.findViewById(R.id.tv_market_coupon_rate_list_percent_symbol);
            this.dateText = itemView.findViewById(R.id.tv_market_coupon_rate_list_date);
            this.useButton = itemView.findViewById(R.id.btn_market_coupon_rate_list_use);
            // Read before any bind changes them, so these are the values from the inflated layout.
            this.percentColors = percentText.getTextColors();
            this.typeColors = typeText.getTextColors();
            this.useColors = useButton.getTextColors();
            this.percentSymbolColors = percentSymbolText.getTextColors();
            this.useBackground = useButton.getBackground();
        }
    }

    /**
     * Receives the coupon whose row or use button was tapped.
     */
    public interface OnUseClickListener {
        void onUseClick(RateItemBean item);
    }
}
