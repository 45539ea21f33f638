/*
 * Shows a trading record screen with two tabs, borrow records and repay records, each a fragment
 * in a ViewPager. initViews sets the layout, binds the views, sets the title and calls setupTabs.
 * setupTabs builds matching fragment and title lists, adds the tabs, creates the pager adapter,
 * links the tab layout to the pager and sets the adapter. The back button finishes the activity.
 */
package com.lornera.jubao.view.activity.credit;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.TitledFragmentPagerAdapter;
import com.lornera.jubao.view.fragment.credit.CreditBorrowRecordFrag;
import com.lornera.jubao.view.fragment.credit.CreditRepayRecordFrag;

import java.util.ArrayList;
import java.util.List;

public class CreditTradingRecordActivity extends TitleBarActivity {

    private final CreditApi creditService = ServiceFactory.getCreditService();

    @BindView(R.id.tab_credit_tradingrecord)
    TabLayout tabCreditTradingrecord;
    @BindView(R.id.vp_credit_tradingrecord)
    ViewPager vpCreditTradingrecord;
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Kept in step with titles: index 0 is the borrow fragment, index 1 the repay fragment.
     */
    private List<Fragment> fragments;
    /**
     * Titles sit at the same index as their fragment, and the tabs take their text from indexes 0
     * and 1.
     */
    private List<String> titles;

    private void setupTabs() {

        this.fragments = new ArrayList<>();

        this.titles = new ArrayList<>();

        this.fragments.add(new CreditBorrowRecordFrag());
        this.fragments.add(new CreditRepayRecordFrag());


        this.titles.add("借款记录");
        this.titles.add("还款记录");

        // Fixed mode spreads the two tabs across the full width instead of scrolling.
        tabCreditTradingrecord.setTabMode(TabLayout.MODE_FIXED);
        tabCreditTradingrecord.addTab(tabCreditTradingrecord.newTab().setText(this.titles.get(0)));
        tabCreditTradingrecord.addTab(tabCreditTradingrecord.newTab().setText(this.titles.get(1)));

        // Receives the fragment manager together with both lists, so adding a page means adding to
        // fragments and titles in the same order.
        pagerAdapter = new TitledFragmentPagerAdapter(
                getSupportFragmentManager(),
                this.fragments,
                this.titles);

        tabCreditTradingrecord.setupWithViewPager(vpCreditTradingrecord);

        vpCreditTradingrecord.setAdapter(pagerAdapter);

        showLoading();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_trading_record);
        super.initViews();

        ButterKnife.bind(this);

        this.setTitleText("交易记录");
        // Runs after ButterKnife.bind, because it uses the bound tab layout and pager.
        setupTabs();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
