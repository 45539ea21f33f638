/*
 * Loads the web address of the insurance list page and hands it to the view. loadInsurance builds
 * a resource request from the session's productCode and fetches it through MainApi inside an Rx
 * observable. The observable is composed with unwrapResult, ioToMain and the view's lifecycle
 * binding, and each UrlBean it emits goes to InsuranceListView.showUrl.
 */
package com.lornera.jubao.ui.investment.insurance.list;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

public class InsuranceListPresenter extends AccountProvider {
    private InsuranceListView view;
    private MainApi mainApi;

    public InsuranceListPresenter(InsuranceListView view) {
        this.view = view;
        // The API instance is fetched once per presenter and reused on every load.
        this.mainApi = ServiceFactory.getMainService();
    }

    public void loadInsurance() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                AppResourceBean.AppResourceItem filter = new AppResourceBean.AppResourceItem();
                // The session's productCode fills the userId field, so getSession must return a
                // session when fetch runs.
                filter.userId = getSession().productCode;
                filter.resource_id = "insurance_list";
                filter.channel = "WapInsurance";
                return mainApi.fetchResource(filter);
            }
        }).compose(RxUtils.unwrapResult())
        .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view, false) {
                    public void onSuccess(UrlBean urlBean) {
                        InsuranceListPresenter.this.view.showUrl(urlBean);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Items arrive untyped, so each one is cast to UrlBean before it is shown.
                        onSuccess((UrlBean) o);
                    }
                });

    }
}
