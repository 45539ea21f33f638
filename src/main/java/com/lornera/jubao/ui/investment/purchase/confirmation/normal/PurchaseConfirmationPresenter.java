/*
 * Drives the purchase confirmation screen by loading a contract, a payment URL, investment items,
 * a red packet and asset statistics, then pushing each result to the InvIncomeOrderView. Every
 * load uses the same pipeline: RxUtils wraps a repository call returning LoadResult, unwrapResult
 * takes the payload out, ioToMain moves delivery to the main thread, and bindLifecycle ties the
 * subscription to the view. A BaseObserver subclass then casts onNext's Object back to the
 * expected type. Calls that need the user pass getSession().toSummary() from the AccountProvider
 * base. The view and the four repositories are the only state, and all are set in the constructor.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.normal;

import android.text.TextUtils;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.rx.ApiException;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class PurchaseConfirmationPresenter extends AccountProvider {
    private final WalletApi walletRepo;
    private final InvestApi investmentRepo;
    private AccountApi accountRepo;
    private final DepositoryApi urlRepo;

    private InvIncomeOrderView view;

    public PurchaseConfirmationPresenter(InvIncomeOrderView view) {
        this.view = view;
        // Each repository comes from ServiceFactory once. The field names do not match the factory
        // methods (walletRepo comes from getSettingsService, urlRepo from getDataService), so go
        // by these assignments.
        investmentRepo = ServiceFactory.getProductService();
        walletRepo = ServiceFactory.getSettingsService();
        urlRepo= ServiceFactory.getDataService();
        accountRepo = ServiceFactory.getAccountService();
    }

    /**
     * type goes to the contract request and also chooses the reaction to success. The loaded URL
     * is not handed to the view.
     */
    public void loadContract(final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return accountRepo.fetchContract(getSession().toSummary(), type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {
                    @Override
                    public void showError(String code, String message) {
                        // Contract errors reach the user through the view's message display
                        // instead of BaseObserver's default handling.
                        view.showMessage(code, message);
                    }

                    public void onContractLoaded(String url) {
                        // Only type 2 reacts, by moving to recharge. Any other type, such as 1,
                        // completes silently.
                        switch (type) {
                            case 2:
                                view.gotoRecharge();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        // The cast relies on unwrapResult emitting the LoadResult payload, a
                        // String here.
                        onContractLoaded((String) result);
                    }
                });
    }

    public void loadUrl(final OrderInfo order){
        // A null order makes no request and gives no feedback to the view.
        if(order !=null) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
                @Override
                public LoadResult<UrlBean> fetch() {
                    return urlRepo.fetchUrl(order);
                }
            })
                    .compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {
                        public void onUrlLoaded(UrlBean urlBean) {
                            // The payment page opens only when both url and formData are
                            // non-empty. Otherwise the success ends silently.
                            if (urlBean != null && !TextUtils.isEmpty(urlBean.url) && !TextUtils.isEmpty(urlBean.formData)) {
                                view.showPaymentPage(urlBean);
                            }
                        }
                        @Override
                        public boolean handleError(Throwable e) {
                            // The error is cast to ApiException so that its code and message can
                            // go to the view's trade-password check. BaseObserver receives the
                            // negation of that check's result.
                            ApiException exception= (ApiException)e;
                            boolean enetrTradePassword= view.checkTradePassword(exception.getCode(),exception.getErrorMessage());
                            return !enetrTradePassword;
                        }

                        @Override
                        public void onNext(Object result) {
                            onUrlLoaded((UrlBean) result);
                        }
                    });
        }
    }



    public void loadItems(final OrderInfo order, List<InvestDetailInfo> items) {
        // Fetches only when the caller has no items. A non-null list, even an empty one, makes no
        // request and shows nothing.
        if (items == null) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestDetailInfo>>() {
                @Override
                public LoadResult<List<InvestDetailInfo>> fetch() {
                    return investmentRepo.fetchInvestList(order);
                }
            }).compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {
                        public void onItemsLoaded(List<InvestDetailInfo> items) {
                            // An empty or null result leaves the market cards untouched.
                            if (items != null && !items.isEmpty()) {
                                view.showMarketCards(items);
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onItemsLoaded((List) result);
                        }
                    });
        }
    }

    public void loadRedPacket(final String productId, final int productType) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<WalletRedPacketBean>() {
            @Override
            public LoadResult<WalletRedPacketBean> fetch() {
                // The final argument is fixed at 1 for every red-packet request.
                return walletRepo.fetchRedPacket(getSession().toSummary(), productId, productType, 1);

            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {
                    public void onRedPacketLoaded(WalletRedPacketBean redPacketBean) {
                        // The packet is hidden when the bean is null, its availability flag is
                        // null or 0, or its amount is not positive. Flag 1 with amount 0 hides it;
                        // flag 1 with amount 5 shows it.
                        if (redPacketBean == null || redPacketBean.isAvailableRedAmount == null || redPacketBean.isAvailableRedAmount == 0 || redPacketBean.redPacketAmount <= 0) {
                            view.showRedPacket(false, null);
                        } else {
                            view.showRedPacket(true, redPacketBean);
                        }
                    }

                    @Override
                    public void showError(String code, String message) {
                        // A failed red-packet request hides the packet instead of showing an error
                        // message.
                        view.showRedPacket(false, null);
                    }

                    @Override
                    public void onNext(Object result) {
                        onRedPacketLoaded((WalletRedPacketBean) result);
                    }
                });
    }



    public void loadRecord(boolean dynamic,final int status) {
        // Both branches make the same request and handle it the same way. dynamic only switches to
        // createDelayedObservable with the argument 2.
        if (dynamic) {
            RxUtils.createDelayedObservable(new RxUtils.ResultSupplier<StatisticsData>() {
                @Override
                public LoadResult<StatisticsData> fetch() {
                    return walletRepo.fetchAssetSummary(getSession().toSummary(),status);
                }
            }, 2)
                    .compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {
                        public void onAccountLoaded(StatisticsData item) {
                            // Statistics without todayAmount are not shown, so the view keeps its
                            // previous account info.
                            if (item != null && item.todayAmount != null) {
                                view.showAccountInfo(item);
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onAccountLoaded((StatisticsData) result);
                        }
                    });
        } else {
            RxUtils.createObservable(new RxUtils.ResultSupplier<StatisticsData>() {
                @Override
                public LoadResult<StatisticsData> fetch() {
                    return walletRepo.fetchAssetSummary(getSession().toSummary(),status);
                }
            }).compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle(view))
                    .subscribe(new BaseObserver(view) {
                        public void onAccountLoaded(StatisticsData item) {
                            // Same guard as the delayed branch: a null item or null todayAmount
                            // skips the update.
                            if (item != null && item.todayAmount != null) {
                                view.showAccountInfo(item);
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onAccountLoaded((StatisticsData) result);
                        }
                    });
        }

    }

}
