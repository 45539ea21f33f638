/*
 * Runs the network calls behind the transfer confirmation screen and reports results to an
 * InvTransferOrderView. Every request builds an observable from a supplier and applies
 * unwrapResult, ioToMain and bindLifecycle(view). A BaseObserver subclass then maps the value to a
 * view callback. loadAccount feeds onAccountLoaded, submitOrder feeds onPayUrlReceived or
 * onValidate, and queryAccountBalance leads to goToCharge or onRequestFailed. The account-scoped
 * calls pass getSession().toSummary() from AccountProvider.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.transfer;

import android.text.TextUtils;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.rx.ApiException;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.AccountProvider;

public class InvTransferOrderPresenter extends AccountProvider {

    /**
     * Comes from ServiceFactory.getSettingsService() and serves fetchAssetSummary in both branches
     * of loadAccount.
     */
    private final WalletApi accountRepository;
    /**
     * Comes from ServiceFactory.getDataService() and serves fetchSecondaryUrl in submitOrder.
     */
    private final DepositoryApi orderRepository;
    /**
     * Comes from ServiceFactory.getAccountService() and serves queryAccount in
     * queryAccountBalance.
     */
    private AccountApi paymentRepository;

    private InvTransferOrderView view;


    public InvTransferOrderPresenter(InvTransferOrderView view) {
        this.view = view;
        accountRepository = ServiceFactory.getSettingsService();
        orderRepository = ServiceFactory.getDataService();
        paymentRepository = ServiceFactory.getAccountService();
    }

    /**
     * type is sent with the query and also picks the follow-up. Only 2 has one, opening the charge
     * screen; the returned string is not used otherwise.
     */
    public void queryAccountBalance(final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return paymentRepository.queryAccount(getSession().toSummary(), type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {

                    @Override
                    public void showError(String code, String message) {
                        // Errors go to the view, which passes them on to its base auth-failure
                        // handling.
                        view.onRequestFailed(code, message);
                    }

                    public void handleQueryResult(String queryResult) {
                        switch (type) {
                            // 2：查询成功后进入充值页面
                            case 2:
                                view.goToCharge();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleQueryResult((String) o);
                    }
                });
    }

    /**
     * 购买转让区标的
     */
    public void submitOrder(final OrderInfo order) {
        // A null order sends nothing and produces no callback.
        if (order != null) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
                @Override
                public LoadResult<UrlBean> fetch() {
                        return orderRepository.fetchSecondaryUrl(order);
                    }


            }).compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {

                        @Override
                        public boolean handleError(Throwable e) {
                            ApiException apiException = (ApiException) e;

                            // Returns the negation of the view's onValidate result to
                            // BaseObserver, using the code and message carried by the
                            // ApiException.
                            return !view.onValidate(apiException.getErrorCode(), apiException.getErrorMessage());
                        }

                        public void openPayUrl(UrlBean entity) {
                            // Only a bean with both a non-empty url and non-empty formData reaches
                            // the view; any other response is dropped without a callback.
                            if (entity != null && !TextUtils.isEmpty(entity.url) && !TextUtils.isEmpty(entity.formData)) {
                                view.onPayUrlReceived(entity);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            openPayUrl((UrlBean) o);
                        }

                    });
        }
    }

    /**
     * 获取账户资产信息和余额信息
     */
    public void loadAccount(final boolean delay, final int accountType) {
        // With delay true, the request is built with createDelayedObservable and the argument 2.
        // The activity uses this for reloads after a payment broadcast and uses false for the
        // first load.
        if (delay) {
            RxUtils.createDelayedObservable(new RxUtils.ResultSupplier<StatisticsData>() {
                @Override
                public LoadResult<StatisticsData> fetch() {
                        return accountRepository.fetchAssetSummary(getSession().toSummary(),accountType);
                    }
            },2)
                    .compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {

                        public void handleAccount(StatisticsData account) {
                            // Results with a null todayAmount are dropped, so onAccountLoaded can
                            // format and compare it without a null check.
                            if (account != null && account.todayAmount != null) {
                                view.onAccountLoaded(account);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleAccount((StatisticsData) o);
                        }
                    });
        } else {
            // Makes the same request with the same filtering as the delayed branch, but builds it
            // with createObservable.
            RxUtils.createObservable(new RxUtils.ResultSupplier<StatisticsData>() {
                @Override
                public LoadResult<StatisticsData> fetch() {
                        return accountRepository.fetchAssetSummary(getSession().toSummary(), accountType);
                    }
            })
                    .compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {

                        public void handleAccount(StatisticsData account) {
                            if (account != null && account.todayAmount != null) {
                                view.onAccountLoaded(account);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleAccount((StatisticsData) o);
                        }
                    });
        }
    }
}
