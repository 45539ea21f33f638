/*
 * Renders a selectable list of bank cards. getItemView inflates a row once, caches its six child
 * views in a BankCardViewHolder kept in the view's tag, and refills them from the
 * InvFundBanklistBankProfile at each index. The highlighted row is held in selectedPosition, which
 * the caller changes through setSelectedPosition; the new value only shows once rows are bound
 * again.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvFundBanklistBankProfile;
import com.lornera.jubao.util.CommonUtil;

public class BankCardListAdapter extends ArrayListAdapter<InvFundBanklistBankProfile> {

    private Context context;

    /**
     * Index of the row drawn as selected. An int field starts at 0, so the first row is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public BankCardListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View getItemView(int index, View view, ViewGroup parent) {
        // Reuses the holder stored in the tag of a recycled row, so findViewById runs only when a
        // row is first inflated.
        BankCardViewHolder holder = null;
        if (view == null) {
            holder = new BankCardViewHolder();

            view = View.inflate(context, R.layout.item_invest_fund_bankcardlv_items, null);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.add_bankcard_lv_items_content);
            holder.cardImage = (ImageView) view.findViewById(R.id.img_bankCardItem);
            holder.nameView = (TextView) view.findViewById(R.id.addBankCardItemName);
            holder.accountNameView = (TextView) view.findViewById(R.id.bankCardItemAccountName);
            holder.numberView = (TextView) view.findViewById(R.id.bankCardItem_num);
            holder.limitView = (TextView) view.findViewById(R.id.addCard_tv_limit);

            view.setTag(holder);
        } else {
            holder = (BankCardViewHolder) view.getTag();
        }
        InvFundBanklistBankProfile item = getItem(index);
        if (item != null) {
            // Picasso fetches the card logo asynchronously into the row's ImageView, and only when
            // a URL is present.
            if (!TextUtils.isEmpty(item.imgurl)) {
                com.squareup.picasso.Picasso.with(context).load(item.imgurl).into(holder.cardImage);
            }
            // 银行卡号
            if (!TextUtils.isEmpty(item.acc_sn) && item.acc_sn.length() > 4) {
                holder.numberView.setText(
                        CommonUtil.maskRepeated(item.acc_sn, "*", 4, 4));
            }

            // Evaluated for every bound row, so only the row whose index equals selectedPosition
            // gets the selected state on its content layout.
            holder.contentLayout.setSelected(selectedPosition == index);

            // 银行名称
            holder.nameView.setText(item.bank_name);
            holder.accountNameView.setText(item.full_name);
            holder.limitView.setText(item.limit_info);
        }

        return view;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private static class BankCardViewHolder {
        LinearLayout contentLayout;
        ImageView cardImage;
        TextView nameView;
        TextView accountNameView;
        TextView numberView;
        TextView limitView;

    }

}
