/*
 * Builds the month view of the repayment calendar: the totals due and received, a calendar grid, a
 * list of records below it and a recommendation block. The layout is inflated in the constructor,
 * and load asks the presenter for status 1 records of the current year and month. showRecords
 * gathers the records that are not type 7 into repayList and into a set of day-and-type keys that
 * mark the grid. showSummary fills the two totals and, on a first page, the activity's warm
 * prompt. Tapping a marked day replaces the list with that day's records from the grid. The
 * context must be the InvRepayCalendarActivity, because it is cast to that class in several
 * places.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayCalendarBean;
import com.lornera.jubao.beans.InvRepayCalendarDateBean;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 还款日历-日历detail
 *
 */
public class InvRepayCalendarPageView extends CouponPage implements InvRepayCalendarView {
    private TextView dueInMonthText;//当月回款金额
    private TextView receivedMonthText;//当月已收金额
    private View rootView;
    private LinearLayout rootLayout;
    private CalendarGridView calendarGrid;
    private List<InvRepayCalendarRecordBean> repayList;
    private StaticListView dataListView;
    private RepayRecordAdapter dayAdapter;

    private InvestApi dataService;
    private ActivityHandler uiHandler;

    private int year;
    private int month;
    /**
     * Set once a load or a response has happened. It is cleared when the year changes, so
     * needsLoad then asks for a fresh load.
     */
    private boolean dataLoaded;
    private View recommendView;
    private InvRepayCalendarFrag fragment;
    /**
     * Used as a set of keys, each made of the formatted day, a dash and the record type. It is
     * never cleared, so keys from earlier loads stay on the grid.
     */
    private Map<String, String> yearMonthMap = new HashMap<>();
    /**
     * Holds the records from the last groupRecords call that had input; refreshGroups shows them
     * again.
     */
    private List<InvRepayCalendarRecordBean> groupedList;
    private Context activityContext;
    private final RecommendView recommendBuilder;

    public InvRepayCalendarPageView(Context context, int pageType, RecommendView builder) {
        super(context, pageType);
        this.activityContext = context;
        this.recommendBuilder = builder;
        presenter = new InvRepayCalendarPresenter(this);
        // The view is built here, so createView normally finds rootView already set.
        initView();
    }

    @Override
    public boolean needsLoad() {
        return !dataLoaded;
    }

    @Override
    public void load() {
        dataLoaded = true;
        // Marks the page as loaded before the response comes back, so needsLoad does not start a
        // second request. Status 1 is the query type this page always uses.
        presenter.loadRepayCalendar(year, month, 1, false);
    }

    @Override
    public View createView() {
        if (rootView == null) {
            initView();
        }
        return rootView;
    }

    @Override
    public BaseView getPage() {
        return fragment;
    }

    @Override
    public void onRefreshComplete() {

    }

    private InvRepayCalendarPresenter presenter;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        // Only a change of year makes the page stale; setMonth leaves dataLoaded unchanged.
        if (this.year != year) {
            dataLoaded = false;
        }
        this.year = year;
        calendarGrid.setYearMonth(this.year, this.month);
    }

    /**
     * Reads a LoadResult from a uiHandler message with what 2. A failed result, or any missing
     * part, leaves the screen unchanged, and both amounts must be present for either one to be
     * shown.
     */
    public void handleSummary(Message msg) {
        if (msg != null && msg.obj != null) {
            LoadResult<InvRepayCalendarBean> res = (LoadResult) msg.obj;
            if (res != null && res.success) {
                if (res.data != null && res.data.waitCash != null
                        && res.data.alreadyCash != null) {
                    dataLoaded = true;
                    dueInMonthText.setText(CommonUtil.formatAmount(res.data.waitCash));
                    receivedMonthText.setText(CommonUtil.formatAmount(res.data.alreadyCash));

                    ((InvRepayCalendarActivity) getContext()).showWarmPrompt(res.data.warmPrompt);

                }
            }
        }
    }

    @Override
    public void showSummary(InvRepayCalendarAllBean bean, boolean loadMore) {
        dataLoaded = true;
        dueInMonthText.setText(CommonUtil.formatAmount(bean.unreceivedAmount));
        receivedMonthText.setText(CommonUtil.formatAmount(bean.receivedAmount));
        // The warm prompt is shown only for a first page, so loading more pages does not show it
        // again.
        if (!loadMore) {
            ((InvRepayCalendarActivity) getContext()).showWarmPrompt(bean.warmPrompt);
        }
    }

    public void setFragment(InvRepayCalendarFrag page) {
        this.fragment = page;
    }

    public void refreshGroups(List<InvRepayCalendarRecordBean> list) {
        // Ignores its argument and restores the list from groupedList, the last set of grouped
        // records.
        updateDayList(groupedList);
    }

    @Override
    public void showRecords(List<InvRepayCalendarRecordBean> recordList, boolean loadMore) {
        dataLoaded = true;
        // A refresh starts repayList over, while a load-more adds the new page to the records
        // already shown.
        if (!loadMore) {
            repayList.clear();
        }
        groupRecords(recordList);
        // The grid receives the accumulated key set and the full list. The list below is then
        // hidden when empty, but INVISIBLE keeps its space in the layout.
        calendarGrid.setRecordYearMap(yearMonthMap);
        calendarGrid.setRepayDataList(repayList);
        if (repayList == null || repayList.size() == 0) {
            dataListView.setVisibility(View.INVISIBLE);
        } else {
            dataListView.setVisibility(View.VISIBLE);
        }
        dayAdapter.notifyDataSetChanged();
        // Makes sure the root layout is visible once a response has been handled.
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void initView() {
        rootView = LayoutInflater.from(activityContext).inflate(R.layout.view_invest_repaycalendar, null, false);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_invest_repaycalendar_root);
        calendarGrid = (CalendarGridView) rootView.findViewById(R.id.gv_invest_repaycalendar);
        dueInMonthText = (TextView) rootView.findViewById(R.id.tv_invest_repaycalendar_dueinmonth);
        receivedMonthText = (TextView) rootView.findViewById(R.id.tv_invest_repaycalendar_receivedmonth);
        dataListView = (StaticListView) rootView.findViewById(R.id.lv_invest_repaycalendar_data);
        recommendView = rootView.findViewById(R.id.view_recommend);
        // bindListeners uses the views found above, so it must run last.
        bindListeners();
    }

    public void setMonth(int month) {
        this.month = month;
        calendarGrid.setYearMonth(this.year, this.month);
    }

    public void updateDayList(List<InvRepayCalendarRecordBean> selectedRecords) {
        // Replaces the shown records in place, so the adapter keeps the same list object.
        repayList.clear();
        repayList.addAll(selectedRecords);
        dayAdapter.notifyDataSetChanged();
        if (repayList == null || repayList.size() == 0) {
            dataListView.setVisibility(View.INVISIBLE);
        } else {
            dataListView.setVisibility(View.VISIBLE);
        }
    }

    public void groupRecords(List<InvRepayCalendarRecordBean> dataList) {
        // Null or empty input returns before groupedList is replaced, so refreshGroups keeps the
        // previous group.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        groupedList = new ArrayList<>();
        String record = "";
        for (InvRepayCalendarRecordBean repayCalendarRecordBean : dataList) {
            // records of type 7 are left out of the calendar
            if (7 != repayCalendarRecordBean.type) {
                Date date = CommonUtil.parseDate(repayCalendarRecordBean.createdAt, "yyyy-MM-dd");
                Calendar s = Calendar.getInstance();
                s.setTime(date);
                int monthOfYear = s.get(Calendar.MONTH);
                // Only the first record in each run of equal createdAt values gets createdAtGroup,
                // so the input must be ordered by date to get one marker per day. For dates A, A,
                // B, the first and third records get it.
                if (!record.equals(repayCalendarRecordBean.createdAt)) {
                    record = repayCalendarRecordBean.createdAt;
                    repayCalendarRecordBean.createdAtGroup = repayCalendarRecordBean.createdAt;
                }
                repayList.add(repayCalendarRecordBean);
                groupedList.add(repayCalendarRecordBean);
                // The key joins the reformatted day and the type, so a day with both type 0 and
                // type 1 records gives two keys. The map stores each key as its own value.
                String formatYearMonth = CommonUtil.formatDate(date, "yyyy-MM-dd") + "-" + repayCalendarRecordBean.type;
                if (!yearMonthMap.containsKey(formatYearMonth)) {
                    yearMonthMap.put(formatYearMonth, formatYearMonth);
                }
            }
        }
    }

    public void bindListeners() {
        dataService = ServiceFactory.getProductService();
        // Every message hides the loading indicator first. Only messages with what 2 carry data,
        // and those go to handleSummary.
        uiHandler = new ActivityHandler((InvRepayCalendarActivity) activityContext) {
            @Override
            public void handleMessage(Message msg) {
                InvRepayCalendarPageView.this.hideLoading();
                switch (msg.what) {
                    case 2:
                        handleSummary(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        // setupAdapter must run before any response arrives, because showRecords and updateDayList
        // use repayList and dayAdapter.
        setupAdapter();
        calendarGrid.initAdapter();
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                InvRepayCalendarDateBean ibb = (InvRepayCalendarDateBean) av.getItemAtPosition(position);
                // Taps on days with nothing due or received are ignored. A marked day becomes
                // selected, and its records from the grid replace the list.
                if (ibb.haveDueIn || ibb.haveReceived) {
                    calendarGrid.selectDate(av, position);
                    updateDayList(calendarGrid.getRecordsOfDay());
                }
            }
        });
        // Builds the recommendation block inside recommendView and refreshes it once, when the
        // view is set up.
        RecommendView.builder().setContext((EkBaseActivity) activityContext)
                .setType("sk")
                .setRootView(recommendView)
                .setMarker(new RecommendView.RecommendMarker() {

                }).build()
                .refresh();
    }

    public void setupAdapter() {
        // The adapter holds this list object, so later code changes its contents rather than
        // replacing it.
        repayList = new ArrayList<>();
        dayAdapter = new RepayRecordAdapter(getContext(), R.layout.item_invest_repaycalendar_list, repayList);
        dataListView.setAdapter(dayAdapter);
    }

}
