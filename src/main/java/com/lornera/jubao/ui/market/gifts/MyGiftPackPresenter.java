/*
 * Loads gift data for the gift pack screen and hands each result back through the MyGiftPackView
 * callbacks. Each of the three requests wraps a MarketApi call made with the current session's
 * summary. The LoadResult is unwrapped, the chain runs through ioToMain, and the subscription is
 * bound to the view's lifecycle. Gift lists are requested ten per page. loadGifts replaces the
 * list shown, while loadMoreGifts appends to it.
 */
package com.lornera.jubao.ui.market.gifts;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;

import java.util.List;

public class MyGiftPackPresenter extends AccountProvider {
    MyGiftPackView view;
    MarketApi api;

    public MyGiftPackPresenter(MyGiftPackView view) {
        this.view = view;
        // The api is obtained once here and shared by all three requests.
        api = ServiceFactory.getRepayService();
    }

    public void loadMoreGifts(final int page, final String keyword) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MyGiftPackBean>>() {
            @Override
            public LoadResult<List<MyGiftPackBean>> fetch() {
                // The page size of 10 must match the check in the fragment that decides whether
                // more pages exist.
                return api.fetchGiftPacks(getSession().toSummary(), page, 10, keyword);
            }
        }).compose(RxUtils.<List< MyGiftPackBean >>unwrapResult())
                .compose(RxUtils.<List< MyGiftPackBean >>ioToMain())
                .compose(RxUtils.<List< MyGiftPackBean >>bindLifecycle(view))
                .subscribe(new BaseObserver<List< MyGiftPackBean >>(view) {
            @Override
            public void onNext(List<MyGiftPackBean> data) {
                view.stopRefresh();
                view.appendGiftPacks(data);
            }

            @Override
            public boolean handleError(Throwable e) {
                // On failure the view gets appendGiftPacks(null), which ends loading more. The
                // refresh indicator is stopped whether the request succeeds or fails.
                view.stopRefresh();
                view.showEmpty();
                view.appendGiftPacks(null);
                return false;
            }
        });
    }
    public void loadHaveGiftEvent() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<HaveGiftEventBean>() {
            @Override
            public LoadResult<HaveGiftEventBean> fetch() {
                return api.fetchGiftEvent(getSession().toSummary());
            }
        }).compose(RxUtils.<HaveGiftEventBean>unwrapResult())
                .compose(RxUtils.<HaveGiftEventBean>ioToMain())
                .compose(RxUtils.<HaveGiftEventBean>bindLifecycle(view))
                .subscribe(new BaseObserver<HaveGiftEventBean>(view) {
                    @Override
                    public void onNext(HaveGiftEventBean data) {
                        view.showHaveGiftEvent(data);
                    }

                    @Override
                    public boolean handleError(Throwable e) {
                        // A failed event lookup leaves the view untouched, so the empty header
                        // keeps showing no event.
                        return false;
                    }
                });
    }

    public void loadGifts(final int page, final String keyword) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<MyGiftPackBean>>() {
            @Override
            public LoadResult<List<MyGiftPackBean>> fetch() {
                return api.fetchGiftPacks(getSession().toSummary(), page, 10, keyword);
            }
        }).compose(RxUtils.<List< MyGiftPackBean >>unwrapResult())
                .compose(RxUtils.<List< MyGiftPackBean >>ioToMain())
                .compose(RxUtils.<List< MyGiftPackBean >>bindLifecycle(view))
                .subscribe(new BaseObserver<List< MyGiftPackBean >>(view) {
            @Override
            public void onNext(List< MyGiftPackBean > data) {
                view.stopRefresh();
                // This is a first-page load, so the result replaces the list. On error,
                // showGiftPacks(null) clears the list and shows the empty state.
                view.showGiftPacks(data);
            }

            @Override
            public boolean handleError(Throwable e) {
                view.stopRefresh();
                view.showGiftPacks(null);
                return false;
            }
        });
    }


}
