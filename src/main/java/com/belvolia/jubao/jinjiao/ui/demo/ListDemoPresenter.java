/*
 * Loads one page of products for the current user and relays the outcome to a RefreshHandler
 * listener. The repository call is composed with the shared Rx transform. Its subscription is
 * registered through addSubscribe so the base presenter can manage it.
 */
package com.belvolia.jubao.jinjiao.ui.demo;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.base.ui.RefreshHandler;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;
import com.belvolia.jubao.jinjiao.ui.products.ProductFilter;
import com.belvolia.jubao.jinjiao.ui.products.ProductListBean;

import java.util.List;

public class ListDemoPresenter extends BaseRxPresenter<ListDemoView> {


    public ListDemoPresenter(ListDemoView view) {
        super(view);
    }

    public void loadProducts(final int pageIndex, int pageSize, ProductFilter queryParams, final RefreshHandler.onDateResultListener listener){
        String userId = UserManager.getInstance().getUser().getId(); //用户ID
        // With no user id the method returns without making a request, so the listener receives no
        // result, completion or error.
        if (userId == null || userId.length() == 0) {
            return;
        }
        addSubscribe(repository.getProductList(userId, queryParams, pageIndex)
                .compose(RxUtil.<List<ProductListBean>>commonTrans())
                .subscribeWith(new CommonSubscriber<List<ProductListBean>>(mView) {
                    @Override
                    public void onNext(List<ProductListBean> beans) {
                        handleList(beans);
                    }
                    public void handleList(List<ProductListBean> beans) {
                        // Echoes the requested pageIndex back together with the beans.
                        listener.onResult(pageIndex, beans);
                    }

                    @Override
                    public void onComplete() {
                        // The listener is told first, then the base subscriber runs its own
                        // completion handling.
                        listener.onComplete();
                        super.onComplete();
                    }

                    @Override
                    protected boolean onAllError(Throwable throwable) {
                        // The listener sees every error, while the return value still comes from
                        // the base handler.
                        listener.onError(throwable);
                        return super.onAllError(throwable);
                }
        }));

    }

    public final OrderRepository repository = new OrderRepository();

}
