/*
 * Shows a monthly interest bill: a pie chart of received income split three ways, income and
 * principal figures, an optional notice, and a drop-down for picking the current month or one of
 * the eleven before it. afterInitViews relies on the views bound by initViews. It creates the
 * presenter, builds the month menu, which requests the current month's bill, and draws a
 * placeholder chart. Each bill the presenter returns arrives in showMonthlyBill, which redraws the
 * chart and fills the texts. Tapping a month stores its index, and the popup's dismiss listener
 * then requests that month only when it differs from the one stored.
 */
package com.lornera.jubao.ui.account.income;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.analytics.event.AnalyticsTracker;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.ui.investment.calendar.CalendarUtil;
import com.lornera.jubao.ui.investment.stable.list.FilterMenuAdapter;
import com.lornera.jubao.view.activity.InvMyFundActivity;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.widget.FlatPieChat;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.NormalPopupWindow2;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度利息账单
 */
public class ActInterestMonthChartActivity extends NoActionBarActivity implements ActInterestMonthChartView {

    private ImageView backButton;
    private MenuButton monthMenuButton;
    private ImageView shareButton;
    private LinearLayout noteLayout;
    private TextView noteText;
    private ImageView noteCloseButton;
    private FlatPieChat pieChart;

    private TextView totalIncomeText;
    private TextView regularIncomeText;
    private TextView p2pIncomeText;
    private TextView fundIncomeText;

    private TextView regularPrincipalText;
    private TextView p2pPrincipalText;
    private TextView totalPrincipalText;

    private ListMenuItem regularMenuItem;
    private ListMenuItem p2pMenuItem;
    private ListMenuItem fundMenuItem;

    /**
     * Slice values in a fixed order: regular, p2p and fund received income, then a filler slice;
     * they line up index for index with pieColors.
     */
    private ArrayList<Float> pieData;
    /**
     * Colors for the four slices, set once in setupPieChart; the last color is for the filler
     * slice.
     */
    private ArrayList<Integer> pieColors;
    /**
     * Set once the user closes the notice, so later bills do not show it again while this activity
     * lives.
     */
    private boolean noteDismissed = false;

    /**
     * Year and month last picked from the menu; both start at 0, so the first dismiss always
     * differs from every list item and triggers a load, even for the current month.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Position in the month list of the last tapped row; it starts at 0, which is the current
     * month, and the dismiss listener reads it.
     */
    private int selectedIndex;

    private NormalPopupWindow2 monthPopup;

    InterestMonthPresenter presenter;

    @Override
    public void showIncome(ActAssetsIncomeBean bean) {

    }

    @Override
    public void showMonthlyBill(ActAssetsMonthlyBillBean bean) {
        // A null bill is ignored and the previous figures stay on screen.
        if (bean != null) {
            renderPieChart(bean);

            regularIncomeText.setText(CommonUtil.formatDecimalFloor(bean.regularReceivedIncome));
            p2pIncomeText.setText(CommonUtil.formatDecimalFloor(bean.p2pReceivedIncome));
            fundIncomeText.setText(CommonUtil.formatDecimalFloor(bean.fundReceivedIncome));

            // These three texts show the regular and p2p unreceived income and the total
            // principal, while the menu items below show principal per type; every value goes
            // through formatDecimalFloor.
            regularPrincipalText.setText(CommonUtil.formatDecimalFloor(bean.regularUnreceivedIncome));
            p2pPrincipalText.setText(CommonUtil.formatDecimalFloor(bean.p2pUnreceivedIncome));
            totalPrincipalText.setText(CommonUtil.formatDecimalFloor(bean.totalInvestmentPrincipal));

            regularMenuItem.setInfo(CommonUtil.formatDecimalFloor(bean.regularInvestmentPrincipal));
            p2pMenuItem.setInfo(CommonUtil.formatDecimalFloor(bean.p2pInvestmentPrincipal));
            fundMenuItem.setInfo(CommonUtil.formatDecimalFloor(bean.fundInvestmentPrincipal));

            // The notice appears only for a non-empty prompt the user has not closed; a later bill
            // with no prompt leaves an already shown notice visible.
            if (!CommonUtil.isEmpty(bean.warmPrompt) && !noteDismissed) {
                noteText.setText(bean.warmPrompt);
                noteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the four slices from the bill and hands them to the chart, which keeps the colors
     * from setupPieChart. The income strings must parse as numbers, or parseFloat throws. The
     * filler slice is 1 only when all three incomes are zero or less, so an empty month draws one
     * full filler circle: incomes 0, 0, 0 give [0, 0, 0, 1], while 5.2, 0, 1 give [5.2, 0, 1, 0].
     */
    public void renderPieChart(ActAssetsMonthlyBillBean bean) {
        totalIncomeText.setText(CommonUtil.formatDecimalFloor(bean.totalReceivedIncome));

        pieData = new ArrayList<>();
        pieData.add(Float.parseFloat(bean.regularReceivedIncome));
        pieData.add(Float.parseFloat(bean.p2pReceivedIncome));
        pieData.add(Float.parseFloat(bean.fundReceivedIncome));

        Double regularIncome = Double.parseDouble(bean.regularReceivedIncome);
        Double p2pIncome = Double.parseDouble(bean.p2pReceivedIncome);
        Double fundIncome = Double.parseDouble(bean.fundReceivedIncome);
        if (BigDecimalUtil.compareDoubles(regularIncome, 0d) <= 0
                && BigDecimalUtil.compareDoubles(p2pIncome, 0d) <= 0
                && BigDecimalUtil.compareDoubles(fundIncome, 0d) <= 0) {
            pieData.add(1.0f);
        } else {
            pieData.add(0f);
        }
        pieChart.setPieData(pieData);

        pieChart.setupChart(60);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_interest_monthchart);

        backButton = findViewById(R.id.iv_account_interest_monthchart_back);
        monthMenuButton = findViewById(R.id.mb_account_interest_monthchart_month);
        shareButton = findViewById(R.id.iv_account_interest_monthchart_share);

        noteLayout = findViewById(R.id.ll_account_interest_monthchart_note);
        noteText = findViewById(R.id.tv_account_interest_monthchart_note);
        noteCloseButton = findViewById(R.id.iv_account_interest_monthchart_noteclose);

        pieChart = findViewById(R.id.fpc_account_interest_monthchart);

        totalIncomeText = findViewById(R.id.tv_account_interest_monthchart_totalincome);
        regularIncomeText = findViewById(R.id.tv_account_interest_monthchart_regularlyincome);
        p2pIncomeText = findViewById(R.id.tv_account_interest_monthchart_p2pincome);
        fundIncomeText = findViewById(R.id.tv_account_interest_monthchart_fundincome);

        regularPrincipalText = findViewById(R.id.tv_account_interest_monthchart_regularly);
        p2pPrincipalText = findViewById(R.id.tv_account_interest_monthchart_p2p);
        totalPrincipalText = findViewById(R.id.tv_account_interest_monthchart_investment);

        regularMenuItem = findViewById(R.id.lm_account_interest_monthchart_regularly);
        p2pMenuItem = findViewById(R.id.lm_account_interest_monthchart_p2p);
        fundMenuItem = findViewById(R.id.lm_account_interest_monthchart_fund);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void afterInitViews() {
        // The presenter must exist before setupMonthMenu runs, because setupMonthMenu calls
        // loadMonthlyBill on it straight away.
        presenter = new InterestMonthPresenter(this);
        setupMonthMenu();
        setupPieChart();
    }

    /**
     * 初始化月度菜单列表View
     */
    private View createMonthMenuView(List<OptionItem> data, AdapterView.OnItemClickListener listener) {
        // Builds the popup content, a month list whose height is fixed to six rows, so longer
        // lists scroll. The row height comes from measuring the first row with no size limit, so
        // data must not be empty.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_menu_list, null, false);
        ListView listView = view.findViewById(R.id.listview_app_menu_list);
        FilterMenuAdapter adapter = new FilterMenuAdapter(this, R.layout.item_invest_income_menu, data, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.smoothScrollToPosition(1);
        listView.setSelection(0);
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        listView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                listItem.getMeasuredHeight() * 6));
        return view;
    }

    /**
     * 标记选中的列表项
     */
    private void markSelected(List<OptionItem> data, int index) {
        // Exactly one item ends up selected; an index outside the list clears every flag.
        for (int i = 0; i < data.size(); i++) {
            OptionItem item = data.get(i);
            if (i == index) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
    }

    /**
     * 初始化月度菜单
     */
    private void setupMonthMenu() {
        // Shows the current month on the button and requests its bill at once; selectedYear and
        // selectedMonth are left at 0 here.
        int year = CalendarUtil.currentYear();
        int month = CalendarUtil.currentMonth();
        monthMenuButton.setMenuText(year + "年" + month + "月");

        presenter.loadMonthlyBill(year, month);

        final List<OptionItem> data = new ArrayList<>();
        // Builds the current month and the eleven before it. Months up to the current one fall in
        // this year; for a later i the month is 13 - i + month of the previous year. With month 3,
        // i = 1..3 give this year's 1 to 3, i = 4 gives last year's 12, and i = 12 gives last
        // year's 4.
        for (int i = 1; i <= 12; i++) {
            String title;
            String y;
            String m;
            if (month >= i) {
                title = year + "年" + i + "月";
                y = String.valueOf(year);
                m = String.valueOf(i);
            } else {
                y = String.valueOf(year - 1);
                m = String.valueOf(12 - (i - month) + 1);
                title = year - 1 + "年" + (12 - (i - month) + 1) + "月";
            }
            // The current month goes to the front, so with month 3 the list reads 3, 1, 2 of this
            // year, then 12 down to 4 of last year, and index 0 is the default.
            if (month == i) {
                data.add(0, new OptionItem(title, m, y));
            } else {
                data.add(new OptionItem(title, m, y));
            }
        }
        monthPopup = new NormalPopupWindow2(createMonthMenuView(data,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // selectedIndex must be set before dismiss(), because the dismiss listener
                        // reads it to pick the month.
                        selectedIndex = position;
                        monthPopup.dismiss();

                        markSelected(data, selectedIndex);
                    }
                }));
        monthPopup.setHeight(50);
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, also when the popup closes without a tap; in that case
                // selectedIndex still points at the earlier choice.
                OptionItem chosenItem = data.get(selectedIndex);

                // Reloads only when the picked month differs from the stored one, so picking the
                // same month again sends no request.
                if ((selectedMonth != Integer.parseInt(String.valueOf(chosenItem.month)) || (selectedYear != Integer.parseInt(String.valueOf(chosenItem.year))))) {
                    selectedMonth = Integer.parseInt(String.valueOf(chosenItem.month));
                    selectedYear = Integer.parseInt(String.valueOf(chosenItem.year));

                    monthMenuButton.setMenuText(String.valueOf(selectedYear) + "年" + String.valueOf(selectedMonth) + "月");
                    presenter.loadMonthlyBill(selectedYear, selectedMonth);
                }
            }
        });
        // selectedIndex is still 0 here, so the current month is marked before the first open.
        markSelected(data, selectedIndex);
        monthMenuButton.setMenuNormal();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        monthMenuButton.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the month list below the button; monthPopup is built in setupMonthMenu, so
                // afterInitViews must have run first.
                monthPopup.showAsDropDown(monthMenuButton);
            }
        });
        noteCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteLayout.setVisibility(View.GONE);
                noteDismissed = true;
            }
        });
        regularMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular and p2p entries log the same event and differ only in route path.
                AnalyticsTracker.trackEvent(ActInterestMonthChartActivity.this, "AccountMyinvestmentIcon");
                ARouter.getInstance().build("/account/myinvest").navigation();
            }
        });
        p2pMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(ActInterestMonthChartActivity.this, "AccountMyinvestmentIcon");
                ARouter.getInstance().build("/account/myinvest/p2p").navigation();
            }
        });
        fundMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的基金
                AnalyticsTracker.trackEvent(ActInterestMonthChartActivity.this, "AccountMyfundIcon");
                // The fund entry opens its screen through startActivityNeedUser with true, not
                // through a route.
                EkIntent intent = new EkIntent(ActInterestMonthChartActivity.this, InvMyFundActivity.class);
                startActivityNeedUser(intent, true);
            }
        });
    }

    /**
     * 初始化饼图
     */
    public void setupPieChart() {
        // Placeholder until a bill arrives: three empty slices and a filler slice of 1, so a full
        // circle shows in the filler color.
        pieData = new ArrayList<>();
        pieData.add(0.0f);
        pieData.add(0.0f);
        pieData.add(0.0f);
        pieData.add(1.0f);

        // Colors must stay in slice order: regular, p2p, fund, filler.
        pieColors = new ArrayList<>();
        Resources resources = getResources();
        pieColors.add(resources.getColor(R.color.act_interest_chart_stable));
        pieColors.add(resources.getColor(R.color.act_interest_chart_p2p));
        pieColors.add(resources.getColor(R.color.act_interest_chart_fund));
        pieColors.add(resources.getColor(R.color.primary_bg_gray_mid));

        pieChart.setPieColors(pieColors);
        pieChart.setPieData(pieData);
        pieChart.setupChart(60);
    }

}
