/*
 * Presenter for a product detail screen: it fetches product details, expected earnings and
 * investability through the repository and hands each result to the view. Each request is
 * registered with addSubscribe, so the base presenter holds the subscription. showProductDetail
 * stores the bean in productDetail, which the calculators it returns read on every call, so
 * calculate gives 0 until a bean with interest has been stored. startAuth runs the invest risk
 * authorization and, once it passes, asks the view to confirm submission.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import android.content.Context;

import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.modular.auth.JBHAuthManager;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.jinjiao.repository.ProductDetailRepository;

/**
 * 产品详情
 */
public class ProductDetailPresenter extends BaseRxPresenter<InvProductDetailView> {
    private ProductDetailRepository repository = new ProductDetailRepository();

    //产品详情
    InvProductDetailBean productDetail;

    public ProductDetailPresenter(InvProductDetailView view) {
        super(view);
    }

    public interface InterestCalculator {
        double calculate(double amount, double period);
    }

    /**
     * Reads the shared productDetail at call time, not at creation, so a later showProductDetail
     * changes what an existing calculator returns; amount is not used.
     */
    private class ProductInterestCalculator implements InterestCalculator {
        @Override
        public double calculate(double amount, double period) {
            if (productDetail == null || productDetail.interest == null) return 0;
            // Interest is scaled by period alone, e.g. interest 0.05 with period 12 gives about
            // 0.6.
            return productDetail.interest * period;
        }
    }

    /**
     * Returns 0 whatever the amount and period.
     */
    private class ZeroInterestCalculator implements InterestCalculator {
        @Override
        public double calculate(double amount, double period) {
            return 0;
        }
    }

    /**
     * Stores the bean, then picks a calculator by revType: 3 gives the zero calculator, while null
     * or any other value gives the product calculator. bean must be non-null, since revType is
     * read right away.
     */
    public InterestCalculator showProductDetail(InvProductDetailBean bean) {
        this.productDetail = bean;
        InterestCalculator calculator;
        //计算器
        if (productDetail.revType == null) {
            calculator = new ProductInterestCalculator();
        } else {
            switch (productDetail.revType) {
                case 3:
                    calculator = new ZeroInterestCalculator();
                    break;
                default:
                    calculator = new ProductInterestCalculator();
                    break;
            }
        }
        return calculator;
    }

    /**
     * Requests card income for params; type decides whether the result is shown as earnings or
     * only triggers a view refresh.
     */
    public void loadInvestAmount(ProductParams params, final int type) {
        addSubscribe(repository.getCardIncome(params)
                .compose(RxUtil.commonTrans())
                .subscribeWith(new CommonSubscriber<AmountBean>(mView, false) {
                    @Override
                    public void onNext(AmountBean data) {
                        handleAmount(data);
                    }

                    private void handleAmount(AmountBean data) {
                        // Only a type equal to the activity's refreshCount shows the amount.
                        if (type == InvBaoFuProductDetailActivity.refreshCount
                                ) {
                            // A missing bean or amount is dropped, leaving the earnings display as
                            // it was.
                            if (data != null && data.amount != null) {
                                mView.showEarnings(data.amount);
                            }
                        } else {
                            // Any other type ignores the returned amount and asks the view to
                            // refresh.
                            mView.onRefresh();
                        }
                    }
                }));
    }

    /**
     * 产品详情
     */
    public void loadProductDetail(String productId) {
        // A null or empty id returns without a request, so the view gets no callback at all.
        if (productId == null || productId.length() == 0) return;
        addSubscribe(repository.getProductDetail(productId)
                .compose(RxUtil.commonTrans())
                .subscribeWith(new CommonSubscriber<InvProductDetailBean>(mView) {
                    @Override
                    public void onNext(InvProductDetailBean data) {
                        handleProductDetail(data);
                    }

                    private void handleProductDetail(InvProductDetailBean data) {
                        mView.showProductDetail(data);
                    }
                }));
    }

    /**
     * 能否投资
     */
    public void checkInvest(String productId, int shares) {
        // Same guard as loadProductDetail: no id, no request and no callback.
        if (productId == null || productId.length() == 0) return;
        addSubscribe(repository.checkInvest(productId, shares)
                .compose(RxUtil.commonTrans())
                .subscribeWith(new CommonSubscriber<InvCheckInvestBean>(mView) {
                    @Override
                    public void onNext(InvCheckInvestBean data) {
                        handleCheckInvest(data);
                    }

                    // The empty override means business error codes from this check reach neither
                    // the base subscriber nor the view.
                    @Override
                    public void onCodeError(String code, String msg) {
                    }

                    private void handleCheckInvest(InvCheckInvestBean data) {
                        mView.onCheckInvestResult(data);
                    }
                }));
    }

    public void startAuth(String productId) {
        // Without a product id no authorization is started.
        if (productId == null || productId.length() == 0) return;
        // Builds an invest risk authorization for this product, tagged with the SID_JINJIAO
        // source.
        JBHAuthManager.AuthParam param = JBHAuthManager.AuthParam.of(JBHAuthManager.AUTH_TYPE_INVEST_RISK);
        param.withPid(productId);
        param.withSourceId(JBHAuthManager.AuthParam.SID_JINJIAO);
        JBHAuthManager.doAuth(mView.getContext(), param, new JBHAuthManager.CommenCallback() {
            @Override
            public void onPass(Context context, String pid) {
                // Only the pass path is handled; the view receives the fixed code "1000" together
                // with the pid the auth manager reports.
                mView.onConfirmSubmit("1000", pid);
            }
        });
    }
}
