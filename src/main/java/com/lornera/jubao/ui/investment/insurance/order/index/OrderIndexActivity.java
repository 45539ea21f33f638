/*
 * Shows the user's insurance policies in four tabs, each a pull-to-refresh list inside a
 * ViewPager. initViews builds the presenter first and then the pager adapter. The adapter wraps
 * the presenter's per-tab lists by reference, so the presenter fills those lists in place and
 * calls back through updatePage, stopRefreshing and disablePull to redraw one tab. initListeners
 * loads tab 0 at once, and loads any other tab the first time it is selected while its list is
 * still empty.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.event.SimplePageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @note 保单首页
 */
@Route(path = "/invest/insure/order/index")
public class OrderIndexActivity extends TitleBarActivity implements OrderIndexView {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;
    private OrderIndexPresenter presenter;

    private void initPages() {
        // Four titles, in the same order as the presenter's four page lists; getPageTitle indexes
        // this list by tab position, so it must have at least as many entries as there are lists.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("有效");
        titles.add("待处理");
        titles.add("已终止");
        pagerAdapter = new OrderPagerAdapter(this, presenter.getPageData(), titles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void updatePage(int index) {
        pagerAdapter.refreshPage(index);
    }

    @Override
    public void stopRefreshing(int index) {
        pagerAdapter.stopRefreshing(index);
    }

    @Override
    public void disablePull(int index) {
        pagerAdapter.setPullDisabled(index, true);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_insure_order_index);
        setTitleText("我的保单");

        tabLayout = findViewById(R.id.tl_invest_insure_order_index);
        viewPager = findViewById(R.id.viewpager_invest_insure_order_index);
        tabLayout.setupWithViewPager(viewPager);

        // Must come before initPages, which reads the presenter's page lists.
        presenter = new OrderIndexPresenter(this);
        initPages();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tab 0 is loaded eagerly and the other tabs wait for onPageSelected; presenter and
        // pagerAdapter must already be set by initViews here, or these calls throw a
        // NullPointerException.
        showLoading();
        presenter.loadFirstPage(0);

        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                // A tab whose last load returned nothing keeps an empty list, so selecting it
                // again starts a new load.
                if (presenter.getPageData().get(position).isEmpty()) {
                    showLoading();
                    presenter.loadFirstPage(position);
                }
            }
        });

        pagerAdapter.setPageListener(new OrderPagerAdapter.PageActionListener() {
            @Override
            public void onRefresh(int index) {
                presenter.loadFirstPage(index);
            }

            @Override
            public void onLoadMore(int index) {
                presenter.loadNextPage(index);
            }
        });
    }
}
