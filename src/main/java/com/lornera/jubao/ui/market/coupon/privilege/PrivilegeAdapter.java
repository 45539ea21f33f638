/*
 * Renders one coupon per row. getView inflates a fresh item_market_privilege row for each
 * position, and bindView fills it from the CouponInfo at that index. Rows with couponType 1 get a
 * background picked by count and a visible use button, whose clicks go to the listener set through
 * setClickListener. Any other non-null type is drawn greyed out and disabled. The list passed in
 * is kept by reference, so changes the owner makes to it show after notifyDataSetChanged.
 */
package com.lornera.jubao.ui.market.coupon.privilege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.CouponInfo;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

/**
 * 优惠券列表的Adapter类
 */
public class PrivilegeAdapter extends FooterAdapter<CouponInfo> {
    /**
     * This is the caller's list instance, read on every getView call.
     */
    private List<CouponInfo> privileges;
    private Context context;
    private int layoutResId;
    private View.OnClickListener clickListener;

    public PrivilegeAdapter(Context context, int resId,
            List<CouponInfo> privileges) {
        super(context, resId, privileges);
        this.context = context;
        this.layoutResId = resId;
        this.privileges = privileges;
    }
    
    @SuppressWarnings("deprecation")
    private void bindView(View view, CouponInfo privilege){
        ImageView rlBg = (ImageView) view.findViewById(R.id.iv_market_privilege_root_background);
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_market_privilege_money);
        TextView tvExpiryTime = (TextView) view.findViewById(R.id.tv_market_privilege_time);
        TextView tvExpiryDate = (TextView) view.findViewById(R.id.tv_market_privilege_status);
        TextView tvName = (TextView) view.findViewById(R.id.tv_invest_privilege_money_name);
        ImageView tvDot = (ImageView) view.findViewById(R.id.tv_invest_exp_money_name_dot);
        View btnUse = view.findViewById(R.id.btn_market_privilege_use);

        tvName.setText(privilege.code);
        tvMoney.setText(CommonUtil.formatAmountNoDecimal(privilege.faceValue));
        // An empty description still shows the fixed prefix with nothing after it.
        tvExpiryTime.setText(String.format("有效期：%s", CommonUtil.isEmpty(privilege.description) ? "" : privilege.description));

        // A null couponType skips both branches, so the row keeps whatever the layout defines for
        // background, dot, button and status text.
        if(privilege.couponType != null){
            // status == 1, 代表未使用
            if(privilege.couponType == 1){
                // A count of 1 picks yellow and 2 picks red; any other value leaves the layout's
                // default background and dot.
                switch(privilege.count){
                    case 1:
                        rlBg.setImageResource(R.drawable.background_invest_exp_money_yellow);
                        tvDot.setImageResource(R.drawable.shape_round_dot_yellow_small);
                        break;
                    case 2:
                        rlBg.setImageResource(R.drawable.background_invest_exp_money_red);
                        tvDot.setImageResource(R.drawable.shape_round_dot_red_small);
                        break;
                    default:
                        break;

                }
                view.setEnabled(true);
                tvExpiryDate.setVisibility(View.GONE);
                btnUse.setVisibility(View.VISIBLE);

                // The listener field is read at click time, so setClickListener may be called
                // after the adapter is attached, as PrivilegePage does.
                btnUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            clickListener.onClick(view);
                        }
                    }
                });
            }else{
                // A non-unused coupon is shown disabled, with no button, and validFrom goes into
                // the status text.
                rlBg.setImageResource(R.drawable.background_invest_exp_money_used);
                tvDot.setImageResource(R.drawable.shape_round_dot_grey_small);
                view.setEnabled(false);
                tvExpiryDate.setVisibility(View.VISIBLE);
                tvExpiryDate.setText(privilege.validFrom);
                btnUse.setVisibility(View.GONE);
            }
        }
    }
    
    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CouponInfo priceBean = privileges.get(position);

        // convertView is ignored and a new row is inflated on each call, so nothing from a
        // previously bound coupon carries over into this row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_market_privilege, viewGroup, false);

        bindView(view, priceBean);

        return view;
    }
}
