/*
 * Sends a coupon code and type to the market service's point-exchange call off the main thread.
 * The returned string goes to the view on the main thread, and the request is bound to the view's
 * lifecycle. The session summary is read inside fetch, so it reflects the session at the moment
 * the request runs.
 */
package com.lornera.jubao.ui.market.coupon.bind;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class BindCardPresenter extends AccountProvider {

    private BindCardView view;

    private MarketApi repository;

    public BindCardPresenter(BindCardView view) {
        this.view = view;
        this.repository = ServiceFactory.getRepayService();
    }


    public void bindCard(final String code, final int type) {
        // An empty code or a type of 0 returns with no request and no message. The activity passes
        // 0 when its intent carried no type.
        if (CommonUtil.isEmpty(code) || type == 0) {
            return;
        }
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return repository.submitPointExchange(getSession().toSummary(), code, type);
            }
        }).compose(RxUtils.<String>unwrapResult())
                .compose(RxUtils.<String>ioToMain())
                .compose(RxUtils.<String>bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    public void onSuccess(String s) {
                        view.onBindSuccess(s);
                    }

                    @Override
                    public void onNext(String s) {
                        view.onBindSuccess(s);
                    }
                });

    }
}
