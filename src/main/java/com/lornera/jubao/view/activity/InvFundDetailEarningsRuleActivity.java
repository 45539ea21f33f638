/*
 * Shows a fund's earnings rules and roll-out rules as table rows built from string-array
 * resources. afterInitViews reads fund_type and flag from the intent. Flag 0 shows only the
 * earnings rules, 1 only the roll-out rules, and 2 (also the default) makes the two-tab top bar
 * visible and starts on earnings. Each show method sets the tab selection, the info text and the
 * column headers, then hands its array to showRules, which rebuilds the table. Tab clicks switch
 * the content and slide a flag image by flagWidth, with currentTab recording where the flag sits.
 */
package com.lornera.jubao.view.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * 基金概况及规则Activity
 */
public class InvFundDetailEarningsRuleActivity extends TitleBarActivity implements View.OnClickListener {
    private LinearLayout earningsTopBar;
    private LinearLayout earningRuleLayout;
    private LinearLayout rollOutRuleLayout;
    private TextView earningsTab;
    private TextView rollOutTab;
    private ImageView flagImage;
    private TextView ruleInfoView;
    private TextView leftTab;
    private TextView midTab;
    private TextView rightTab;
    private TableLayout contentLayout;
    private Animation flagAnimation = null;
    /**
     * 0 for the earnings tab and 1 for roll-out. It starts at 0 whatever flag chose, and onClick
     * uses it to decide whether the flag moves and in which direction.
     */
    private int currentTab = 0;
    private int fundType = 0;
    /**
     * Once adjustFlagWidth has run, this holds half the screen width, which is the distance the
     * flag travels between the two tabs.
     */
    private int flagWidth;

    /*
     * 分割规则,输出信息,输出图片
     */
    private void showRules(String[] ruleItems) {
        try {

            // Child 0 is kept and every later row and separator is removed, so switching tabs
            // replaces the rows instead of appending to them. Each item adds two children, leaving
            // 1 + 2n children for n items.
            while (contentLayout.getChildCount() > 1) {
                contentLayout.removeViewAt(1);
            }
            for (int i = 0; i < ruleItems.length; i++) {
                View view = View.inflate(this, R.layout.item_invest_fund_earning_rule_item, null);
                TextView dayTimeView = (TextView) view.findViewById(R.id.tv_dayTime);
                TextView day2TimeView = (TextView) view.findViewById(R.id.tv_day2Time);
                TextView startTimeView = (TextView) view.findViewById(R.id.tv_startTime);
                TextView endTimeView = (TextView) view.findViewById(R.id.tv_endTime);

                String[] timeInfo = ruleItems[i].split("\\|");

                if (timeInfo.length > 3) {
                    dayTimeView.setText(timeInfo[0]);
                    day2TimeView.setText(timeInfo[1]);
                    startTimeView.setText(timeInfo[2]);
                    endTimeView.setText(timeInfo[3]);
                } else {

                    dayTimeView.setText("　" + timeInfo[0]);

                    day2TimeView.setText("　" + timeInfo[1]);
                    // INVISIBLE rather than GONE keeps the start cell's space in the row.
                    startTimeView.setVisibility(View.INVISIBLE);

                    endTimeView.setText(timeInfo[2]);
                }

                TableLayout.LayoutParams params = new TableLayout.LayoutParams();
                params.width = ViewGroup.LayoutParams.FILL_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.addView(view, params);

                ImageView lineImage = new ImageView(this);
                lineImage.setBackgroundResource(R.drawable.icon_invest_fund_earning_line_detail_item);

                TableLayout.LayoutParams params2 = new TableLayout.LayoutParams();
                params2.width = ViewGroup.LayoutParams.FILL_PARENT;
                params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.addView(lineImage, params2);
            }
        } catch (Exception e) {
            Log.e("EkActivity", e.getStackTrace().toString());
        }
    }

    /*
     * 显示收益规则与说明 优化规则显示。
     */
    private void showEarningsRules() {
        earningsTab.setSelected(true);
        rollOutTab.setSelected(false);

        ruleInfoView.setText("买入后，下一个交易日开始计算收益，如遇节假日则顺延");

        leftTab.setText("买入时间");
        rightTab.setText("收益到账");
        // The middle header shows only for the earnings rules. Roll-out hides it with INVISIBLE,
        // which keeps its space so the other headers do not shift.
        midTab.setVisibility(View.VISIBLE);
        String[] ruleItems = getResources().getStringArray(R.array.arrays_invest_fund_earn_rule);
        showRules(ruleItems);
    }

    /*
     * 显示转出说明 优化规则显示。
     */
    private void showRollOutRules() {
        rollOutTab.setSelected(true);
        earningsTab.setSelected(false);

        // fund_type 1 gets the T+2 redemption wording; every other value, including the default 0,
        // gets the T+0 wording. fundType must be read before this runs.
        if (fundType == 1) {
            ruleInfoView
                    .setText("转出规则（T日申购的基金，从T+2个交易日起方可赎回）\n快速赎回：单笔不超5万，单日累计不超20万，实时到账\n普通赎回（不限额度，T日赎回、T+1日到账）");
        } else {
            ruleInfoView
                    .setText("转出规则（T日申购的基金，从T+0个交易日起方可赎回）\n快速赎回：单笔不超5万，单日累计不超20万，实时到账\n普通赎回（不限额度，T日赎回、T+1日到账）");

        }
        leftTab.setText("　取出时间　");
        rightTab.setText("　资金到账时间　");
        midTab.setVisibility(View.INVISIBLE);
        String[] ruleItems = getResources().getStringArray(R.array.arrays_invest_fund_roll_out_rule);
        showRules(ruleItems);
    }

    /*
     * 调整flagLine的宽度
     */
    private void adjustFlagWidth() {
        // For example, a 1080-pixel-wide screen gives a 540-pixel flag and a 540-pixel slide
        // between tabs.
        flagWidth = CommonUtil.getScreenWidth() / 2;
        ViewGroup.LayoutParams layoutParams = flagImage.getLayoutParams();
        layoutParams.width = flagWidth;
        flagImage.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_fund_earnings_rule);
        super.initViews();
        earningsTopBar = (LinearLayout) findViewById(R.id.earnings_rule_topbar);
        earningRuleLayout = (LinearLayout) findViewById(R.id.lin_earningrule);
        rollOutRuleLayout = (LinearLayout) findViewById(R.id.lin_rolloutrules);
        earningsTab = (TextView) findViewById(R.id.tv_earningsrules);
        rollOutTab = (TextView) findViewById(R.id.tv_rolloutrules);
        ruleInfoView = (TextView) findViewById(R.id.earnings_rule_info);
        leftTab = (TextView) findViewById(R.id.earnings_rule_tab_left);
        midTab = (TextView) findViewById(R.id.earnings_rule_tab_mid);
        rightTab = (TextView) findViewById(R.id.earnings_rule_tab_right);
        contentLayout = (TableLayout) findViewById(R.id.earnings_rule_content_layout);
        flagImage = (ImageView) findViewById(R.id.line_flag);

        earningRuleLayout.setOnClickListener(this);
        rollOutRuleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_earningrule: {
                if (!earningRuleLayout.isSelected()) {
                    showEarningsRules();
                }
                // The flag animates only when currentTab changes, so repeated clicks on the same
                // tab leave it where it is.
                if (currentTab != 0) {
                    if (currentTab == 1) {// 从1到0
                        // flagWidth is 0 until adjustFlagWidth() runs at the end of
                        // afterInitViews().
                        moveFlag(flagWidth, 0);
                    }
                    currentTab = 0;
                }
            }
                break;
            case R.id.lin_rolloutrules: {
                if (!rollOutRuleLayout.isSelected()) {
                    showRollOutRules();
                }
                if (currentTab != 1) {
                    if (currentTab == 0) {// 从0到1
                        moveFlag(0, flagWidth);
                    }
                    currentTab = 1;
                }

            }
                break;

            default:
                break;
        }
    }

    @Override
    public void afterInitViews() {
        setTitleText("基金概况及规则");
        fundType = getIntent().getIntExtra("fund_type", 0);
        // A missing flag extra means 2, the combined view with the tab bar. Values outside 0 to 2
        // show no rules and change only the title.
        int flag = getIntent().getIntExtra("flag", 2);// 标志
        switch (flag) {
            case 0: {
                setTitleText("收益说明");
                showEarningsRules();
            }
                break;
            case 1: {
                setTitleText("转出说明");
                showRollOutRules();
            }
                break;
            case 2: {
                setTitleText("基金概况及规则");
                earningsTopBar.setVisibility(View.VISIBLE);
                showEarningsRules();
            }
                break;
            default:
                break;
        }
        adjustFlagWidth();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 移动标志
     * 
     * @param fromXDelta 开始位置
     * @param toXDelta 结束位置
     */
    void moveFlag(int fromXDelta, int toXDelta) {
        // A TranslateAnimation moves only the drawn image, not its layout position, so both ends
        // are offsets from the laid-out spot: 0 to 540 slides right and 540 to 0 slides back.
        // setFillAfter keeps the image at the end offset once the 300 ms animation finishes.
        flagAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        flagAnimation.setFillAfter(true);
        flagAnimation.setDuration(300);
        flagImage.startAnimation(flagAnimation);
    }
}
