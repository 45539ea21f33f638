/*
 * Loads data for the transfer product detail screen and reports the results back to its view. Each
 * public method wraps a synchronous API call in an observable through RxUtils.createObservable,
 * unwraps the LoadResult, moves delivery to the main thread and ties it to the view's lifecycle
 * before subscribing a BaseObserver. Each observer casts the untyped onNext value to the expected
 * type and forwards it to a view callback. The API clients come from ServiceFactory once, in the
 * constructor, and the session comes from the inherited getSession.
 */
package com.lornera.jubao.ui.investment.transfer.detail;

import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class InvTransferProductDetailPresenter extends AccountProvider {

    private InvTransferProductDetailView view;
    private AccountApi orderService;
    private InvestApi productService;
    private MainApi noticeService;

    public InvTransferProductDetailPresenter(InvTransferProductDetailView view) {
        this.view = view;
        orderService = ServiceFactory.getAccountService();
        productService = ServiceFactory.getProductService();
        noticeService = ServiceFactory.getMainService();
    }

    /**
     * Asks the account service whether productId can be bought. An error forwards its code and
     * message to onProductChecked. Success sends the fixed code "1000" with a null message, which
     * the activity treats as passing.
     */
    public void checkProductAvailable(final String productId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return orderService.requestAction(getSession().toSummary(), 12, productId, 2);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {

                    @Override
                    public void showError(String code, String message) {
                        view.onProductChecked(code, message);
                    }

                    // The returned string is not used; only the fact that the request succeeded
                    // matters here.
                    public void onSuccess(String s) {
                        view.onProductChecked("1000", null);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }
                });
    }

    public void loadNotices() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                // Notices are requested with the session's groupName and the constant 35, passed
                // as given.
                return noticeService.getNewsList(getSession().groupName, 35);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {
                    public void onData(List<NoticeItem> notices) {
                        view.onNoticesLoaded(notices);
                    }

                    @Override
                    public void onNext(Object o) {
                        onData((List) o);
                    }
                });
    }

    public void loadProductDetail(final String productId) {
        // An empty id returns before any request is made, so onProductLoaded is never called for
        // this load.
        if (CommonUtil.isEmpty(productId)) {
            return;
        }
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvTransferProductDetailBean>() {
            @Override
            public LoadResult<InvTransferProductDetailBean> fetch() {
                return productService.fetchTransferProductDetail(getSession().toSummary(), productId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(
                        new BaseObserver(view) {
                            public void onData(InvTransferProductDetailBean transferProductDetailBean) {
                                view.onProductLoaded(transferProductDetailBean);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onNext(Object o) {
                                // The cast must match the ResultSupplier type above; any other
                                // payload type would throw ClassCastException here.
                                onData((InvTransferProductDetailBean) o);
                            }
                        }
                );
    }
}
