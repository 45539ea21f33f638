/*
 * Drives a payment screen for a collective investment product by sending four kinds of request and
 * passing each result to PayView. Every public method wraps one blocking API call in an observable
 * from RxUtils, using the current session summary from getSession(). It then applies the same
 * chain: unwrap the LoadResult, switch from the IO thread to the main thread, and bind to the
 * view's lifecycle. The requests share only the three API handles and need no fixed call order.
 * Each result is filtered or checked before it reaches the view.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay;

import android.text.TextUtils;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.AccountProvider;

public class CollectivePayPresenter extends AccountProvider {
    private final PayView view;
    /**
     * Comes from ServiceFactory.getHomeService() and serves both the invest request and the result
     * lookup.
     */
    private final CollectiveInvestApi investRepository;
    /**
     * Comes from ServiceFactory.getSettingsService() and is used only for the asset summary in
     * loadPayInfo.
     */
    private final WalletApi collectiveRepository;
    /**
     * Comes from ServiceFactory.getAccountService() and is used only for checkPayType in
     * submitPayment.
     */
    private AccountApi payRepository;

    public CollectivePayPresenter(PayView view) {
        this.view = view;
        investRepository = ServiceFactory.getHomeService();
        collectiveRepository = ServiceFactory.getSettingsService();
        payRepository = ServiceFactory.getAccountService();
    }

    //加载账户信息
    public void loadPayInfo(int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<StatisticsData>() {
                    @Override
                    public LoadResult<StatisticsData> fetch() {
                        // The session is read when the fetch runs, not when loadPayInfo is called,
                        // and type is passed through unchanged.
                        return collectiveRepository.fetchAssetSummary(getSession().toSummary(), type);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<StatisticsData>(view) {
                    public void handleStatistics(StatisticsData data){
                        // When todayAmount is missing, the summary is dropped and the view keeps
                        // whatever account data it already shows.
                        if(data != null && data.todayAmount != null){
                           view.showAccount(data);
                        }
                    }

                    @Override
                    public void onNext(StatisticsData statistics) {
                        handleStatistics(statistics);
                    }
                });
    }

    public void requestPaymentForm(final InvProductCollectiveDetailBean detail) {
        // A null detail sends no request, and the view gets no callback of any kind.
        if(detail != null) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
                        @Override
                        public LoadResult<UrlBean> fetch() {
                            ProductSummary s = getSession().toSummary();
                            // The product id is sent as text, so an id of 42 goes out as "42",
                            // together with the amount stored on the detail.
                            return investRepository.requestCollectiveInvest(s,detail.investAmount, String.valueOf(detail.id));
                        }
                    })
                    .compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver<UrlBean>(view) {
                        public void handleUrl(UrlBean url) {
                            // The view is updated only when the address and the form data are both
                            // non-empty, and otherwise nothing is shown.
                            if (url != null && !TextUtils.isEmpty(url.url) && !TextUtils.isEmpty(url.formData)) {
                                view.showPayUrl(url);
                            }
                        }

                        @Override
                        public void onNext(UrlBean url) {
                            handleUrl(url);
                        }
                    });
        }
    }

    public void loadInvestResult(final String resultId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestCollectiveResultBean>() {
                    @Override
                    public LoadResult<InvMyInvestCollectiveResultBean> fetch() {
                        ProductSummary s = getSession().toSummary();
                        return investRepository.fetchCollectiveResult(s,resultId);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestCollectiveResultBean>(view) {
                    public void handleResult(InvMyInvestCollectiveResultBean result) {
                        // Unlike the other handlers, this one passes the result on without a null
                        // check.
                        view.showResult(result);
                    }

                    @Override
                    public void onNext(InvMyInvestCollectiveResultBean result) {
                        handleResult(result);
                    }
                });
    }

    /**
     * 支付
     * @param payType
     */
    public void submitPayment(final int payType){
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
                    @Override
                    public LoadResult<String> fetch() {
                        // The server checks payType against the session, and the returned string
                        // is never read.
                        return payRepository.checkPayType(getSession().toSummary(), payType);
                    }
                })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    public void showError(String code, String message) {
                        view.showMessage(code,message);
                    }

                    public void handlePayResult(String p) {
                        // Only payType 2 (recharge) leads to an action, opening the charge screen,
                        // and any other value finishes with no visible response.
                        switch (payType) {
                            case 2: //充值
                                view.goCharge();
                                break;
                        }
                    }

                    @Override
                    public void onNext(String p) {
                        handlePayResult(p);
                    }
                });
    }

}
