/*
 * Shows one year of the repayment calendar as twelve month pages in a pager with a tab strip,
 * inside a scroll view whose scrolling hides and restores the activity's warm prompt. On each
 * refresh the year is taken from the hosting InvRepayCalendarActivity. The first refresh builds
 * all twelve pages, and later refreshes jump to the chosen month. A page loads only when it
 * becomes the selected month and either its year changed or it reports that it needs loading.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexPageAdapter;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.aspectj.lang.JoinPoint;

public class InvRepayCalendarFrag extends AppBaseFrag implements BaseView {
    private ObservableScrollView scrollView;
    private PagerSlidingTabStrip tabStrip;
    private AutofitViewPager viewPager;
    /**
     * Holds twelve pages once built, with index 0 for January, so month - 1 indexes it.
     */
    private List<CouponPage> monthPages;
    private PagerAdapter pagerAdapter;
    private Map<String, String> paramCache = new HashMap<String, String>();
    private int year;
    /**
     * The 1-based month of the selected page, kept in step by the page listener.
     */
    private int month;
    private InvRepayCalendarActivity activity;

    @Override
    public void initComponents() {
        // The host must be InvRepayCalendarActivity. The cast fails in any other activity.
        activity = (InvRepayCalendarActivity) getActivity();
        refresh();
    }

    @Override
    public void bindListeners() {
        scrollView.setScrollViewListener(activity.createScrollHideListener());
        scrollView.setOnStopScrollListener(activity.createScrollShowListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_invest_repaycalendar, container, false);
        scrollView = (ObservableScrollView) view.findViewById(R.id.sv_invest_repaycalendar_root);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_invest_repaycalendar);
        viewPager = (AutofitViewPager) view.findViewById(R.id.viewpager_invest_repaycalendar);
        return view;
    }

    /**
     * Does nothing before the pages exist. The month is 1-based, so month 3 reads index 2. A page
     * whose year differs is given the new year and reloaded; otherwise it reloads only if
     * needsLoad says so.
     */
    public void refreshMonth(int year, int month) {
        if (monthPages == null || monthPages.size() == 0) {
            return;
        }
        InvRepayCalendarPageView monthPage = (InvRepayCalendarPageView) monthPages.get(month - 1);
        if (year != monthPage.getYear()) {
            monthPage.setYear(year);
            monthPage.load();
        } else if (monthPage.needsLoad()) {
            monthPage.load();
        }
    }

    public void refresh() {
        if (activity != null) {
            year = activity.getYear();
        }
        int currYear = CalendarUtil.currentYear();
        int currMonth = CalendarUtil.currentMonth();
        // Opens on January for any year other than the current one, and on the current month for
        // the current year. For example, in month 7 of the current year this gives page index 6,
        // while the following year opens at index 0.
        month = 1;
        if (year == currYear) {
            month = currMonth;
        }
        if (monthPages == null || monthPages.size() == 0) {
            buildPages();
        } else {
            // Both the pager's own position and its current item are set before loading, matching
            // what the page listener does on a swipe.
            viewPager.setPosition(month - 1);
            viewPager.setCurrentItem(month - 1);
            refreshMonth(year, month);
        }
    }

    private void buildPages() {
        monthPages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            final InvRepayCalendarPageView monthPage = new InvRepayCalendarPageView(getActivity(), 0, activity.recommendView);
            monthPage.initView();
            monthPage.setYear(year);
            monthPage.setMonth(i + 1);
            monthPage.setFragment(this);
            monthPages.add(monthPage);
            viewPager.setPageView(monthPage.createView(), i);
            // The pattern 00 pads to two digits, giving titles 01月 through 12月.
            titles.add(CommonUtil.formatWithPattern("00", Double.parseDouble(String.valueOf(i + 1))) + "月");
        }
        pagerAdapter = new IndexPageAdapter(getContext(), monthPages, titles) {
            @Override
            public CharSequence getPageTitle(int position) {
                return position >= titles.size()
                        ? ""
                        : titles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // For a 1080-pixel-wide screen, each tab gets 1080 / 14 - 10 = 67 pixels of padding on
        // each side.
        tabStrip.setTabPaddingLeftRight(CommonUtil.getScreenWidth() / 14 - 10);
        tabStrip.setClickable(true);
        tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                InvRepayCalendarPageView item = (InvRepayCalendarPageView) monthPages.get(position);
                // Tapping the tab of the page already shown refreshes that page's groups.
                item.refreshGroups(null);
            }
        });
        // The page listener is added after this first setCurrentItem, so the initial page is
        // loaded by the explicit refreshMonth call at the end rather than by the listener.
        viewPager.setCurrentItem(month - 1);
        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(final int position) {
                viewPager.setPosition(position);
                month = position + 1;
                refreshMonth(year, month);
            }
        });
        viewPager.setPosition(month - 1);
        viewPager.setCurrentItem(month - 1);
        refreshMonth(year, month);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(InvRepayCalendarFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
