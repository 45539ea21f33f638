/*
 * Shows an account's asset breakdown, which is passed in as a serialized bean, as a total, one
 * labelled value per category and a pie chart. initViews sets the layout and binds the views, and
 * afterInitViews fills them from the bean. addPieSlice appends to two lists that must stay
 * index-aligned so each chart value keeps its colour. initListeners wires the title-bar buttons
 * and loads a recommendation block into its placeholder view.
 */
package com.lornera.jubao.ui.account.assets;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.ui.account.assets.record.ActAssetRecordActivity;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ChartMenu;
import com.lornera.jubao.view.widget.FlatPieChat;

import java.util.ArrayList;

@Route(path = "/account/assert")
public class ActAssetChartActivity extends TitleBarActivity {
    private FlatPieChat pieChart;
    private ArrayList<Float> pieValues;
    private ArrayList<Integer> pieColors;
    private TextView totalCashText;
    private ChartMenu validCashMenu;
    private ChartMenu p2pValidCashMenu;
    private ChartMenu stableFreezeCashMenu;
    private ChartMenu p2pFreezeMenu;
    private ChartMenu stableMenu;
    private ChartMenu p2pMenu;
    private ChartMenu fundMenu;
    private View recommendView;

    /**
     * Appends one chart value and the resolved colour of the given resource. Both lists must
     * already be built in afterInitViews. A null value fails on unboxing. The double is narrowed
     * to float for the chart.
     */
    public void addPieSlice(Double value, int colorResId) {
        pieValues.add((float) value.doubleValue());
        pieColors.add(Integer.valueOf(ContextCompat.getColor(this, colorResId)));
    }

    @Override
    public void initViews() {
        // The layout is set before anything else because findViewById only finds views in the
        // current content view.
        setContentView(R.layout.activity_account_assetchart);

        super.initViews();

        setRightVisible(true);
        setRightText("资金记录");
        setRightTextColor(ActivityCompat.getColor(this, R.color.primary_txt_gray_mid));

        setTitleText("资产明细");

        pieChart = (FlatPieChat) findViewById(R.id.chart_account_assetpie);
        totalCashText = (TextView) findViewById(R.id.tv_account_asset_chart_totalcash);
        validCashMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_validcash);
        p2pValidCashMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_p2pvalidcash);
        stableFreezeCashMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_stablefreezecash);
        p2pFreezeMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_p2pfreeze);
        stableMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_stable);
        p2pMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_p2p);
        fundMenu = (ChartMenu) findViewById(R.id.chartMenu_account_assetchart_fund);
        recommendView = findViewById(R.id.view_recommend);

        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "detail");

        // If no bean was passed, nothing is filled in and the pie lists stay null, so addPieSlice
        // must not be called on that path.
        ActAssetsBean act = (ActAssetsBean) getSerializableParam();
        if (act != null) {
            totalCashText.setText(CommonUtil.formatAmount(act.totalAssets));
            validCashMenu.setMenuValue(act.validCash);
            p2pValidCashMenu.setMenuValue(act.creditValidCash);
            stableFreezeCashMenu.setMenuValue(act.FreezeCash);
            p2pFreezeMenu.setMenuValue(act.creditFreezeCash);
            stableMenu.setMenuValue(act.stableInvest);
            p2pMenu.setMenuValue(act.p2pInvest);
            fundMenu.setMenuValue(act.fundInvest);

            // New lists on each call, so running this again redraws the chart rather than adding
            // more slices.
            pieValues = new ArrayList<>();
            pieColors = new ArrayList<>();

            // Slice order is valid cash, frozen cash, stable, p2p, fund, then gray. Colour i in
            // pieColors belongs to value i in pieValues.
            addPieSlice(act.validCash, R.color.act_asset_chart_valid_cash);
            addPieSlice(act.FreezeCash, R.color.act_asset_chart_freeze_cash);
            addPieSlice(act.stableInvest, R.color.act_asset_chart_stable);
            addPieSlice(act.p2pInvest, R.color.act_asset_chart_p2p);
            addPieSlice(act.fundInvest, R.color.act_asset_chart_fund);

            // Gray placeholder slice fills the whole chart when there are no assets
            if (BigDecimalUtil.compareDoubles(act.notcreditValidCash, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.creditValidCash, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.notcreditFreezeCash, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.creditFreezeCash, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.stableInvest, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.p2pInvest, 0.0) <= 0
                    && BigDecimalUtil.compareDoubles(act.fundInvest, 0.0) <= 0) {
                // Example: with every checked field at 0.0 the values are [0,0,0,0,0,1], so the
                // gray slice takes the whole ring.
                addPieSlice(Double.valueOf(1.0D), R.color.primary_bg_gray_mid);
            } else {
                // A zero-value gray slice is still added so both lists always hold six entries.
                addPieSlice(Double.valueOf(0.0D), R.color.primary_bg_gray_mid);
            }

            pieChart.setPieColors(pieColors);
            pieChart.setPieData(pieValues);
            // The chart is built only after both lists are handed over.
            pieChart.setupChart(88.0F);
        }
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title-bar button just closes this screen.
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActAssetChartActivity.this, ActAssetRecordActivity.class);
                // Opens the asset record screen through startActivityNeedUser with the flag set to
                // true.
                ActAssetChartActivity.this.startActivityNeedUser(intent, true);
            }
        });

        // Builds a recommendation block of type "zc" inside recommendView, with a marker that adds
        // nothing, and loads it at once through refresh().
        RecommendView.builder().setContext(this).setType("zc").setRootView(recommendView).setMarker(new RecommendView.RecommendMarker() {
        }).build().refresh();
    }
}
