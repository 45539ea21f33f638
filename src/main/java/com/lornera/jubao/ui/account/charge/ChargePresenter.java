/*
 * Drives the charge screen: one request for wallet and bank-card information, one that submits a
 * charge and returns a URL, and one for notices. Each method wraps a single service call in an
 * RxUtils observable, unwraps the LoadResult, applies ioToMain and bindLifecycle(view), and passes
 * the value to a single ChargeView callback. The activity must call loadWalletInfo first, because
 * the card data that ChargeParams needs only arrives through that callback.
 */
package com.lornera.jubao.ui.account.charge;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.account.WalletInfoBean;

import java.util.List;

public class ChargePresenter extends AccountProvider {

    /**
     * Target of every callback and of BaseObserver's default error handling.
     */
    private ChargeView view;
    private MainApi repository;
    private DepositoryApi service;

    public ChargePresenter(ChargeView view) {
        this.view = view;
        repository = ServiceFactory.getMainService();
        service =ServiceFactory.getDataService();
    }


    /**
     * businessType goes to the server as given; the caller passes the value it took from its
     * intent.
     */
    public void loadWalletInfo(final int businessType){
        RxUtils.createObservable(new RxUtils.ResultSupplier<WalletInfoBean>() {
            @Override
            public LoadResult<WalletInfoBean> fetch() {
                return service.fetchWalletInfo(getSession().toSummary(), businessType);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<WalletInfoBean>(view) {
                    @Override
                    protected void onMessage(String msg) {
                        // Any message BaseObserver routes here is replaced with a fixed "no bank
                        // card information" text, so the server's own wording is never shown.
                        view.showMessage("无银行卡信息");
                    }

                    @Override
                    public void onNext(WalletInfoBean t) {
                        view.showWalletInfo(t);

                    }
                });

    }

    /**
     * params come fully built from the activity; this method only sends them and forwards the
     * returned URL to onChargeUrl.
     */
    public void requestCharge(final DepChargeActivity.ChargeParams params) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                return service.requestCharge(params);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<UrlBean>(view) {
                    @Override
                    public void onNext(UrlBean result) {
                        view.onChargeUrl(result);
                    }
                });
    }


    public void loadNotices() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                // Same notice request as the binding screen, but with category value 29 instead of
                // 32.
                return repository.getNotices(getSession().productCode, 29);
            }

        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<NoticeItem>>(view) {
                    @Override
                    public void onNext(List<NoticeItem> items) {
                        view.showNotices(items);
                    }
                });
    }
}
