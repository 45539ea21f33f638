/*
 * Loads wallet records and record-type filters for the asset record screen, and hands each result
 * to an AssetRecordView. Each loader wraps a WalletApi call in an RxUtils observable and applies
 * the same transformers plus the view's lifecycle binding. It then subscribes a BaseObserver built
 * with the view. The page number decides whether records replace the list or are appended. The
 * AccountProvider session summary is sent with every request.
 */
package com.lornera.jubao.ui.account.assets.record;

import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.ActAssetrecordTypeScreenBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class AssetRecordPresenter extends AccountProvider {

    /**
     * Receives every result, and is also what the observers and the lifecycle binding are built
     * with.
     */
    private final AssetRecordView view;

    public final WalletApi repository;

    public AssetRecordPresenter(AssetRecordView view) {

        this.view = view;
        this.repository = ServiceFactory.getSettingsService();
    }

    /**
     * Flattens the groups into header, ins, header, outs, header, others, where each header is
     * built with true and a label. An empty group still gets its header. in, out and other must be
     * non-null because they are iterated directly. Example: two in items, no out and one other
     * gives six entries.
     */
    private ArrayList<ActAssetrecordTypeScreenBean> buildScreenList(ActAssetrecordTypeBean typeBean) {

        ArrayList<ActAssetrecordTypeScreenBean> types = new ArrayList<>();

        types.add(new ActAssetrecordTypeScreenBean(true, "收入"));

        for (ActAssetrecordTypeBean.Item item : typeBean.in) {

            types.add(new ActAssetrecordTypeScreenBean(item));

        }

        types.add(new ActAssetrecordTypeScreenBean(true, "支出"));

        for (ActAssetrecordTypeBean.Item item : typeBean.out) {

            types.add(new ActAssetrecordTypeScreenBean(item));

        }

        types.add(new ActAssetrecordTypeScreenBean(true, "其他"));

        for (ActAssetrecordTypeBean.Item item : typeBean.other) {

            types.add(new ActAssetrecordTypeScreenBean(item));

        }

        return types;

    }


    /**
     * The page and the fixed size 20 go to the API as strings, so the fragment's check for a short
     * page must use the same 20. category is passed back to the view with the result.
     */
    public void loadRecords(final List<String> scopes,
                            final int category,
                            final int page,
                            final int recordType) {

        RxUtils.createObservable(() -> repository.fetchWalletRecords(getSession().toSummary(), scopes, String.valueOf(page), String.valueOf(20), category, recordType))
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<WalletRecordBean>>(view) {

                    @Override
                    public void onComplete() {

                        super.onComplete();

                        view.showLoadError(category);

                    }

                    // A server message still reaches the view, with null records and the same page
                    // test as onRecords.
                    @Override
                    protected void onMessage(String message) {

                        super.onMessage(message);

                        if (page <= 1) {
                            view.showRecords(category, null);
                        } else {
                            view.showMoreRecords(category, null);
                        }

                    }


                    // Page 1 or lower replaces the list through showRecords, and any later page
                    // appends through showMoreRecords.
                    public void onRecords(List<WalletRecordBean> records) {

                        if (page <= 1) {

                            view.showRecords(category, records);

                        } else {
                            view.showMoreRecords(category, records);
                        }


                    }

                    @Override
                    public void onNext(List<WalletRecordBean> records) {
                        onRecords(records);
                    }

                });
    }

    /**
     * Only onNext is overridden, so errors and messages get BaseObserver's default handling.
     */
    public void loadScreenTypes() {

        RxUtils.createObservable(() -> repository.fetchAssetRecordTypes(getSession().toSummary()))
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<ActAssetrecordTypeBean>(view) {
                    public void onTypes(ActAssetrecordTypeBean types) {

                        view.showScreenTypes(buildScreenList(types));

                    }

                    @Override
                    public void onNext(ActAssetrecordTypeBean actAssetrecordTypeBean) {
                        onTypes(actAssetrecordTypeBean);

                    }
                });
    }

}
