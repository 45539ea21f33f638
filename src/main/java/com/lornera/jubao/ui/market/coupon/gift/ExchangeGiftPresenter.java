/*
 * Sends a gift code to MarketApi with the current session and reports success to ExchangeGiftView.
 * bindCoupon builds an Rx chain whose fetch result passes through RxUtils' unwrapResult, ioToMain
 * and bindLifecycle steps before reaching the observer.
 */
package com.lornera.jubao.ui.market.coupon.gift;

import android.text.TextUtils;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;

public class ExchangeGiftPresenter extends AccountProvider {
    //交互接口
    private ExchangeGiftView view;

    //服务接口
    private MarketApi repository;

    public ExchangeGiftPresenter(ExchangeGiftView view) {
        this.view = view;
        //初始化服务接口
        repository = ServiceFactory.getRepayService();
    }

    public void bindCoupon(final String code) {
        // TextUtils.isEmpty is true for null and "", so no request is made for either.
        if(TextUtils.isEmpty(code)) {
            return;
        }

        //绑定卡券
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch () {
                return repository.fetchShareCode(getSession().toSummary(), code);
            }
        })
        .compose(RxUtils.unwrapResult())
        .compose(RxUtils.ioToMain())
        .compose(RxUtils.bindLifecycle(view))
        .subscribe(new BaseObserver<String>(view) {
            @Override
            public void onNext(String data) {
                // Only the success value is handled here; errors are left to BaseObserver.
                view.onBindSuccess(data);
            }
        });
    }
}
