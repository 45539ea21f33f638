/*
 * Loads one page of repayment-calendar data on a background thread and hands it to an
 * InvRepayCalendarView on the main thread. Each call takes the session summary and asks the
 * product service for the year, month, status and page. The result is then unwrapped, and the
 * request is bound to the lifecycle of view.getPage(). On success the page number is stored, then
 * showRecords is called before showSummary. On completion the view's refresh is ended.
 */
package com.lornera.jubao.ui.investment.calendar;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

public class InvRepayCalendarPresenter extends AccountProvider {
    private InvRepayCalendarView view;
    private InvestApi repository;
    /**
     * The last page delivered to the view, shared by every call on this presenter.
     */
    int pageNo = 1;

    public InvRepayCalendarPresenter(InvRepayCalendarView view) {
        this.view = view;
        repository = ServiceFactory.getProductService();
    }

    public void loadRepayCalendar(final int year, final int month, final int status, final boolean loadMore) {
        // The page is fixed when the call is made: with pageNo at 2, a load-more asks for page 3
        // and a refresh asks for page 1.
        final int page = loadMore ? pageNo + 1 : 1;
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvRepayCalendarAllBean>() {
            @Override
            public LoadResult<InvRepayCalendarAllBean> fetch() {
                ProductSummary session = getSession().toSummary();
                // A load-more requests the page after the last one loaded; the counter only
                // advances once that page arrives. Otherwise it restarts at 1.
                return repository.fetchRepayCalendar(session, year, month, status, page);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view.getPage()))
                .subscribe(new BaseObserver(view) {

                    public void onSuccess(InvRepayCalendarAllBean data) {
                        pageNo = page;
                        view.showRecords(data.repayList, loadMore);
                        view.showSummary(data, loadMore);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.onRefreshComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each item emitted is treated as the unwrapped calendar bean.
                        onSuccess((InvRepayCalendarAllBean) o);
                    }
        });
    }
}
