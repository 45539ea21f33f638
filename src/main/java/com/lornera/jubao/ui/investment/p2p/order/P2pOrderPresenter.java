/*
 * Loads the user's investment profile off the main thread and hands it to the view. loadProfile
 * wraps the service call in an observable, unwraps the LoadResult, runs the fetch on an IO thread
 * and delivers the result on the main thread. The subscription is tied to the view's lifecycle,
 * and a non-null profile is passed to showProfile.
 */
package com.lornera.jubao.ui.investment.p2p.order;

import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class P2pOrderPresenter extends AccountProvider {

    private P2pOrderView view;
    private InvestApi service;
    /**
     * Sent as the last argument of the profile request.
     */
    private int pageSize = 2;

    public P2pOrderPresenter(P2pOrderView view) {
        this.view = view;
        this.service = ServiceFactory.getProductService();
    }

    public void loadProfile() {
        RxUtils.<InvMyInvestProfileBean>createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Runs on the IO thread; the session summary comes from AccountProvider.
                return service.fetchInvestProfileFull(getSession().toSummary(), 1, 1, pageSize);
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view, false) {
                    @Override
                    public void onNext(InvMyInvestProfileBean profile) {
                        // A null profile is dropped, so the header keeps its previous text.
                        if (profile != null) P2pOrderPresenter.this.view.showProfile(profile);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
