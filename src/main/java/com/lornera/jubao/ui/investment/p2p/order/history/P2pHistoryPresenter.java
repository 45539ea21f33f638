/*
 * Loads the history header and the orders page by page for P2pHistoryView, ten orders at a time.
 * loadFirstPage resets pageIndex to 1 and fetches the profile together with its first orders.
 * loadNextPage fetches page pageIndex + 1 and advances pageIndex only on success. Both send the
 * fetch through unwrapResult, ioToMain and bindLifecycle, end the refresh indicator, and disable
 * pull-to-refresh once a page looks like the last one.
 */
package com.lornera.jubao.ui.investment.p2p.order.history;

import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class P2pHistoryPresenter extends AccountProvider {

    private InvestApi service;
    private P2pHistoryView view;

    private int pageSize = 10;
    /**
     * 1-based number of the last page that loaded.
     */
    private int pageIndex = 1;

    public P2pHistoryPresenter(P2pHistoryView view) {
        this.view = view;
        service = ServiceFactory.getProductService();
    }

    public void loadFirstPage(final int businessType) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Reset inside fetch, so it takes effect when the request actually runs.
                pageIndex = 1;
                return service.fetchInvestProfileFull(getSession().toSummary(), businessType, pageIndex, pageSize);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view) {

                    @Override
                    public void onNext(InvMyInvestProfileBean profile) {
                        onProfileLoaded(profile);
                    }

                    // Errors and messages only stop the refresh indicator, and messages also hide
                    // the progress; the list stays as it was.
                    protected boolean handleError(Throwable t) {
                        view.onRefreshComplete();
                        return true;
                    }

                    protected void onMessage(String e) {
                        view.onRefreshComplete();
                        hideProgress();
                    }

                    public void onProfileLoaded(InvMyInvestProfileBean result) {
                        view.onRefreshComplete();
                        view.showProfile(result);

                        // Rows are replaced only when the first page has orders; an empty page
                        // leaves the list as it is.
                        if (result != null && result.orders != null && !result.orders.isEmpty())
                            view.showOrders(result.orders);

                        // A page that is empty or not a multiple of ten is taken as the last, so
                        // pull-up is disabled: 10 orders keep it enabled, while 4 orders turn it
                        // off.
                        if (result.orders == null || result.orders.isEmpty()
                                || (result.orders != null && result.orders.size() % 10 != 0))
                            view.disableRefresh();
                    }
                });
    }

    public void loadNextPage(final int businessType) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Each pull asks for the following page; the index is advanced once it loads.
                return service.fetchInvestProfileFull(getSession().toSummary(), businessType, pageIndex + 1, pageSize);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view) {

                    @Override
                    public void onNext(InvMyInvestProfileBean x) {
                        onMoreLoaded(x);
                    }

                    protected boolean handleError(Throwable t) {
                        view.onRefreshComplete();
                        return true;
                    }

                    protected void onMessage(String e) {
                        view.onRefreshComplete();
                        hideProgress();
                    }

                    public void onMoreLoaded(InvMyInvestProfileBean result) {
                        // Advancing here rather than in fetch means a failed load leaves pageIndex
                        // unchanged, so the next pull asks for the same page again. With pageIndex
                        // 1, the request asks for page 2, and a success sets pageIndex to 2.
                        pageIndex += 1;
                        view.onRefreshComplete();

                        if (result != null && result.orders != null && !result.orders.isEmpty())
                            view.appendOrders(result.orders);

                        if (result.orders == null || result.orders.isEmpty()
                                || (result.orders != null && result.orders.size() % 10 != 0))
                            view.disableRefresh();
                    }
                });

    }
}
