/*
 * Shows the result page after an investment made with an experience voucher. initViews sets the
 * layout, looks up the views, and sets the title and a right-hand "完成" action that closes the
 * page. afterInitViews then records analytics, asks the application to finish
 * InvExperienceActivity, reads an ExpMoneyBean through getCommonParam and fills the views from it.
 * bindData writes into the views found in initViews, so it can only run after them. The back arrow
 * just closes the page, while the submit button opens the "/account/myinvest" route before
 * closing.
 */
package com.lornera.jubao.view.activity;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.market.coupon.privilege.inv.InvExperienceActivity;
import com.stats.event.AnalyticsTracker;
import com.evtelin.EventTracker;

/**
 * 体验金投资成功页
 */
public class InvExpSuccessActivity extends TitleBarActivity {

    private Button submitButton;
    private TextView expNameView;
    private TextView moneyView;
    private TextView moneyInfoView;
    private TextView interestView;
    private TextView interestLabelView;
    private TextView deadTimeView;
    /**
     * Stays null until afterInitViews reads it. While it is null, bindData changes no view.
     */
    private ExpMoneyBean expMoneyBean;

    private void bindData() {
        if (expMoneyBean != null) {
            expNameView.setText(expMoneyBean.expName);
            // Html.fromHtml("&#165;") yields the yen sign, and "+" turns the Spanned into plain
            // text. An amount of 1000 shows as "¥" followed by what formatAmount returns.
            moneyView.setText(Html.fromHtml("&#165;")
                    + CommonUtil.formatAmount(expMoneyBean.money));
            interestView.setText(Html.fromHtml("&#165;")
                    + CommonUtil.formatAmount(expMoneyBean.interest));
            deadTimeView.setText(expMoneyBean.deadTime);
            // The label and the voucher note are fixed strings, yet they are set only inside the
            // null check, so they appear only when a bean arrived.
            interestLabelView.setText("预期收益");
            moneyInfoView.setText("（体验券购买）");
        }
    }

    @Override
    public void initViews() {
        // The layout must be installed before the findViewById calls below, since those calls
        // search the content view; called earlier they would return null.
        setContentView(R.layout.activity_invest_success);
        super.initViews();

        deadTimeView = (TextView) findViewById(R.id.tv_invest_success_date);
        interestView = (TextView) findViewById(R.id.tv_invest_success_interest);
        interestLabelView = (TextView) findViewById(
                R.id.tv_invest_success_interest_label);
        moneyView = (TextView) findViewById(R.id.tv_invest_success_money);
        expNameView = (TextView) findViewById(R.id.tv_invest_success_name);
        moneyInfoView = (TextView) findViewById(
                R.id.tv_invest_success_money_info);
        submitButton = (Button) findViewById(R.id.btn_invest_success_submit);

        setTitleText("投资成功");
        setRightAction("完成", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightTextColor(ContextCompat.getColor(this,
                R.color.primary_txt_red_thick));
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.trackEvent(this, "newer_success");
        EventTracker.trackPage(this, "理财",
                "体验金投资成功页面", "页面", 1);
        EkApp application = (EkApp) getApplication();
        application.finishActivity(InvExperienceActivity.class);
        expMoneyBean = getCommonParam(ExpMoneyBean.class);
        bindData();
    }

    @Override
    public void initListeners() {

        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the "/account/myinvest" route with parameter 1. finish() then removes this
                // page, so back navigation from that route does not return here.
                startPageWithParam("/account/myinvest", 1);
                finish();
            }
        });
    }
}
