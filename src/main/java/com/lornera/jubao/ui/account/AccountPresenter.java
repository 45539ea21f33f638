/*
 * Loads account-screen data for an AccountView and pushes each result back to it. Every public
 * method builds its request the same way. A ResultSupplier calls a ServiceFactory service, mostly
 * with the session summary. The LoadResult is unwrapped, passed through RxUtils.ioToMain and bound
 * to the view's lifecycle. A BaseObserver then hands success or error to the view. The methods
 * share nothing but the view and the service handles, so this class imposes no order between them;
 * each call starts a fresh request.
 */
package com.lornera.jubao.ui.account;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.net.service.MessageApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class AccountPresenter extends AccountProvider {

    /**
     * Each service handle is taken from ServiceFactory once, in the constructor, and reused by
     * every request below.
     */
    private AccountApi walletApi;
    private MainApi accountApi;
    private AccountView view;
    private WalletApi assetsApi;
    private DepositoryApi cardApi;
    private MessageApi messageApi;
    private MarketApi signApi;

    /**
     * The view receives every result and is also what each request's lifecycle is bound to.
     */
    public AccountPresenter(AccountView view) {
        this.view = view;
        this.walletApi = ServiceFactory.getAccountService();
        this.accountApi = ServiceFactory.getMainService();

        this.assetsApi = ServiceFactory.getSettingsService();
        this.cardApi = ServiceFactory.getDataService();
        this.messageApi = ServiceFactory.getNotificationService();
        this.signApi = ServiceFactory.getRepayService();
    }

    /**
     * Sends the action code to queryByPage and opens a screen only after the request succeeds; the
     * returned string is not used. Codes 2, 4 and 7 open recharge, withdraw and credit. Any other
     * code succeeds silently: action 3, for example, reaches onNext and does nothing.
     */
    public void handleAction(final int action) {

        RxUtils.createObservable(
                        new RxUtils.ResultSupplier<String>() {
                            @Override
                            public LoadResult<String> fetch() {
                                return walletApi.queryByPage(getSession().toSummary(), action);
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<String>(view) {
                            @Override
                            public void showError(String code, String reason) {
                                view.showError(code, reason);
                            }

                            @Override
                            public void onNext(String data) {
                                // The branch comes from the captured method argument, not from the
                                // response, so the target screen is fixed before the request is
                                // sent.
                                switch (action) {
                                    case 2:
                                        view.openRecharge();
                                        break;
                                    case 4:
                                        view.openWithdraw();
                                        break;
                                    case 7:
                                        view.openCredit();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
    }


    /**
     * Unlike the other requests, this passes null instead of the session summary, with the
     * resource code as the second argument.
     */
    public void loadResources(final String code) {
        RxUtils.createObservable(
                        new RxUtils.ResultSupplier<List<AppResourceBean>>() {
                            @Override
                            public LoadResult<List<AppResourceBean>> fetch() {
                                return accountApi.getAppResources(null, code);
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<List<AppResourceBean>>(view) {
                            @Override
                            public void onNext(List<AppResourceBean> data) {
                                // The secondary loading indicator is cleared first, whether or not
                                // any entries arrived.
                                view.hideLoading2();
                                // An empty list leaves whatever the view already shows in place,
                                // so showAppResources only ever receives non-empty lists.
                                if (data.size() != 0) {
                                    view.showAppResources(data);
                                }
                            }

                            @Override
                            public boolean handleError(Throwable nativeError) {
                                view.hideLoading2();
                                return true;
                            }
                        });
    }

    /**
     * Fetches the product info for the current session and shows it as the account summary.
     */
    public void loadAccountInfo() {
        RxUtils.createObservable(
                        new RxUtils.ResultSupplier<ProductInfo>() {
                            @Override
                            public LoadResult<ProductInfo> fetch() {
                                return walletApi.getProductInfo(getSession().toSummary());
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<ProductInfo>(view) {
                            @Override
                            public void onNext(ProductInfo accountSummaryInfo) {
                                view.showAccountSummary(accountSummaryInfo);
                                // The secondary indicator is cleared only after the summary has
                                // been handed to the view.
                                view.hideLoading2();
                            }

                            @Override
                            public void showError(String code, String reason) {
                                // Only code 1011 is acted on here: the view is told the login
                                // expired and the indicator is cleared. For any other code this
                                // override shows nothing.
                                if ("1011".equals(code)) {

                                    view.onLoginExpired();
                                    view.hideLoading2();
                                }
                            }
                        });
    }

    /**
     * Hands the fetched assets to showAssets. Errors take BaseObserver's own path, since nothing
     * is overridden.
     */
    public void loadAssets() {
        RxUtils.createObservable(

                        new RxUtils.ResultSupplier<ActAssetsBean>() {
                            @Override
                            public LoadResult<ActAssetsBean> fetch() {
                                return assetsApi.fetchAssets(getSession().toSummary());
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<ActAssetsBean>(view) {
                            @Override
                            public void onNext(ActAssetsBean assetsBean) {
                                view.showAssets(assetsBean);
                            }

                        });
    }


    /**
     * Fetches the internal message data and lets the view render the unread badge from it.
     */
    public void loadMessages() {
        RxUtils.createObservable(

                        new RxUtils.ResultSupplier<InternalMsgBean>() {
                            @Override
                            public LoadResult<InternalMsgBean> fetch() {
                                return messageApi.fetchInternalMsg(getSession().toSummary());
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<InternalMsgBean>(view, false) {
                            @Override
                            public void onNext(InternalMsgBean messageBeanResult) {
                                view.showUnreadBadge(messageBeanResult);
                            }

                        });
    }

    /**
     * Decides from status and url whether the view shows the sign prompt.
     */
    public void loadSignStatus() {
        RxUtils.createObservable(

                        new RxUtils.ResultSupplier<SignEveryDayBean>() {
                            @Override
                            public LoadResult<SignEveryDayBean> fetch() {
                                return signApi.fetchSignStatus(getSession().toSummary());
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(
                        new BaseObserver<SignEveryDayBean>(view, false) {
                            @Override
                            public void onNext(SignEveryDayBean signEveryDayBean) {
                                // Only status 0 with a non-empty url shows the prompt with the
                                // bean. Status null or 1 hides it, and so does any other status
                                // with a null or empty url. Status 2 with a url set passes the
                                // first two checks, fails the third and makes no view call, so the
                                // current display stays.
                                if (signEveryDayBean.status != null
                                        && signEveryDayBean.status != 1) {
                                    if (signEveryDayBean.url != null
                                            && !signEveryDayBean.url.isEmpty()) {
                                        if (signEveryDayBean.status == 0) {
                                            view.showSignStatus(true, signEveryDayBean);

                                        }
                                    } else {
                                        view.showSignStatus(false, null);
                                    }
                                } else {
                                    view.showSignStatus(false, null);
                                }

                            }

                            @Override
                            public boolean handleError(Throwable nativeError) {
                                view.showSignStatus(false, null);
                                return true;
                            }

                        });
    }

    /**
     * Passes the open letters list to the view as is. Unlike the other requests, its observer is
     * built without the view.
     */
    public void loadOpenLetters() {
        RxUtils.createObservable(

                        new RxUtils.ResultSupplier<List<ActOpenLetterBean>>() {
                            @Override
                            public LoadResult<List<ActOpenLetterBean>> fetch() {
                                return accountApi.getOpenLetters(getSession().toSummary());
                            }
                        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(
                        new BaseObserver<List<ActOpenLetterBean>>() {
                            @Override
                            public void onNext(List<ActOpenLetterBean> results) {
                                view.showOpenLetters(results);
                            }
                        });
    }


}
