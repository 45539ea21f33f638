/*
 * Shows the result screen after money is moved into or out of a fund, choosing its wording and
 * analytics events from the "KEY_FROM_ROLLTYPE" intent extra. The date fields are filled from the
 * intent's "start_time" and "end_time" extras. initViews looks up the views and afterInitViews
 * fills them, so initViews has to run first. Both the confirm button and the title-bar left button
 * only finish the screen, and RESULT_OK is set before the user does anything, so the caller gets
 * OK however the screen is left.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eventstat.core.AnalyticsTracker;
import com.lornera.jubao.R;
import com.evtelin.EventTracker;

public class InvFundRollinSuccessActivity extends TitleBarActivity {
    private TextView congratulationsText;
    private TextView toDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private Button confirmButton;
    private RelativeLayout startLayout;
    private TextView completeInvestText;

    /**
     * Makes the title-bar left button visible and has it close the screen without doing anything
     * else.
     */
    private void bindCloseListener() {
        setLeftVisible(true);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        //页面的布局setContentView和头部相关信息
        setContentView(R.layout.activity_invest_fund_rollin_success);
        super.initViews();

        completeInvestText = (TextView) findViewById(R.id.info_invest_fund_complete_the_investment_tv);
        congratulationsText = (TextView) findViewById(R.id.roll_in_success_congratulations_tv);
        startLayout = (RelativeLayout) findViewById(R.id.roll_in_success_start_rl);
        toDateText = (TextView) findViewById(R.id.roll_in_success_todate_tv);
        startTimeText = (TextView) findViewById(R.id.roll_in_success_start_time_tv);
        endDateText = (TextView) findViewById(R.id.roll_in_success_enddate_tv);
        confirmButton = (Button) findViewById(R.id.roll_in_success_btn);
    }

    @Override
    public void afterInitViews() {

        //设置标题
        setTitleText("结果详情");
        // Setting the result here, before any click, means every later finish() reports RESULT_OK
        // to the caller.
        setResult(Activity.RESULT_OK);//回调
        // A missing extra reads as 0 and is treated as a transfer in; any other value, such as 1,
        // takes the transfer-out branch.
        int rollType = getIntent().getIntExtra("KEY_FROM_ROLLTYPE", 0);
        if (rollType == 0) {
            AnalyticsTracker.trackEvent(this, "zhuanru_success"); //转入
            EventTracker.trackPage(this, "理财", "转入成功页", "页面", 1);
            // The amount is joined into the text as given; if the "money" extra is absent, Java
            // string concatenation inserts the word "null".
            congratulationsText.setText("恭喜您，成功转入" + getIntent().getStringExtra("money") + "元");
        } else {
            AnalyticsTracker.trackEvent(this, "zhuanchu_success"); //转出
            EventTracker.trackPage(this, "理财", "转出成功页", "页面", 1);
            completeInvestText.setText("您已提交转出聚宝金申请");
            congratulationsText.setText("转出申请已提交，等待银行处理");
            // A transfer out has no start row, so that row is removed from the layout entirely
            // rather than left blank.
            startLayout.setVisibility(View.GONE);
        }
        // The same "start_time" extra fills both the to-date field and the start-time field.
        toDateText.setText(getIntent().getStringExtra("start_time"));
        startTimeText.setText(getIntent().getStringExtra("start_time"));
        endDateText.setText(getIntent().getStringExtra("end_time"));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after the confirm listener is set, so both exits close the screen the same way.
        bindCloseListener();
    }
}
