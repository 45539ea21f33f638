/*
 * Uploads a new avatar for an ActInfoView. It checks connectivity, runs the upload with the
 * session's summary through an RxUtils observable chain, and reports back to the view. When there
 * is no network, or when the upload's error callback fires, the view gets uploadAvatar(num, file);
 * a result that reaches onNext goes to view.onAvatarUploaded.
 */
package com.lornera.jubao.ui.account.info;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.user.ActInfoHeadImageBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.http.OkHttpConnection;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.util.NetworkUtils;

import java.io.File;

public class ActInfoPresenter extends AccountProvider {
    private ActInfoView view;
    private DepositoryApi uploader;

    public ActInfoPresenter(ActInfoView view) {
        this.view = view;
        // The uploader is fetched once here and reused for every upload.
        uploader = ServiceFactory.getDataService();
    }


    public void uploadAvatar(final int num, final File file) {
        // With no network nothing is sent: the user sees a toast and the view gets the same num
        // and file back.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showToast("当前网络不可用！");
            view.uploadAvatar(num, file);
            return;
        }

        RxUtils.createObservable(new RxUtils.ResultSupplier<ActInfoHeadImageBean>() {
            @Override
            public LoadResult<ActInfoHeadImageBean> fetch() {
                // The session is read inside fetch, so each upload uses the session as it is when
                // fetch runs.
                ProductSummary user = getSession().toSummary();
                return uploader.uploadHeadImage(user, file, new OkHttpConnection.ErrorCallback() {
                    @Override
                    public void onError() {
                        view.uploadAvatar(num, file);
                    }
                });
            }
        })
            .compose(RxUtils.unwrapResult())
            .compose(RxUtils.ioToMain())
            .compose(RxUtils.bindLifecycle(view))
            .subscribe(new BaseObserver<ActInfoHeadImageBean>(view) {
                // BaseObserver is given the view; only onNext is overridden, and it hands the
                // unwrapped result to the view.
                @Override
                public void onNext(ActInfoHeadImageBean result) {
                    view.onAvatarUploaded(result);
                }
            });
    }
}
