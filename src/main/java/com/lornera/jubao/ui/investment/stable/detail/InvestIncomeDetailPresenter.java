/*
 * Presenter that loads product data on a background thread and hands results to an
 * InvestIncomeDetailView on the main thread. Each load wraps a repository call in an observable,
 * unwraps the LoadResult, switches threads and binds to the view's lifecycle. It then dispatches
 * from the observer's onNext to a view method. Session data from AccountProvider supplies the
 * product summary used by the detail and agreement requests.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.ProgressObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

public class InvestIncomeDetailPresenter extends AccountProvider {

    private InvestIncomeDetailView view;

    private AccountApi agreementRepository;
    private InvestApi productRepository;

    /**
     * Both repositories come from ServiceFactory once, at construction, and the view is kept for
     * the presenter's whole life.
     */
    public InvestIncomeDetailPresenter(InvestIncomeDetailView view) {
        this.view = view;

        agreementRepository = ServiceFactory.getAccountService();
        productRepository = ServiceFactory.getProductService();

    }


    /**
     * @param @param order
     * @param @param type    收益探测/确认收益
     * @return void 返回类型
     * @Title: loadIncome
     */
    public void loadIncome(final OrderInfo order, final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvestIncomeAmountBean>() {

            @Override
            public LoadResult<InvestIncomeAmountBean> fetch() {
                return productRepository.fetchStableDetail(order);
            }
        }).compose(RxUtils.<InvestIncomeAmountBean>unwrapResult()).compose(RxUtils.<InvestIncomeAmountBean>ioToMain())
                .compose(RxUtils.<InvestIncomeAmountBean>bindLifecycle(view))
                .subscribe(new BaseObserver(view, false) {

                    public void onSuccess(InvestIncomeAmountBean result) {
                        // type decides the outcome. If it equals
                        // InvIncomeProductDetailActivity.changeCount, the amount is shown, and a
                        // null result or amount shows nothing. Any other value only asks the view
                        // to refresh.
                        if (type == InvIncomeProductDetailActivity.changeCount) {
                            if (result != null && result.amount != null) {
                                InvestIncomeDetailPresenter.this.view.showIncome(result.amount.doubleValue());
                            }
                        } else {
                            InvestIncomeDetailPresenter.this.view.refreshView();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext receives an untyped value, so it casts back to the bean before
                        // handling it.
                        onSuccess((InvestIncomeAmountBean) o);
                    }
                });
    }

    public void loadProductDetail(final String productCode) {
        // A null or empty code returns without a request and leaves the view unchanged.
        if (CommonUtil.isEmpty(productCode))
            return;

        RxUtils.createObservable(new RxUtils.ResultSupplier<InvProductDetailBean>() {

            @Override
            public LoadResult<InvProductDetailBean> fetch() {
                return productRepository.fetchProductDetail(getSession().toSummary(), productCode);
            }
        }).compose(RxUtils.<InvProductDetailBean>unwrapResult()).compose(RxUtils.<InvProductDetailBean>ioToMain())
                .compose(RxUtils.<InvProductDetailBean>bindLifecycle(view))
                .subscribe(new ProgressObserver(view) {

                    public void onSuccess(InvProductDetailBean bean) {
                        InvestIncomeDetailPresenter.this.view.showProductDetail(bean);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((InvProductDetailBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaces ProgressObserver's onSubscribe without calling super and sets
                        // the first UI state. Product type 9 with ganJinLoading equal to 1 starts
                        // the loading indicator; anything else shows the page directly. Both flags
                        // are static fields of InvIncomeProductDetailActivity.
                        if (InvIncomeProductDetailActivity.productType == 9 && InvIncomeProductDetailActivity.ganJinLoading == 1) {
                            beginLoading();
                        } else {
                            showPage();
                        }
                    }
                });
    }

    public void loadAgreement(final String productCode, final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {

            @Override
            public LoadResult<String> fetch() {
                ProductSummary productSummary = getSession().toSummary();
                return agreementRepository.fetchAgreement(productSummary, productCode, 1, type);
            }
        }).compose(RxUtils.<String>unwrapResult()).compose(RxUtils.<String>ioToMain())
                .compose(RxUtils.<String>bindLifecycle(view))
                .subscribe(new BaseObserver(view) {

                    @Override
                    public void showError(String code, String message) {
                        InvestIncomeDetailPresenter.this.view.showAgreement(code, message);
                    }

                    public void onSuccess(String result) {
                        InvestIncomeDetailPresenter.this.view.showAgreement("1000", null);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }
                });
    }

}
