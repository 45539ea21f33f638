/*
 * Shows the user's P2P investment screen: a header with total interest and total amount, and two
 * tabs that host the self-chosen order fragment and the smart investment fragment. initViews
 * inflates the layout, finds the views and creates the presenter, and initListeners then uses
 * them, so initViews has to run first. initListeners builds the pager and asks the presenter for
 * the profile. The presenter calls back showProfile on the main thread, which formats both amounts
 * with a smaller decimal part. The Route annotation registers this screen under its router path.
 */
package com.lornera.jubao.ui.investment.p2p.order;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.analytics.sdk.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvMyInvestAssetsBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.TabLayoutUtils;
import com.lornera.jubao.ui.investment.p2p.order.chose.P2pOrderChoseFrag;
import com.lornera.jubao.ui.investment.p2p.order.smart.P2pOrderSmartFrag;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/myinvest/p2p")
public class P2pOrderActivity extends TitleBarActivity implements P2pOrderView {

    private ImageView backButton;
    private TextView titleView;

    private TextView totalInterestView;
    private TextView totalAmtView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Backs the pager adapter by index; setupViewPager appends the two fragments on each call.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private P2pOrderPresenter presenter;


    // Shows the part from the decimal point on in a smaller size.
    private Spanned styleDecimal(String str) {
        SpannableString sString;
        // A null or blank input gives an empty span instead of failing.
        if (CommonUtil.isEmpty(str)) {
            sString = new SpannableString("");
        } else {
            sString = new SpannableString(str);
            int index = str.indexOf(".");
            // index > 0 skips a string that starts with the dot; for "12.50" the dot is at 2, so
            // ".50" (positions 2 to 5) is drawn at 60% size, and a string with no dot is left
            // unstyled.
            if (index > 0) {
                sString.setSpan(new RelativeSizeSpan(0.6f),
                        index, sString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return sString;
    }

    private void setupViewPager() {
        fragments.add(new P2pOrderChoseFrag());
        fragments.add(new P2pOrderSmartFrag());
        // The adapter reads straight from the fragments list, so count and order follow it:
        // position 0 is the self-chosen tab and position 1 the smart tab.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "自选投资";
                    case 1:
                        return "智能投资";
                    // Any position outside 0 and 1 reuses the first tab's title.
                    default:
                        return "自选投资";
                }
            }
        });
        // Tabs are created from the adapter's page titles, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);
        // The margin change is posted so it runs after the tabs from setupWithViewPager exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabMargins(tabLayout, 30, 30);
            }
        });
    }

    @Override
    public void showProfile(InvMyInvestProfileBean profile) {
        InvMyInvestAssetsBean assetsBean = profile.assets;
        // A blank currentAmt is replaced with "0.00" before formatting. currentInterest gets no
        // such default, and Double.valueOf throws on null or non-numeric text.
        if (CommonUtil.isEmpty(assetsBean.currentAmt))
            assetsBean.currentAmt = "0.00";
        Spanned totalInterest = styleDecimal(CommonUtil.formatAmount(Double.valueOf(assetsBean.currentInterest)));
        Spanned totalAmt = styleDecimal(CommonUtil.formatDecimalFloor(assetsBean.currentAmt));
        totalInterestView.setText(totalInterest);
        totalAmtView.setText(totalAmt);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_stable_order_list);
        // The layout carries its own title bar with a back button, so the action bar is hidden.
        getSupportActionBar().hide();

        this.backButton = (ImageView) findViewById(R.id.img_invest_stable_index_list_back);
        this.titleView = (TextView) findViewById(R.id.tv_invest_stable_index_list_title);
        totalInterestView = (TextView) findViewById(R.id.tv_myinvest_totalinterest);
        totalAmtView = (TextView) findViewById(R.id.tv_myinvest_totalamt);
        tabLayout = (TabLayout) findViewById(R.id.tl_invest_stable_order_list);
        viewPager = (ViewPager) findViewById(R.id.viewpager_invest_stable_order_list);
        // The presenter keeps this activity as its view for the showProfile callback.
        presenter = new P2pOrderPresenter(this);
        titleView.setText("网贷");

        // Both trackers record a page event each time the views are set up.
        AnalyticsTracker.trackEvent(this, "my_invest");
        EventTracker.trackPageEvent(this, "账户", "我的投资", "页面", 1);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initListeners() {
        setupViewPager();
        // The pager is set up before the profile request, and the header is filled in later when
        // showProfile arrives.
        presenter.loadProfile();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
