/*
 * Runs the two redeem server calls for the request screen and hands each result to its view. Each
 * method wraps an InvestApi call, made with the current session summary, in an RxUtils observable.
 * It composes that with unwrapResult, ioToMain and bindLifecycle on the view. A BaseObserver's
 * onNext then forwards the bean to showRedeemInfo or showRedeemResult.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth.request;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

public class InvNewMonthRedeemRequestPresenter extends AccountProvider {

    private InvNewMonthRedeemRequestView view;
    private InvestApi api;

    public InvNewMonthRedeemRequestPresenter(InvNewMonthRedeemRequestView view) {
        this.view = view;
        // The API is taken from ServiceFactory.getProductService once per presenter.
        this.api = ServiceFactory.getProductService();
    }

    //加载赎回请求页面信息
    public void loadRedeemInfo(final int redeemType, final String subOrder) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestNewMonthRedeemRequestBean>() {
            @Override
            public LoadResult<InvMyInvestNewMonthRedeemRequestBean> fetch() {
                // getSession is called inside fetch, so the session summary is read when the
                // request runs, not when loadRedeemInfo is called.
                return api.requestRedeem(getSession().toSummary(), subOrder, redeemType);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<InvMyInvestNewMonthRedeemRequestBean>(this.view) {
                    public void onNext(InvMyInvestNewMonthRedeemRequestBean data) {
                        view.showRedeemInfo(data);
                    }
                });
    }

    //提交赎回请求
    public void submitRedeem(final int redeemType, final String amount, final String subOrder) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestNewMonthRedeemResultBean>() {
            @Override
            public LoadResult<InvMyInvestNewMonthRedeemResultBean> fetch() {
                // amount carries the share-count text that the activity passed in, sent along with
                // the sub-order id and redeem type.
                return api.submitRedeem(getSession().toSummary(), subOrder, amount, redeemType);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver<InvMyInvestNewMonthRedeemResultBean>(this.view) {
                    public void onNext(InvMyInvestNewMonthRedeemResultBean data) {
                        view.showRedeemResult(data);
                    }
                });
    }
}
