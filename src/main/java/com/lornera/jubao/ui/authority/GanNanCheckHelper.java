/*
 * Checks the authorization status for a product and type, and reports the result through a
 * callback. The check runs through an RxUtils chain bound to the activity's lifecycle. The
 * activity's loading state is shown on subscribe and hidden on completion. An authStatus of 2
 * calls onAuthorized, and any other value calls onUnauthorized.
 */
package com.lornera.jubao.ui.authority;

import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.GanNanCheckBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

public class GanNanCheckHelper extends AccountProvider {

    /**
     * Static, so callers need no instance; the repository is fetched again on each call.
     */
    public static void checkAuthStatus(final EkBaseActivity activity, final ProductSummary product, final int type, final GanNanCheckCallback callback) {
        final DepositoryApi repository = ServiceFactory.getDataService();
        RxUtils.createObservable(new RxUtils.ResultSupplier<GanNanCheckBean>() {
            @Override
            public LoadResult<GanNanCheckBean> fetch() {
                return repository.checkGanNan(product, type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(activity))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((GanNanCheckBean) o);
                    }

                    public void onResult(final GanNanCheckBean checkBean) {
                        if (checkBean.authStatus == 2) { //已授权
                            callback.onAuthorized();
                        } else
                            callback.onUnauthorized(); //未授权
                    }

                    // Overrides onSubscribe without calling super, so BaseObserver's handling
                    // there is replaced by showing the activity's loading state.
                    @Override
                    public void onSubscribe(Disposable d) {
                        activity.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        activity.hideLoading();
                    }
                });
    }

    /**
     * Each loaded result triggers exactly one of these two methods.
     */
    public interface GanNanCheckCallback {
        void onUnauthorized();

        void onAuthorized();
    }
}
