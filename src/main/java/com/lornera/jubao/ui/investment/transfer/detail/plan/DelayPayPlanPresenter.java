/*
 * Loads the plans for one id and hands them to the view. loadPlans wraps the InvestApi call, made
 * with the current session summary, in an observable. It passes that through RxUtils' unwrap,
 * thread and lifecycle transformers, and calls the view's showPlans for each emitted bean.
 */
package com.lornera.jubao.ui.investment.transfer.detail.plan;

import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.AccountProvider;

public class DelayPayPlanPresenter extends AccountProvider {
    private DelayPayPlanView view;
    private InvestApi service;

    public DelayPayPlanPresenter(DelayPayPlanView view) {
        this.view = view;
        this.service = ServiceFactory.getProductService();
    }

    /**
     * Called from the activity's afterInitViews with the oneId extra.
     */
    public void loadPlans(String orderNo) {
        RxUtils.createObservable(() -> service.fetchDelayPayPlan(getSession().toSummary(), orderNo))
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<DelayPayPlanBean>(view) {
                    @Override
                    public void onNext(DelayPayPlanBean result) {
                        onPlansLoaded(result);
                    }

                    private void onPlansLoaded(DelayPayPlanBean result) {
                        view.showPlans(result);
                    }
                });
    }
}
