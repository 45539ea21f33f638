/*
 * Shows the details of a single card or coupon, passed in as an InvestDetailInfo screen parameter.
 * initViews sets the layout and finds the views, and afterInitViews reads the parameter and fills
 * them. A card whose rate equals 1 shows start and end dates. Any other card shows only an expiry
 * date in the first date row, and the second row and its divider are hidden.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;

public class MarketMyCardDetailActivity extends TitleBarActivity {
    private LinearLayout rootLayout;
    private LinearLayout dateLayout2;
    private View dateLine2;

    private TextView codeView;
    private TextView titleDate1View;
    private TextView date1View;
    private TextView titleDate2View;
    private TextView date2View;
    private TextView fromView;
    private TextView moneyView;
    private TextView ruleView;
    private TextView statusView;
    private TextView typeView;

    /**
     * Stays null when no parameter is passed; bindCard then leaves every view untouched.
     */
    private InvestDetailInfo cardBean;

    /**
     * The fields are read from cardBean rather than from cardInfo, so this must only be called
     * after cardBean has been assigned, as afterInitViews does.
     */
    private void bindCard(InvestDetailInfo cardInfo) {
        if (cardInfo != null) {
            rootLayout.setVisibility(View.VISIBLE);

            // The code row shows the coupon code; where it came from is in remark.
            codeView.setText(cardBean.code);
            fromView.setText(cardBean.remark);
            moneyView.setText(CommonUtil.formatAmount(cardBean.amount));
            ruleView.setText(cardBean.orderNo);
            statusView.setText(cardBean.unit);
            typeView.setText(cardBean.bankName);
            // A rate of 1 marks a card as usable, matching the adapter's rule; the first date row
            // then holds the start date and the second the end date.
            if (cardInfo.rate.intValue() == 1) {
                titleDate1View.setText("开始时间");
                titleDate2View.setText("结束时间");
                date1View.setText(CommonUtil.formatDate(cardBean.startDate, "yyyy-MM-dd"));
                date2View.setText(CommonUtil.formatDate(cardBean.endDate, "yyyy-MM-dd"));
            } else {
                // For other cards the first row is relabelled and shows endDate as the expiry
                // date.
                titleDate1View.setText("过期时间");
                date1View.setText(CommonUtil.formatDate(cardBean.endDate, "yyyy-MM-dd"));
                // The row and its divider line are hidden together so no stray separator remains.
                dateLayout2.setVisibility(View.GONE);
                dateLine2.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_market_mycard_detail);
        super.initViews();
        setTitleText("卡券详情");

        rootLayout = (LinearLayout) findViewById(R.id.root_market_mycard_detail);

        dateLayout2 = (LinearLayout) findViewById(R.id.llayout_market_mycard_detail_date2);
        dateLine2 = findViewById(R.id.line_market_mycard_detail_date2);

        codeView = (TextView) findViewById(R.id.tv_market_mycard_detail_code);
        date1View = (TextView) findViewById(R.id.tv_market_mycard_detail_date1);
        date2View = (TextView) findViewById(R.id.tv_market_mycard_detail_date2);
        fromView = (TextView) findViewById(R.id.tv_market_mycard_detail_from);
        moneyView = (TextView) findViewById(R.id.tv_market_mycard_detail_money);
        ruleView = (TextView) findViewById(R.id.tv_market_mycard_detail_rule);
        statusView = (TextView) findViewById(R.id.tv_market_mycard_detail_status);
        titleDate1View = (TextView) findViewById(R.id.tv_market_mycard_detail_title_date1);
        titleDate2View = (TextView) findViewById(R.id.tv_market_mycard_detail_title_date2);
        typeView = (TextView) findViewById(R.id.tv_market_mycard_detail_type);
    }

    @Override
    public void afterInitViews() {
        // Non-null parameters are cast directly, so this screen must be opened with an
        // InvestDetailInfo.
        Serializable serializable = getSerializableParam();
        if (serializable != null) {
            cardBean = (InvestDetailInfo) serializable;
        }
        bindCard(cardBean);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
