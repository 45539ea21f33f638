/*
 * Presenter for the authorization-center screen with two requests. Each is an RxUtils chain: a
 * supplier calling the API with the session summary, then unwrapResult, ioToMain and
 * bindLifecycle(view), subscribed with a BaseObserver. loadAuthList fetches the authorization
 * groups from DepositoryApi and passes them to showAuthList. requestAuthorize queries AccountApi
 * and, on success, tells the view to open the authorize screen.
 */
package com.lornera.jubao.ui.account.setting.invest;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class ActCenterAuthPresenter extends AccountProvider {

    private ActCenterAuthView view;
    private DepositoryApi service;
    private AccountApi repository;

    public ActCenterAuthPresenter(ActCenterAuthView view) {
        super();
        this.view = view;

        service = ServiceFactory.getDataService();
        repository = ServiceFactory.getAccountService();
    }

    /**
     * Only authType goes to the server; index and businessType are captured by the inner classes
     * and handed to openDepositoryAuthorize when the query succeeds. The returned string is not
     * read.
     */
    public void requestAuthorize(final int  authType, final int index, final int businessType) {
        RxUtils.createObservable(
                new RxUtils.ResultSupplier<String>() {
                    @Override
                    public LoadResult<String> fetch() {
                        return repository.queryByPage(
                                getSession().toSummary(), authType);
                    }
                })
                .compose(RxUtils.<String>unwrapResult())
                .compose(RxUtils.<String>ioToMain())
                .compose(RxUtils.<String>bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    public void showError(String code, String message) {
                        view.showError(code, message);
                    }

                    @Override
                    public void onNext(String urlBean) {
                        view.openDepositoryAuthorize(index, businessType);
                    }
                });
    }


    public void loadAuthList() {
        RxUtils.createObservable(
                new RxUtils.ResultSupplier<List<DepAuthorizeInfoAllBean>>() {
                    @Override
                    public LoadResult<List<DepAuthorizeInfoAllBean>> fetch() {
                        // The second argument is fixed at 0.
                        return service.fetchAllAuthorizeInfo(getSession().toSummary(), 0);
                    }
                })
                .compose(RxUtils.<List<DepAuthorizeInfoAllBean> >unwrapResult())
                .compose(RxUtils.<List<DepAuthorizeInfoAllBean> >ioToMain())
                .compose(RxUtils.<List<DepAuthorizeInfoAllBean> >bindLifecycle(view))
                .subscribe(new BaseObserver<List<DepAuthorizeInfoAllBean> >(view) {
                    @Override
                    public void onNext(List<DepAuthorizeInfoAllBean> list) {
                        view.showAuthList(list);
                    }
                });
    }

}
