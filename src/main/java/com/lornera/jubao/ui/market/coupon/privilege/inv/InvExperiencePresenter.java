/*
 * Runs the two network calls behind the experience-money screen: loading the user's experience
 * coupons and submitting one. Each call wraps a blocking ExpenseApi request in an observable,
 * unwraps the LoadResult, moves work to a background thread with the result delivered on the main
 * thread, and binds the subscription to the view's lifecycle. Both calls read the current session
 * from AccountProvider. Results go back only through the InvExperienceView callbacks.
 */
package com.lornera.jubao.ui.market.coupon.privilege.inv;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class InvExperiencePresenter extends AccountProvider {
    private InvExperienceView view;
    private ExpenseApi model;

    public InvExperiencePresenter(InvExperienceView view) {
        this.view = view;
        // The ExpenseApi instance comes from the statistics service factory method.
        model = ServiceFactory.getStatisticsService();
    }

    public void requestExperienceList(final String expId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<ExpMoneyBean>>() {
            @Override
            public LoadResult<List<ExpMoneyBean>> fetch() {
                // Runs inside the observable, so the session is read when the request executes,
                // not when this method is called; the third argument is always null here.
                return model.fetchExpMoneys(getSession().productCode, expId, null);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<ExpMoneyBean>>(view) {
                    @Override
                    public void onNext(List<ExpMoneyBean> data) {
                        view.showMoneyList(data);
                    }
                });
    }

    public void submitExperience(final String expMoneyId, final String expId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                // The session is sent in summary form together with the chosen coupon id and the
                // project id.
                return model.fetchExpenseCode(getSession().toSummary(), expMoneyId, expId);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    // A message delivered through onMessage is treated the same as a normal
                    // result, so the screen moves on to the success page in either case.
                    @Override
                    public void onMessage(String message) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onNext(String submitResult) {
                        view.onSubmitSuccess();
                    }
                });
    }
}
