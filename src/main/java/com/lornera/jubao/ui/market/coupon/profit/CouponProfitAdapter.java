/*
 * Shows a RecyclerView list of profit coupons built from InvestDetailInfo records, with an
 * optional footer row after them. Each coupon row shows type, description, whole-unit amount and
 * validity range. Rows whose rate equals 1 are usable and send taps to itemClickListener (the
 * whole row) or actionListener (the use button). Other rows show a status text and get no
 * listeners. Rows with sortNo 2 and period 2 also show a give button, which calls
 * ProfitView.onGiveCard.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailInfo;

import java.util.List;

public class CouponProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InvestDetailInfo> items;
    private View footerView;
    /**
     * The row-tap and use-button listeners share one interface type but are set separately, so a
     * screen can react differently to each.
     */
    private OnCouponSelectedListener itemClickListener;
    private OnCouponSelectedListener actionListener;
    /**
     * Called without a null check, so the ProfitView passed to the constructor must not be null
     * whenever give buttons can appear.
     */
    private ProfitView giveListener;

    public CouponProfitAdapter(Context context, List<InvestDetailInfo> items, ProfitView listener){
        this.context = context;
        this.items = items;
        this.giveListener = listener;
    }

    public void setItemClickListener(OnCouponSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnCouponSelectedListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        // With a footer the count is one extra; for example, 5 coupons plus a footer give 6
        // positions, and position 5 is the footer.
        return footerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer and type 1 a coupon; with 5 coupons and a footer, positions 0 to
        // 4 are type 1 and 5 is type 2.
        return (footerView != null && position >= items.size()) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding because their holder wraps the ready-made footer view.
        if (getItemViewType(position) == 1) {
            CouponViewHolder cvHolder = (CouponViewHolder) holder;

            final InvestDetailInfo coupon = items.get(position);
            cvHolder.typeText.setText(coupon.bankName);
            cvHolder.descText.setText(coupon.orderNo);
            cvHolder.moneyText.setText(CommonUtil.formatAmountNoDecimal(coupon.amount) + "元");
            String beginTime = CommonUtil.formatDate(coupon.startDate, "yyyy-MM-dd");
            String endTime = CommonUtil.formatDate(coupon.endDate, "yyyy-MM-dd");
            String validTime = String.format("%s至%s",beginTime,endTime);
            cvHolder.dateText.setText("有效期 " + validTime);
            // Holders are recycled, so both branches set every listener and background explicitly;
            // otherwise a disabled row could keep a usable row's click handlers.
            if(coupon.rate.intValue() == 1){//可使用
                cvHolder.useButton.setText("立即使用");
                cvHolder.profitLayout.setBackgroundResource(R.drawable.pic_market_coupon_profit_bg1);
                cvHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null){
                            itemClickListener.onCouponSelected(coupon);
                        }
                    }
                });
                cvHolder.useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onCouponSelected(coupon);
                        }
                    }
                });

            }else{
                // The button label for non-usable rows is looked up from the period value.
                cvHolder.useButton.setText(InvestDetailInfo.statusText(coupon.period));
                cvHolder.profitLayout.setBackgroundResource(R.drawable.pic_market_coupon_profit_bg2);
                cvHolder.rootView.setOnClickListener(null);
                cvHolder.useButton.setOnClickListener(null);
            }

            // Both give views are hidden first, so a recycled row that showed them does not carry
            // them over to a coupon that doesn't qualify.
            cvHolder.giveIcon.setVisibility(View.GONE);
            cvHolder.giveButton.setVisibility(View.GONE);
            if(coupon.sortNo.intValue() == 2 && coupon.period.intValue() == 2) {
                cvHolder.giveIcon.setVisibility(View.VISIBLE);
                cvHolder.giveButton.setVisibility(View.VISIBLE);
                cvHolder.giveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The give callback fires only when both owner and tag are non-empty;
                        // otherwise the tap does nothing.
                        if(!CommonUtil.isEmpty(coupon.owner) && !CommonUtil.isEmpty(coupon.tag)) {
                            giveListener.onGiveCard(coupon);
                        }

                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The footer holder is an anonymous ViewHolder around footerView itself, so only one
        // footer instance exists.
        if (footerView != null && viewType == 2) {
            holder = new RecyclerView.ViewHolder(footerView) {
            };
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.item_market_coupon_profit, parent, false);
            holder = new CouponViewHolder(v);
        }
        return holder;
    }

    /**
     * Looks up each row's child views once so binding does not search the hierarchy again.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout profitLayout;
        private TextView typeText;
        private TextView descText;
        private TextView moneyText;
        private TextView dateText;
        private Button useButton;
        private ImageView giveIcon;
        private Button giveButton;

        public CouponViewHolder(View v) {
            super(v);
            rootView = v;
            profitLayout = (LinearLayout) v.findViewById(R.id.llayout_market_coupon_profit);
            typeText = (TextView) v.findViewById(R.id.tv_market_coupon_profit_list_type);
            descText = (TextView) v.findViewById(R.id.tv_market_coupon_profit_list_desc);
            moneyText = (TextView) v.findViewById(R.id.tv_market_coupon_profit_list_money);
            dateText = (TextView) v.findViewById(R.id.tv_market_coupon_profit_list_date);
            useButton = (Button) v.findViewById(R.id.btn_market_coupon_profit_list_use);
            giveIcon = (ImageView) v.findViewById(R.id.iv_market_coupon_profit_isgive);
            giveButton = (Button) v.findViewById(R.id.btn_market_coupon_profit_give);
        }
    }


    public interface OnCouponSelectedListener {
        void onCouponSelected(InvestDetailInfo coupon);
    }
}
