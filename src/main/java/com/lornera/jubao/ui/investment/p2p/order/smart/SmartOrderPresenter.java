/*
 * Loads the user's smart-pick orders page by page and pushes them to a SmartOrderView.
 * refreshOrders and loadMoreOrders each build the same RxJava chain. In it, fetchSmartOrders runs
 * with the session summary and a page number, and the result passes through RxUtils.unwrapResult,
 * ioToMain and bindLifecycle(view). Refresh asks for page 1 and replaces the list. Load-more asks
 * for page + 1, appends, and advances page only on success. Either path disables load-more once a
 * batch is null, empty or not a multiple of 10.
 */
package com.lornera.jubao.ui.investment.p2p.order.smart;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class SmartOrderPresenter extends AccountProvider {
    private CollectiveInvestApi repository;

    /**
     * The page index starts at 1. Refresh resets it to 1, and load-more raises it after each
     * successful request.
     */
    private int page = 1;

    private SmartOrderView view;

    public SmartOrderPresenter(SmartOrderView view) {
        this.view = view;
        this.repository = ServiceFactory.getHomeService();
    }

    public void refreshOrders() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvMyInvestOrderSmartBean>>() {
            @Override
            public LoadResult<List<InvMyInvestOrderSmartBean>> fetch() {
                // Reset inside fetch, so page becomes 1 when the request actually runs and a
                // refresh always asks for the first page.
                page = 1;
                return repository.fetchSmartOrders(getSession().toSummary(), page);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvMyInvestOrderSmartBean>>(view) {
                    @Override
                    protected void onMessage(String message) {
                        // Messages and errors both end the pull animation so the list never stays
                        // stuck refreshing; onMessage also hides the progress indicator.
                        SmartOrderPresenter.this.view.finishRefresh();
                        hideProgress();
                    }

                    @Override
                    public void onNext(List<InvMyInvestOrderSmartBean> orders) {
                        handleResult(orders);
                    }

                    @Override
                    protected boolean handleError(Throwable e) {
                        SmartOrderPresenter.this.view.finishRefresh();
                        return true;
                    }

                    public void handleResult(List<InvMyInvestOrderSmartBean> orders) {
                        SmartOrderPresenter.this.view.finishRefresh();
                        // The list is replaced before load-more is judged. For example, 10 orders
                        // leave load-more on, while 7 orders or none turn it off.
                        SmartOrderPresenter.this.view.replaceOrders(orders);
                        if (orders == null || orders.isEmpty() || (orders != null && orders.size
                                () % 10 != 0)) {
                            SmartOrderPresenter.this.view.disableLoadMore();
                        }
                    }
                });

    }

    public void loadMoreOrders() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvMyInvestOrderSmartBean>>() {
            @Override
            public LoadResult<List<InvMyInvestOrderSmartBean>> fetch() {
                // The next page is requested, so the first load-more asks for page 2.
                return repository.fetchSmartOrders(getSession().toSummary(), page + 1);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvMyInvestOrderSmartBean>>(view) {
                    @Override
                    protected void onMessage(String message) {
                        // Same handling as refresh: the pull-up animation always ends, whether the
                        // result is a message, an error or data.
                        SmartOrderPresenter.this.view.finishRefresh();
                        hideProgress();
                    }

                    @Override
                    public void onNext(List<InvMyInvestOrderSmartBean> orders) {
                        handleResult(orders);
                    }

                    @Override
                    protected boolean handleError(Throwable e) {
                        SmartOrderPresenter.this.view.finishRefresh();
                        return true;
                    }

                    public void handleResult(List<InvMyInvestOrderSmartBean> orders) {
                        SmartOrderPresenter.this.view.finishRefresh();
                        // page rises only after a result arrives, so a failed load-more asks for
                        // the same page again. For example, with page at 1, a success sets it to 2
                        // and the next load-more requests page 3.
                        page++;
                        SmartOrderPresenter.this.view.appendOrders(orders);
                        if (orders == null || orders.isEmpty() || (orders != null && orders.size
                                () % 10 != 0)) {
                            SmartOrderPresenter.this.view.disableLoadMore();
                        }
                    }
                });
    }

}
