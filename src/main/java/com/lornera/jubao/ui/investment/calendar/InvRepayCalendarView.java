/*
 * Callbacks the presenter uses to deliver a page's records and summary, to end a refresh, and to
 * get the page whose lifecycle bounds a request.
 */
package com.lornera.jubao.ui.investment.calendar;

import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface InvRepayCalendarView extends BaseView {
    void showSummary(InvRepayCalendarAllBean data, boolean isLoadMore);

    void showRecords(List<InvRepayCalendarRecordBean> recordList, boolean isLoadMore);

    BaseView getPage();

    void onRefreshComplete();
}
