/*
 * Loads and saves the current user's push settings through the data service. Each call wraps a
 * blocking repository call in an observable, unwraps the LoadResult, runs the fetch off the main
 * thread with results delivered on the main thread, and ties the subscription to the view's
 * lifecycle. Loaded lists go to view.showPushSettings, and a successful save shows a confirmation
 * message.
 */
package com.lornera.jubao.ui.account.setting.push;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class PushSettingPresenter extends AccountProvider {

    private final PushSettingView view;
    /**
     * Taken from ServiceFactory at construction and used for both the load and the save.
     */
    public final DepositoryApi repository;

    public PushSettingPresenter(PushSettingView view) {
        this.view = view;
        repository = ServiceFactory.getDataService();
    }

    /**
     * Receives the adapter's beans, with the statuses the user edited.
     */
    public void saveSettings(final List<PushSettingBean> settings){
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                // The session summary identifies the user whose settings are written.
                return repository.savePushSettings(getSession().toSummary(), settings);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {

                    @Override
                    protected void onMessage(String savedSettings) {
                        view.showMessage("设置成功！");
                    }

                    public void handleSuccess(String savedSettings){
                        view.showMessage("设置成功！");
                    }

                    @Override
                    public void onNext(String savedSettings) {
                        // Called with the unwrapped save result; only the message is shown, and
                        // the returned string is not used.
                        handleSuccess(savedSettings);
                    }
                });
    }

    public void loadSettings(){
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<PushSettingBean>>() {
            @Override
            public LoadResult<List<PushSettingBean>> fetch() {
                return repository.fetchPushSettings(getSession().toSummary());
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<PushSettingBean>>(view) {

                    public void showSettings(List<PushSettingBean> settings) {
                        view.showPushSettings(settings);
                    }

                    @Override
                    public void onNext(List<PushSettingBean> settings) {
                        // Passes the unwrapped list to the activity, which replaces the adapter's
                        // data.
                        showSettings(settings);
                    }
                });
    }
}
