/*
 * Loads the authorization notice for a type and submits the authorization. Each request goes
 * through an RxUtils chain that unwraps the LoadResult, applies the ioToMain transformer and binds
 * to the view's lifecycle. Both requests build on the current session's product summary, so a
 * session must exist. Results go back to the view: showCheckInfo after loading and
 * onAuthorityPassed after submitting.
 */
package com.lornera.jubao.ui.authority;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.rx.ProgressObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

public class AuthorityCheckPresenter extends AccountProvider {

    private AuthorityCheckView view;
    private DepositoryApi repository;

    public AuthorityCheckPresenter(AuthorityCheckView view) {
        this.view = view;
        repository = ServiceFactory.getDataService();
    }

    public void loadCheckInfo(final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<AuthorityCheckBean>() {
            @Override
            public LoadResult<AuthorityCheckBean> fetch() {
                return repository.checkAuthority(getSession().toSummary(), type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new ProgressObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onCheckInfoLoaded((AuthorityCheckBean) o);
                    }

                    public void onCheckInfoLoaded(final AuthorityCheckBean checkBean) {
                        view.showCheckInfo(checkBean);
                    }
                });
    }

    public void submitAuthority(final int type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return repository.fetchAccountNo(getSession().toSummary(), type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new ProgressObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        onSubmitted((String) o);
                    }

                    // The account number reaches this method, but the view is only told that the
                    // authorization passed.
                    public void onSubmitted(final String accountNo) {
                        view.onAuthorityPassed();
                    }

                    // Overriding onSubscribe without calling super replaces ProgressObserver's own
                    // handling there with showPage().
                    @Override
                    public void onSubscribe(Disposable d) {
                        showPage();
                    }
                });
    }
}
