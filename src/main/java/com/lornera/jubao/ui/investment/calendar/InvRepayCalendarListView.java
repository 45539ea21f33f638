/*
 * Shows the repayment records of one query type as a pull-to-refresh list that pages ten records
 * at a time. On the first createView the layout is built, the adapter is bound to displayList, and
 * page 1 is requested through the presenter with the activity's year and month 0. The presenter
 * answers through showRecords and showSummary. showRecords stops the refresh and turns pull-up off
 * when a page comes back short, and showSummary forwards to the fragment given by setFragment.
 * Touching the list hides the activity's warm prompt, and a polling handler shows it again once
 * the list has stopped moving.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款日历-列表detail
 *
 */
public class InvRepayCalendarListView extends CouponPage implements InvRepayCalendarView {

    private View contentView;
    private List<InvRepayCalendarRecordBean> dataList;
    private List<InvRepayCalendarRecordBean> displayList;
    private PullToRefreshRecyclerView refreshView;
    private InvRepayPlanAdapter adapter;
    private InvRepayCalendarPresenter presenter;
    private int queryType;
    private InvRepayCalendarActivity activity;

    /**
     * pageType is also sent as the status filter with every request, and the presenter created
     * here keeps the page counter for this view.
     */
    public InvRepayCalendarListView(Context context, int pageType, List<InvRepayCalendarRecordBean> dataList, InvRepayCalendarActivity act) {
        super(context, pageType);
        this.dataList = dataList;
        this.activity = act;
        this.queryType = pageType;
        presenter = new InvRepayCalendarPresenter(this);
    }

    @Override
    public boolean needsLoad() {
        // Returns false because the first page is already requested from setupAdapter when the
        // view is built, so load does nothing.
        return false;
    }

    @Override
    public void load() {

    }

    @Override
    public void showSummary(InvRepayCalendarAllBean bean, boolean loadMore) {
        // setFragment must be called before the first response arrives, because the summary goes
        // straight to that fragment and getPage returns it for lifecycle binding.
        this.listFragment.showAllSummary(bean, loadMore);
    }

    private InvRepayCalendarListFrag listFragment;
    public void setFragment(InvRepayCalendarListFrag page) {
        this.listFragment = page;
    }

    @Override
    public void showRecords(List<InvRepayCalendarRecordBean> recordList, boolean loadMore) {
        refreshView.onRefreshComplete();
        setLoadMode(false);
        // A page smaller than pageSize, or no page at all, means there are no more pages: 10
        // records leave pull-up on, while 7 or 0 records turn it off and show the footer. A last
        // page of exactly 10 records keeps pull-up on.
        if (recordList == null || recordList.isEmpty()
                || (recordList != null && recordList.size() % pageSize != 0)) {
            setLoadMode(true);
        }
        // A refresh replaces the list and a load-more appends to it. The adapter holds displayList
        // itself, so notifying it is enough to redraw.
        if (!loadMore) {
            displayList.clear();
        }
        if (recordList != null && !recordList.isEmpty()) {
            displayList.addAll(recordList);
        }
        adapter.notifyDataSetChanged();
    }

    private int pageNo = 1;
    private int pageSize = 10;
    private boolean loading = false;
    public void loadData(boolean loadMore) {
        // The month is always 0 here. The page number comes from the presenter, which advances it
        // only after a load-more succeeds.
        presenter.loadRepayCalendar(activity.getYear(), 0, queryType, loadMore);
    }

    @Override
    public View createView() {
        // The view is built once and then reused, and building it also starts the first load.
        if (contentView == null) {
            initView();
        }
        return contentView;
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_invest_repaycalendarlist, null, false);
        refreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.lv_invest_repaycalendarlist_duein);
        setupAdapter();
        bindListeners();
    }

    @Override
    public BaseView getPage() {
        return listFragment;
    }

    @Override
    public void onRefreshComplete() {
        refreshView.onRefreshComplete();
    }

    /**
     * 设置加载的更多模式
     */
    public void setLoadMode(boolean isEnd) {
        // When isEnd is true only pull-down remains, so pull-up cannot ask for a page past the
        // end. When it is false, both directions are allowed.
        adapter.setHasMoreFooter(isEnd);
        refreshView.setMode(isEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
    }

    public void bindListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(true);
            }
        });
        (refreshView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        // Hides the prompt while the finger drags the list.
                        activity.animateWarmPrompt(null, false);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Starts polling after the finger lifts, because a fling can keep the list
                        // moving.
                        scrollHandler.sendEmptyMessageDelayed(SCROLL_TOP, 200L);
                        break;
                    }
                    default:
                        break;
                }
                // Returns false so the RecyclerView still handles the touch and scrolls.
                return false;
            }
        });
    }

    public void setupAdapter() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
        // Only displayList feeds the adapter, and showRecords is what fills it.
        adapter = new InvRepayPlanAdapter(getContext(), R.layout.item_invest_repayplan_list, displayList);
        (refreshView.getRefreshableView()).setAdapter(adapter);
        (refreshView.getRefreshableView()).setLayoutManager(new LinearLayoutManager(context));
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        loadData(false);
    }

    /**
     * Holds the scroll offset seen at the previous poll. It starts at 0, so a list still at offset
     * 0 on the first poll shows the prompt after 200 ms.
     */
    private int lastScrollY = 0;

    private final int SCROLL_TOP = -9983761;

    // polls until the list has stopped scrolling, then shows the prompt again
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_TOP) {
                // Two polls 200 ms apart that see the same offset count as stopped. removeMessages
                // also drops extra polls queued by earlier ACTION_UP events. Otherwise the poll is
                // rescheduled and the new offset is stored for the next comparison.
                if(lastScrollY == refreshView.getScrollY()){
                    this.removeMessages(SCROLL_TOP);
                    activity.animateWarmPrompt(null, true);
                }else{
                    scrollHandler.sendEmptyMessageDelayed(SCROLL_TOP, 200L);
                    lastScrollY = refreshView.getScrollY();
                }
            }
        }
    };

}
