/*
 * Fetches the latest app version for an AppUpdateView. loadLatestVersion wraps the MainApi call in
 * an observable and chains RxUtils' unwrapResult, ioToMain and bindLifecycle transformers. It
 * reports back through showUpdate when a bean arrives, or through showMessage when the observer
 * gets a message; any other outcome is left to BaseObserver.
 */
package com.lornera.jubao.ui.account.setting.more;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class AppUpdatePresenter extends AccountProvider {

    private AppUpdateView view;
    private MainApi repository;

    /**
     * The service is taken from ServiceFactory once here, so every later load on this presenter
     * uses the same MainApi instance.
     */
    public AppUpdatePresenter(AppUpdateView view) {
        this.view = view;
        repository = ServiceFactory.getMainService();
    }

    public void loadLatestVersion() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<AppUpdateBean>() {
            @Override
            public LoadResult<AppUpdateBean> fetch() {
                return repository.fetchAppUpdate();
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<AppUpdateBean>(view) {
                    @Override
                    public void onNext(AppUpdateBean o) {
                        view.showUpdate(o);
                    }

                    // Any message the observer receives is shown as the same fixed text; msg
                    // itself is not passed on to the view.
                    @Override
                    public void onMessage(String msg) {
                        view.showMessage("已经是最新版本");
                    }
                });
    }

}
