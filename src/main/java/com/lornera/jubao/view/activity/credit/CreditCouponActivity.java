/*
 * Shows coupons in three tabs backed by a pager of three list fragments. afterInitViews reads the
 * serialized PersonInfo parameter and only then builds the tabs, because the first fragment is
 * constructed with it; the other two take no arguments. The fragments and titles lists are built
 * in matching order and handed together to TitledFragmentPagerAdapter.
 */
package com.lornera.jubao.view.activity.credit;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.credit.model.PersonInfo;
import com.lornera.jubao.view.adapter.credit.TitledFragmentPagerAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.credit.CreditCouponOverdueListFrag;
import com.lornera.jubao.view.fragment.credit.CreditCouponUsedListFrag;
import com.lornera.jubao.view.fragment.credit.CreditCouponVailueListFrag;

import java.util.ArrayList;
import java.util.List;

public class CreditCouponActivity extends TitleBarActivity {

    @BindView(R.id.tab_credit_coupon)
    TabLayout tabCreditCoupon;
    @BindView(R.id.vp_credit_coupon)
    ViewPager vpCreditCoupon;
    private TitledFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    private PersonInfo couponQuery;

    private void initTabs() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Index order matters: position 0 in fragments pairs with titles.get(0), and likewise for
        // positions 1 and 2.
        fragments.add(new CreditCouponVailueListFrag(couponQuery));
        fragments.add(new CreditCouponUsedListFrag());
        fragments.add(new CreditCouponOverdueListFrag());
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        tabCreditCoupon.setTabMode(TabLayout.MODE_FIXED);
        tabCreditCoupon.addTab(tabCreditCoupon.newTab().setText(titles.get(0)));
        tabCreditCoupon.addTab(tabCreditCoupon.newTab().setText(titles.get(1)));
        tabCreditCoupon.addTab(tabCreditCoupon.newTab().setText(titles.get(2)));
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        tabCreditCoupon.setupWithViewPager(vpCreditCoupon);
        vpCreditCoupon.setAdapter(pagerAdapter);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_coupon);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("优惠券");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // A parameter of another Serializable type throws ClassCastException here; a null passes
        // through to the first fragment.
        couponQuery =  (PersonInfo)getSerializableParam();
        initTabs();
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
        showLoading();
    }
}
