/*
 * Fetches the fund agreement URL for the current session's product summary away from the main
 * thread and hands it to the view. requestFundUrl returns at once without a session or summary;
 * otherwise the result is unwrapped, moved from I/O to the main thread, tied to the view's
 * lifecycle and delivered to InvestFundView.loadUrl.
 */
package com.lornera.jubao.ui.investment.fund;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.ui.AccountProvider;

public class InvestFundPresenter extends AccountProvider {
    private InvestFundView view;
    private FundApi api;

    public InvestFundPresenter(InvestFundView view) {
        this.view = view;
        api = ServiceFactory.getTaskService();
    }

    public void requestFundUrl() {
        // The check runs on the calling thread; fetch later calls toSummary again on the worker
        // thread.
        if (getSession() == null || getSession().toSummary() == null) {
            return;
        }

        RxUtils.createObservable(
                new RxUtils.ResultSupplier<UrlBean>() {
                    @Override
                    public LoadResult<UrlBean> fetch() {
                        ProductSummary fundProductSummary = getSession().toSummary();
                        return api.requestFundAgreement(fundProductSummary);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<UrlBean>(view, false) {

                    @Override
                    public void onNext(UrlBean bean) {
                        // The qualified this reaches the presenter's view field from inside the
                        // observer.
                        InvestFundPresenter.this.view.loadUrl(bean);
                    }
                });
    }
}
