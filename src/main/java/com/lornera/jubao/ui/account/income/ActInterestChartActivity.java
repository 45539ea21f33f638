/*
 * Builds an income report screen from two sources: an assets object passed in when the screen
 * opens, and income data that arrives later through the ActInterestMonthChartView callbacks.
 * initViews binds the layout views. afterInitViews creates the presenter, draws the passed-in
 * assets into the amount labels and pie chart, then calls loadOverview. showIncome and
 * showMonthlyBill then fill the daily figures, the weekly line chart and the optional monthly-bill
 * button. Each scroll of the page is forwarded to the line chart, and the title bar's left button
 * closes the screen.
 */
package com.lornera.jubao.ui.account.income;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.ActAssetsDailyIncomeBean;
import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.beans.ActAssetsWeekIncomeBean;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.FlatPieChat;
import com.lornera.jubao.view.widget.LineChart;
import com.lornera.jubao.view.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

//收益图表

/**
 * 收益报告
 */
@Route(path = "/account/interest")
public class ActInterestChartActivity extends TitleBarActivity implements ActInterestMonthChartView {

    //收益金额
    private TextView totalInterestView;
    //稳定收益
    private TextView stableInvestView;
    //p2p收益
    private TextView p2pInvestView;
    //基金收益
    private TextView fundInterestView;
    //奖励收益
    private TextView awardInterestView;

    //稳定收益（日）
    private TextView stableDayIncomeView;
    //基金收益（日）
    private TextView fundDayIncomeView;
    //奖励收益（日）
    private TextView awardDayIncomeView;
    //p2p收益（日）
    private TextView p2pDayIncomeView;
    //统计表
    private FlatPieChat pieChart;
    /**
     * Five pie slices in a fixed order: stable, p2p, fund and award amounts, then a filler slice;
     * slice i is drawn with pieColors entry i.
     */
    private ArrayList<Float> pieValues;
    /**
     * Parallel to pieValues, so both lists must keep the same length and order.
     */
    private ArrayList<Integer> pieColors;

    //收益折线图
    private LineChart interestLineChart;
    //底部
    private View bottomView;
    private View recommendView;

    private ObservableScrollView scrollView;

    /**
     * Stays null until afterInitViews runs, so nothing may call into it during initViews.
     */
    InterestMonthPresenter presenter;
    private TextView interestDayTitleView;
    private TextView interestDayView;

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_account_interestchart);
        super.initViews();
        this.setTitleText("收益明细");
        // The right title button is shown here, but its text and click action are only set by
        // showMonthlyBill when the bill is open.
        setRightVisible(true);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_account_interest_chart_root);
        pieChart = (FlatPieChat) findViewById(R.id.chart_account_interestpie);
        totalInterestView = (TextView) findViewById(R.id.tv_account_interest_chart_interest);
        stableInvestView = (TextView) findViewById(R.id.tv_account_interestchart_invest_stable);
        p2pInvestView = (TextView) findViewById(R.id.tv_account_interestchart_invest_p2p);
        fundInterestView = (TextView) findViewById(R.id.tv_account_interestchart_fund);
        awardInterestView = (TextView) findViewById(R.id.tv_account_interestchart_award);
        recommendView = findViewById(R.id.view_recommend);
        interestDayTitleView= (TextView) findViewById(R.id.tv_account_interest_chart_interest_daytxt);
        interestDayView= (TextView) findViewById(R.id.tv_account_interest_chart_interest_day);

        stableDayIncomeView = (TextView) findViewById(R.id.tv_account_interestchart_invest_stable_day);
        p2pDayIncomeView = (TextView) findViewById(R.id.tv_account_interestchart_invest_p2p_day);
        fundDayIncomeView = (TextView) findViewById(R.id.tv_account_interestchart_fund_day);
        awardDayIncomeView = (TextView) findViewById(R.id.tv_account_interestchart_award_day);


        interestLineChart = (LineChart) findViewById(R.id.lc_account_interestchart);
        bottomView = findViewById(R.id.view_account_interestchart_bottom);
        setViewsReady(true);
    }

    /**
     * Marks the end of the view lookup in initViews; no other part of the screen waits for it.
     */
    private void setViewsReady(boolean ready) {
    }

    /**
     * Returns the activity itself as the Context required by the view interface.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void afterInitViews() {
        // 统计事件
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "income");
        // The presenter is created here, after all views are bound, because the callbacks it feeds
        // write into those views.
        presenter = new InterestMonthPresenter(this);
        // Draws the passed-in assets right away, before any data from loadOverview arrives.
        showAssets();
        ((TextView) bottomView.findViewById(R.id.tv_app_bottom_hint)).setText("聚沙成塔 积少成多");
        presenter.loadOverview();


    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //view recommend
        RecommendView.builder().setContext(this).setType("sy")
                .setRootView(recommendView).setMarker(new RecommendView.RecommendMarker() {
        })
                .build().refresh();
        // Each scroll change of the page calls onScrolled on the line chart.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int scrollX, int scrollY, int oldx, int oldy) {
                interestLineChart.onScrolled();
            }
        });


    }

    public void showAssets() {
        // If no serializable parameter was passed, the labels keep their layout text and the pie
        // chart is never set up.
        ActAssetsBean bean = (ActAssetsBean) getSerializableParam();
        if (bean != null) {
            // Only the total gets a leading plus sign; the four parts below show the formatted
            // amount alone.
            totalInterestView.setText("+"+CommonUtil.formatAmount(bean.totalInterests));
            stableInvestView.setText(CommonUtil.formatAmount(bean.stableCash));
            p2pInvestView.setText(CommonUtil.formatAmount(bean.p2pCash));
            fundInterestView.setText(CommonUtil.formatAmount(bean.fundInterest));
            awardInterestView.setText(CommonUtil.formatAmount(bean.awardInterest));
            // The filler slice is 1 only when all four amounts are zero or below. For example, all
            // zeros gives slices 0, 0, 0, 0, 1, so the pie is fully gray. With stable 100 and the
            // rest 0, the slices are 100, 0, 0, 0, 0, so the pie is fully stable-colored.
            pieValues = new ArrayList<Float>();
            // doubleValue is called on each of the four fields, so none of them may be null here.
            pieValues.add((float) bean.stableCash.doubleValue());
            pieValues.add((float) bean.p2pCash.doubleValue());
            pieValues.add((float) bean.fundInterest.doubleValue());
            pieValues.add((float) bean.awardInterest.doubleValue());
            // 全部为零时用灰色占满饼图
            if (BigDecimalUtil.compareDoubles(bean.stableCash,0.0) <=0 && BigDecimalUtil.compareDoubles(bean.p2pCash,0.0) <=0 && BigDecimalUtil.compareDoubles(bean.fundInterest,0.0) <=0 && BigDecimalUtil.compareDoubles(bean.awardInterest,0.0) <=0 )
                pieValues.add((float) 1);
            else
                pieValues.add((float) 0);
            pieColors = new ArrayList<Integer>();
            Resources res = getResources();
            pieColors.add(res.getColor(R.color.act_interest_chart_stable));
            pieColors.add(res.getColor(R.color.act_interest_chart_p2p));
            pieColors.add(res.getColor(R.color.act_interest_chart_fund));
            pieColors.add(res.getColor(R.color.act_interest_chart_award));
            // Gray color for the fifth, filler slice.
            pieColors.add(res.getColor(R.color.primary_bg_gray_mid));
            pieChart.setPieColors(pieColors);
            pieChart.setPieData(pieValues);
            pieChart.setupChart(50.0F);
        }


    }


    /**
     * Turns the week list into two parallel string arrays, date labels on x and totalIncome values
     * on y. A 7-entry list gives 7 labels and 7 points, and an empty list passes two zero-length
     * arrays. A null list leaves the chart as it was.
     */
    public void showWeekIncome(List<ActAssetsWeekIncomeBean> weekIncomeBeanList) {
        // 显示折线数据
        if (weekIncomeBeanList != null) {
            String xlabel[] = new String[weekIncomeBeanList.size()];
            String ylabel[] = new String[weekIncomeBeanList.size()];
            for (int i = 0; i < weekIncomeBeanList.size(); i++) {
                xlabel[i] = weekIncomeBeanList.get(i).date;
                ylabel[i] = weekIncomeBeanList.get(i).totalIncome;
            }

            // Labels and data are both set before prepareData and refresh are called.
            interestLineChart.setxLabel(xlabel);
            interestLineChart.setData(ylabel);
            interestLineChart.prepareData();
            interestLineChart.refresh();
        }
    }

    @Override
    public void showMonthlyBill(ActAssetsMonthlyBillBean beanMonthly) {
        // The button text and click action are set only when openSituation equals 1. Any other
        // value, or a null bean, leaves the right button without them.
        if ((beanMonthly != null) && 1 == beanMonthly.openSituation) {
            //显示月账单右上角
            setRightText("月账单");
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the monthly chart screen.
                    EkIntent intent = new EkIntent(ActInterestChartActivity.this, ActInterestMonthChartActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showIncome(ActAssetsIncomeBean incomeBean) {
        // A null bean skips both updates; each of the two methods below also checks its own
        // argument for null.
        if (incomeBean != null) {
            showDailyIncome(incomeBean.dailyIncomeBean);
            showWeekIncome(incomeBean.weekIncomeBeanList);
        }
    }

    //收益日
    public void showDailyIncome(ActAssetsDailyIncomeBean dailyIncomeBean) {
        // A null bean leaves the previous daily text in place. These daily figures are formatted
        // with formatDecimalFloor, while the asset totals above use formatAmount.
        if (dailyIncomeBean != null) {
            //总收益
            interestDayView.setText("+"+CommonUtil.formatDecimalFloor(dailyIncomeBean.totalIncome));
            // 稳健收益（日）
            stableDayIncomeView.setText(CommonUtil.formatDecimalFloor(dailyIncomeBean.regularIncome));
            // p2p收益（日）
            p2pDayIncomeView.setText(CommonUtil.formatDecimalFloor(dailyIncomeBean.ptopIncome));
            //基金收益（日）
            fundDayIncomeView.setText(CommonUtil.formatDecimalFloor(dailyIncomeBean.fundIncome));
            //奖励收益（日）
            awardDayIncomeView.setText(CommonUtil.formatDecimalFloor(dailyIncomeBean.reward));
        }
    }


}
