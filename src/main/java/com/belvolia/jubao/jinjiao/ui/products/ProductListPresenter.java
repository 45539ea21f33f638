/*
 * Loads one page of products for a user through OrderRepository and reports the results to the
 * RefreshHandler listener. currentPage holds the last page that returned data and sets the next
 * page number for non-head requests. Only onNext advances it, so after a failed load the same page
 * is requested again. Errors go to both the view and the listener.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.base.ui.RefreshHandler;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;

import java.util.List;

public class ProductListPresenter extends BaseRxPresenter<ProductListView> {
    public final OrderRepository productApi;

    private int currentPage = 1;

    public ProductListPresenter(ProductListView view) {
        super(view);
        this.productApi = new OrderRepository();
    }

    public void loadProducts(boolean fromHead, String userId, ProductFilter productFilter,
                             RefreshHandler.onDateResultListener listener) {

        // Without a user id nothing is requested, and the listener is never called.
        if (userId == null || userId.length() == 0) {
            return;
        }
        // A head request asks for page 1. Otherwise it asks for currentPage + 1, for example 3
        // after page 2 has loaded.
        int requestPage = fromHead ? 1 : currentPage;
        if (!fromHead) {
            requestPage = currentPage + 1;
        }
        final int page = requestPage;
        addSubscribe(productApi.getProductList(userId, productFilter, page)
                .compose(RxUtil.commonTrans())
                .subscribeWith(new CommonSubscriber<List<ProductListBean>>(mView) {
                    @Override
                    protected boolean onAllError(Throwable e) {
                        // The view stops its refresh animation, and the handler learns of the
                        // failure.
                        mView.onLoadError();
                        listener.onError(e);
                        return false;
                    }

                    @Override
                    public void onComplete() {
                        // The listener hears of completion before the base subscriber's own
                        // handling runs.
                        listener.onComplete();
                        super.onComplete();
                    }

                    @Override
                    public void onNext(List<ProductListBean> list) {
                        handleList(list);
                    }

                    public void handleList(List<ProductListBean> list) {
                        currentPage = page;
                        listener.onResult(page, list);
                    }
                }));
    }


}
