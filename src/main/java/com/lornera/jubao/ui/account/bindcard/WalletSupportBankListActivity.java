/*
 * Shows the supported banks that start passes in as a serializable intent parameter, one row per
 * bank with its logo and its per-transaction and daily limit text. initViews inflates the layout
 * and finds the RecyclerView, and afterInitViews then reads the list back and attaches an adapter
 * built from it. The left title-bar button acts like the system back key.
 */
package com.lornera.jubao.ui.account.bindcard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class WalletSupportBankListActivity extends TitleBarActivity {

    public RecyclerView recyclerView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_wallet_banklist);
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_banklist);
        setTitleText("查看支持银行");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Unchecked cast of the list that start put into the intent; the adapter receives it
        // directly.
        List<BankCardBean> bankCardList = (List<BankCardBean>) getSerializableParam();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<BankCardBean> adapter = new CommonAdapter<BankCardBean>(this,
                R.layout.item_wallet_support_banklist, bankCardList) {
            @Override
            public void convert(CommonViewHolder holder, BankCardBean bankCard) {
                // The logo request is skipped when the URL is empty.
                if (!CommonUtil.isEmpty(bankCard.bankLogo)) {
                    ImageView iconView = (ImageView) holder.getView(R.id.iv_item_support_banklist_icon);
                    Picasso.with(context).load(bankCard.bankLogo).into(iconView);
                }
                String limitText = "";
                // Zero or below reads as no limit, and the daily part follows after a comma,
                // giving the same text as the bind screen's card summary.
                if (new BigDecimal(bankCard.singleLimit).compareTo(
                        BigDecimal.ZERO) <= 0) {
                    limitText = "单笔不限额";
                } else {
                    limitText = String.format("单笔限额%s", CommonUtil
                            .formatCompactAmount(bankCard.singleLimit, true));
                }
                if (new BigDecimal(bankCard.singleDayLimit).compareTo(
                        BigDecimal.ZERO) <= 0) {
                    limitText += ",单日不限额";
                } else {
                    limitText += String.format(
                            ",单日限额%s",
                            CommonUtil.formatCompactAmount(bankCard.singleDayLimit,
                                    true));
                }
                holder.setText(R.id.tv_item_support_banklist_limit, limitText);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * The list must be Serializable, such as an ArrayList, or this cast throws ClassCastException;
     * a null list passes the cast.
     */
    public static void start(Context context, List<BankCardBean> bankCardList) {
        EkIntent intent = new EkIntent(context, WalletSupportBankListActivity.class);
        intent.putParam((Serializable) bankCardList);
        context.startActivity(intent);
    }
}
