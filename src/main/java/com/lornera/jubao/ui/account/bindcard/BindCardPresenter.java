/*
 * Loads the data a bank-card binding screen needs and passes each result to one WalletBindCardView
 * callback. Every public method follows the same path: an RxUtils observable wraps one blocking
 * service call, unwrapResult turns its LoadResult into a value or an error, and ioToMain and
 * bindLifecycle(view) are applied before a BaseObserver subscribes. Session data from
 * AccountProvider.getSession() is read inside fetch(), when the request runs, not when the method
 * is called. The methods share no state besides the view and the two service handles, so they can
 * be called in any order.
 */
package com.lornera.jubao.ui.account.bindcard;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class BindCardPresenter extends AccountProvider {

    /**
     * Receives every result; it is also passed to BaseObserver and bindLifecycle, so errors and
     * lifecycle follow this view.
     */
    private WalletBindCardView view;
    /**
     * Card binding, card lookup and card list requests all go through this handle.
     */
    private DepositoryApi service;
    private MainApi repository;

  /**
   * Both services are fetched once here and reused by every request this presenter makes.
   */
  public BindCardPresenter(WalletBindCardView view){
      this.view = view;
      this.repository = ServiceFactory.getMainService();
      this.service = ServiceFactory.getDataService();
  }

    /**
     * Chooses between two binding requests by the session's hidden flag; only the second one
     * receives isSetDefaultData.
     */
    public void loadBindUrl(
            final DepBankCardInfoBean bankCardInfo,final boolean isSetDefaultData) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                Boolean isSetRelevanceWallet = getSession().hidden;
                // When the flag is true, isSetDefaultData is not used at all.
                if (isSetRelevanceWallet) {
                    return service.requestBankCardBinding(getSession().toSummary(), bankCardInfo);
                } else {
                    return service.requestBankCardBindingLegacy(getSession().toSummary(), bankCardInfo,isSetDefaultData);
                }

            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<UrlBean>(view) {
                    @Override
                    public void onNext(UrlBean bankCard) {
                        // The returned UrlBean goes to the view unchanged, and the view decides
                        // how to open it.
                        view.openBindUrl(bankCard);
                    }
                });
    }

    public void loadBankCard(final String bankCardNo) {
        // Clears the shown card before the lookup starts, so a failed or slow lookup never leaves
        // the previous card on screen.
        view.clearBankCard();
        RxUtils.createObservable(new RxUtils.ResultSupplier<BankCardBean>() {
            @Override
            public LoadResult<BankCardBean> fetch() {
                // The card number is forwarded as given, with a fixed 0 as the last argument.
                return service.fetchBankCard(bankCardNo, getSession().toSummary(), 0);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<BankCardBean>(view) {
                    @Override
                    public void onNext(BankCardBean bankCard) {
                        view.showBankCard(bankCard);
                    }

                    @Override
                    public void showError(String code, String msg) {
                        // Errors with code "8001" show their message through the view directly;
                        // every other code keeps BaseObserver's default handling.
                        if ("8001".equals(code)) {
                            view.showError(msg);
                        } else {
                            super.showError(code, msg);
                        }
                    }

                });
    }

    /**
     * Fetches every card bound to the session and hands the whole list to the view in one call.
     */
    public void loadBankCards() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<BankCardBean>>() {
            @Override
            public LoadResult<List<BankCardBean>> fetch() {
                return service.fetchBankCards(getSession().toSummary(), 0);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<BankCardBean>>(view) {
                    @Override
                    public void onNext(List<BankCardBean> bankCards) {
                        view.setBankCardList(bankCards);
                    }
                });
    }

    public  void loadSupportedBanks() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                // Despite the method name, this requests the notice list for the session's product
                // with a fixed category value of 32.
                return repository.getNotices(getSession().productCode, 32);
            }

        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<NoticeItem>>(view) {
                    @Override
                    public void onNext(List<NoticeItem> items) {

                        view.showNoticeList(items);
                    }
                });
    }



}
