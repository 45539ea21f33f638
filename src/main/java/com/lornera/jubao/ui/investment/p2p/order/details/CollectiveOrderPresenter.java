/*
 * Loads one smart-investment order for CollectiveOrderView. loadOrder builds an observable whose
 * fetch calls the service with the session summary and the order id, then unwraps the LoadResult,
 * moves the work between the IO and main threads and binds it to the view's lifecycle. The
 * successful value is passed straight to view.renderOrder.
 */
package com.lornera.jubao.ui.investment.p2p.order.details;

import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class CollectiveOrderPresenter extends AccountProvider {

    private CollectiveOrderView view;
    private CollectiveInvestApi service;

    public CollectiveOrderPresenter(CollectiveOrderView view) {
        this.view = view;
        this.service = ServiceFactory.getHomeService();
    }

    public void loadOrder(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestCollectiveOrdersBean>() {
            @Override
            public LoadResult<InvMyInvestCollectiveOrdersBean> fetch() {
                // Runs when the observable is subscribed; getSession comes from AccountProvider.
                return service.fetchCollectiveOrders(getSession().toSummary(), orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestCollectiveOrdersBean>(view) {

                    @Override
                    public void onNext(InvMyInvestCollectiveOrdersBean value) {
                        onOrderLoaded(value);
                    }

                    public void onOrderLoaded(InvMyInvestCollectiveOrdersBean result) {
                        // renderOrder may receive null, and the view returns early in that case.
                        view.renderOrder(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }
}
