/*
 * Runs the two server calls of the surrender flow for a SurrenderView: fetching the quote for an
 * order and submitting the surrender with that quote. Both follow one pattern: the API call is
 * wrapped in a supplier for RxUtils.createObservable, passed through the RxUtils transformers (one
 * of them bound to the view), and received by a BaseObserver built on the view. Each request
 * carries the session summary from the inherited AccountProvider. The activity calls
 * submitSurrender only with a quote that requestSurrender delivered.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class SurrenderPresenter extends AccountProvider {
    private SurrenderView surrenderView;
    private InvestApi apiService;

    public SurrenderPresenter(SurrenderView surrenderView) {
        this.surrenderView = surrenderView;
        // The API client is obtained once per presenter and reused by both requests.
        this.apiService = ServiceFactory.getProductService();
    }

    public void requestSurrender(final InsureOrderDetailBean orderDetail) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<GurSurrenderBean>() {
            @Override
            public LoadResult<GurSurrenderBean> fetch() {
                // The session summary is read inside fetch, so it reflects the session at the
                // moment fetch is invoked, not when the presenter was built.
                return apiService.fetchSurrenderInfo(getSession().toSummary(), orderDetail);
            }
        }).compose(RxUtils.<GurSurrenderBean>unwrapResult())
                .compose(RxUtils.<GurSurrenderBean>ioToMain())
                .compose(RxUtils.<GurSurrenderBean>bindLifecycle(surrenderView))
                .subscribe(new BaseObserver<GurSurrenderBean>(surrenderView) {
                    @Override
                    public void onNext(GurSurrenderBean gurSurrenderBean) {
                        // The quote is passed to the view unchanged.
                        deliverSurrenderInfo(gurSurrenderBean);
                    }

                    public void deliverSurrenderInfo(GurSurrenderBean productList) {
                        surrenderView.showSurrenderInfo(productList);
                    }
                });
    }

    public void submitSurrender(final InsureOrderDetailBean orderDetail, final GurSurrenderBean surrender) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<SurrenderSuccessBean>() {
            @Override
            public LoadResult<SurrenderSuccessBean> fetch() {
                // Both the order and the quote are sent, so the server receives the amounts the
                // user was shown.
                return apiService.submitSurrender(getSession().toSummary(), orderDetail,surrender);
            }
        }).compose(RxUtils.<SurrenderSuccessBean>unwrapResult())
                .compose(RxUtils.<SurrenderSuccessBean>ioToMain())
                .compose(RxUtils.<SurrenderSuccessBean>bindLifecycle(surrenderView))
                .subscribe(new BaseObserver<SurrenderSuccessBean>(surrenderView) {
                    @Override
                    public void onNext(SurrenderSuccessBean surrenderSuccessBean) {
                        deliverSurrenderSuccess(surrenderSuccessBean);
                    }

                    public void deliverSurrenderSuccess(SurrenderSuccessBean surrenderSuccessBean) {
                        // IsSuccess 1 opens the success screen and 0 shows the server's Message,
                        // while any other value produces no visible result.
                        if (surrenderSuccessBean.isSuccess == 1) {
                            surrenderView.showSurrenderSuccess(surrenderSuccessBean);
                        } else if (surrenderSuccessBean.isSuccess == 0) {
                            surrenderView.showMessage(surrenderSuccessBean.message);
                        }
                    }
                });
    }
}
