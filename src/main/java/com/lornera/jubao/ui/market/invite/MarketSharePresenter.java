/*
 * Loads the invite screen's data for the current session and hands each result to the view. Each
 * load builds its request from getSession().toSummary(), unwraps the LoadResult, delivers through
 * ioToMain, and binds to the view's lifecycle before subscribing. The three loads share the api
 * and view fields and do not depend on one another's order.
 */
package com.lornera.jubao.ui.market.invite;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;

public class MarketSharePresenter extends AccountProvider {

    MarketInviteView view;
    MarketApi api;

    public MarketSharePresenter(MarketInviteView view) {
        this.view = view;
        // The service returned by getRepayService is held as a MarketApi and used for all three
        // requests.
        api = ServiceFactory.getRepayService();
    }

    public void loadShareBox() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<MarketShareBoxBean>() {
            @Override
            public LoadResult<MarketShareBoxBean> fetch() {
                return api.fetchShareBox(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver<MarketShareBoxBean>(view, false) {
            @Override
            public void onNext(MarketShareBoxBean shareBoxBean) {
                // Incomplete data is dropped without a call to the view: with needToInvite null or
                // 0, or alreadyInvite null, the badge keeps its current state. A target of 0 is
                // excluded because the view compares the counts against it.
                if (shareBoxBean.needToInvite != null &&
                        shareBoxBean.needToInvite != 0 &&
                        shareBoxBean.alreadyInvite != null) {
                    view.showShareBox(shareBoxBean, true);
                }
            }

            @Override
            public boolean handleError(Throwable throwable) {
                // Failures hide the badge by passing a null bean with false, which showShareBox
                // checks before it reads the bean.
                view.showShareBox(null, false);
                return true;
            }
        });
    }

    public void loadProfile() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<MarketMyInviteProfileBean>() {
            @Override
            public LoadResult<MarketMyInviteProfileBean> fetch() {
                return api.fetchInviteProfile(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver<MarketMyInviteProfileBean>(view) {
            @Override
            public void onNext(MarketMyInviteProfileBean profileBean) {
                // Profile data is passed on unchecked, and this load overrides no error handler.
                view.showProfile(profileBean);
            }
        });
    }

    public void  loadWeChatShare() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<WeChatShareBean>() {
            @Override
            public LoadResult<WeChatShareBean> fetch() {
                return api.fetchWeChatShare(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver<WeChatShareBean>(view, false) {
            @Override
            public void onNext(WeChatShareBean wxBean) {
                // Share data is passed straight on. The view only wires the invite button here, so
                // nothing appears until it is tapped.
                view.showWeChatShare(wxBean);
            }

        });
    }
}
