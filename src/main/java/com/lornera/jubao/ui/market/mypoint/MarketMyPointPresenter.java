/*
 * Loads the point profile, the club URL and paged point records for MarketMyPointView. It uses the
 * account session from AccountProvider. Each call wraps an API fetch in RxUtils.createObservable,
 * then passes it through the unwrapResult, ioToMain and bindLifecycle transformers before
 * subscribing with a BaseObserver. Paging state lives in pageIndex: refreshPoints resets it to 1,
 * and loadMorePoints advances it, then rolls it back if that request fails. Pages are 10 items
 * each, the same size the view uses to decide whether more pages may exist.
 */
package com.lornera.jubao.ui.market.mypoint;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.AccountInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class MarketMyPointPresenter extends AccountProvider {
    private MarketMyPointView view;
    private MarketApi api;
    /**
     * The last page requested, starting at 1. It is shared by refreshPoints and loadMorePoints.
     */
    private int pageIndex = 1;
    private MainApi urlApi;

    public MarketMyPointPresenter(MarketMyPointView view) {
        this.view = view;
        // Point data comes from the repay service; the club URL comes from the main service.
        api = ServiceFactory.getRepayService();
        urlApi = ServiceFactory.getMainService();
    }

    public void loadProfile() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<MarketMyPointProfileBean>() {

            @Override
            public LoadResult<MarketMyPointProfileBean> fetch() {
                // The session summary identifies the user. No handleError is overridden here, so
                // errors go to BaseObserver's default handling.
                return api.fetchPointProfile(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(
                new BaseObserver(view) {
                    public void onSuccess(MarketMyPointProfileBean backend) {
                        view.showProfile(backend);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((MarketMyPointProfileBean) o);
                    }
                });
    }

    public void loadClubUrl() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                // Asks for the URL stored under the "club" key for the session's product code.
                return urlApi.fetchUrl(getSession().productCode,"club");
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))

                .subscribe(new BaseObserver(view) {
                    public void onSuccess(UrlBean backend) {
                        // A null result or a null URL opens nothing.
                        if (backend != null && backend.url != null)
                            view.openClubPage(backend);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((UrlBean) o);
                    }
                });
    }

    public void refreshPoints() {
        // The fetch below reads pageIndex when it runs rather than capturing it, so it normally
        // sends the 1 set here.
        pageIndex = 1;
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AccountInfo>>() {
            @Override
            public LoadResult<List<AccountInfo>> fetch() {
                return api.fetchPointItems(getSession().toSummary(),pageIndex, 10);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {
                    public void onSuccess(List<AccountInfo> infos) {
                        // finishRefresh runs before the data is shown, and it also runs in
                        // handleError, so a failed refresh still stops the pull indicator.
                        view.finishRefresh();
                        view.showFirstPage(infos);
                    }

                    @Override
                    public boolean handleError(final Throwable error) {
                        view.finishRefresh();
                        return false;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer receives untyped items, so onNext casts each one to the
                        // list type before passing it on.
                        onSuccess((List<AccountInfo>) o);
                    }
                });
    }


    public void loadMorePoints() {
        // Advanced before the request is made; the fetch uses the page captured here.
        pageIndex = pageIndex + 1;
        // Captured so that the fetch and the error rollback both use this request's page, even if
        // pageIndex changes meanwhile.
        final int page = pageIndex;
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AccountInfo>>() {
            @Override
            public LoadResult<List<AccountInfo>> fetch() {
                return api.fetchPointItems(getSession().toSummary(),page, 10);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {
                    public void onSuccess(List<AccountInfo> infos) {
                        view.finishRefresh();
                        view.appendPage(infos);
                    }

                    @Override
                    public boolean handleError(final Throwable error) {
                        view.finishRefresh();
                        // Rolls back only if no other call has moved pageIndex since. Example:
                        // pageIndex goes from 2 to 3, and the request fails; pageIndex is still 3,
                        // so it returns to 2, and the next pull-up retries page 3. If
                        // refreshPoints had reset it to 1 in the meantime, it is left at 1.
                        if (pageIndex == page) {
                            pageIndex = page - 1;
                        }
                        return false;
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((List<AccountInfo>) o);
                    }
                });
    }
}
