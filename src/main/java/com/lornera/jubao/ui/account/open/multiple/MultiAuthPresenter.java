/*
 * Presenter for a multi-step authorization screen: each public method starts one request against
 * DepositoryApi or MainApi and hands the decoded payload to one MultipleAuthView method. Every
 * method builds the same chain: an RxUtils supplier whose fetch calls the API, then unwrapResult,
 * ioToMain and bindLifecycle(view) in that order, then a BaseObserver built with the view. The
 * view is the only state the methods share. The session is read through getSession() inside fetch,
 * so each request uses the session current when fetch runs, not when the method was called. Errors
 * go to BaseObserver's own handling, except where loadBankCard overrides it.
 */
package com.lornera.jubao.ui.account.open.multiple;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class MultiAuthPresenter extends AccountProvider {

    /**
     * Receives every result, and is also passed to bindLifecycle and to each BaseObserver.
     */
    private MultipleAuthView view;
    private DepositoryApi service;
    private MainApi repository;

    public MultiAuthPresenter(MultipleAuthView view) {
        super();
        this.view = view;

        // service serves the auth and bank-card calls; repository serves only the notice list.
        service = ServiceFactory.getDataService();
        repository = ServiceFactory.getMainService();
    }

    /**
     * type is passed unchanged as the second argument of fetchMultiAuth, and the result goes to
     * showAuthInfo.
     */
    public void loadMultiAuth(final int type) {
        RxUtils.<MultiAuthBean>createObservable(new RxUtils.ResultSupplier<MultiAuthBean>() {
            @Override
            public LoadResult<MultiAuthBean> fetch() {
                return service.fetchMultiAuth(getSession().toSummary(), type);
            }
        })
                .compose(RxUtils.<MultiAuthBean>unwrapResult())
                .compose(RxUtils.<MultiAuthBean>ioToMain())
                .compose(RxUtils.<MultiAuthBean>bindLifecycle(view))
                .subscribe(new BaseObserver<MultiAuthBean>(view) {
                    @Override
                    public void onNext(MultiAuthBean multiAuthBean) {
                        view.showAuthInfo(multiAuthBean);
                    }
                });
    }

    /**
     * requestBean, flag and step are forwarded as given to submitMultiAuth, and the returned
     * UrlBean goes to showOpenUrl.
     */
    public void loadAuthUrl(final MultiAuthRequestBean requestBean, final boolean flag, final int step) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                return service.submitMultiAuth(getSession().toSummary(), requestBean, flag, step);
            }
        })
                .compose(RxUtils.<UrlBean>unwrapResult())
                .compose(RxUtils.<UrlBean>ioToMain())
                .compose(RxUtils.<UrlBean>bindLifecycle(view))
                .subscribe(new BaseObserver<UrlBean>(view) {
                    @Override
                    public void onNext(UrlBean urlBean) {
                        view.showOpenUrl(urlBean);
                    }
                });
    }

    public void loadBankCard(final String cardNo, final int type) {
        // Runs at once, before the lookup starts, so a card from an earlier lookup is not on
        // screen while this one is pending or after it fails.
        view.hideBankCard();
        RxUtils.createObservable(new RxUtils.ResultSupplier<BankCardBean>() {
            @Override
            public LoadResult<BankCardBean> fetch() {
                return service.fetchBankCard(cardNo, getSession().toSummary(), type);
            }
        })
                .compose(RxUtils.<BankCardBean>unwrapResult())
                .compose(RxUtils.<BankCardBean>ioToMain())
                .compose(RxUtils.<BankCardBean>bindLifecycle(view))
                .subscribe(new BaseObserver<BankCardBean>(view) {
                    @Override
                    public void onNext(BankCardBean bankCardBean) {
                        view.showBankCard(bankCardBean);
                    }

                    @Override
                    public void showError(String code, String msg) {
                        // Code "8001" hands the server message to showBankCardError; every other
                        // code falls back to BaseObserver's handling.
                        if ("8001".equals(code)) {
                            view.showBankCardError(msg);
                        } else {
                            super.showError(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches notice items through MainApi for the session's productCode with the fixed value 32,
     * and passes them to showNotices.
     */
    public void loadAccountList() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                return repository.fetchNoticeList(getSession().productCode, 32);
            }
        })
                .compose(RxUtils.<List<NoticeItem>>unwrapResult())
                .compose(RxUtils.<List<NoticeItem>>ioToMain())
                .compose(RxUtils.<List<NoticeItem>>bindLifecycle(view))
                .subscribe(new BaseObserver<List<NoticeItem>>(view) {
                    @Override
                    public void onNext(List<NoticeItem> noticeItems) {
                        view.showNotices(noticeItems);
                    }
                });
    }

    //获取银行卡列表，渲染前端
    public void loadBankCardList(final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<BankCardBean>>() {
            @Override
            public LoadResult<List<BankCardBean>> fetch() {
                return service.fetchBankCards(getSession().toSummary(), type);
            }
        })
                .compose(RxUtils.<List<BankCardBean>>unwrapResult())
                .compose(RxUtils.<List<BankCardBean>>ioToMain())
                .compose(RxUtils.<List<BankCardBean>>bindLifecycle(view))
                .subscribe(new BaseObserver<List<BankCardBean>>(view) {
                    @Override
                    public void onNext(List<BankCardBean> bankCardBeen) {
                        view.setBankCards(bankCardBeen);
                    }
                });
    }
}
