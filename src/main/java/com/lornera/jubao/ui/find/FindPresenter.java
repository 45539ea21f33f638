/*
 * Loads the data for a find screen and pushes each result into a FindView. Every public load
 * method builds the same chain: a supplier that calls MainApi or WalletApi and returns a
 * LoadResult, then unwrapResult, ioToMain and bindLifecycle, and finally a BaseObserver subscriber
 * that hands the payload to the matching view method. The four loads are independent of each
 * other. They share only the view and the session from AccountProvider, and they can be called in
 * any order.
 */
package com.lornera.jubao.ui.find;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppHomeNewsAllBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class FindPresenter extends AccountProvider {

    /**
     * Receives every result. The same view is also passed to bindLifecycle and BaseObserver in
     * each chain.
     */
    private FindView view;

    /**
     * Used by loadResources, loadNews and loadMemberTask. The WalletApi below is used only by
     * loadAssets.
     */
    private final MainApi homeRepo = ServiceFactory.getMainService();

    private WalletApi assetRepo = ServiceFactory.getSettingsService();

    public FindPresenter(FindView view) {
        this.view = view;
    }

    public void loadAssets() {
        // getSession().toSummary() is called inside the supplier with no null check, so a session
        // must exist when the fetch runs. loadMemberTask checks for a missing session instead.
        RxUtils.createObservable((RxUtils.ResultSupplier<ActAssetsBean>) () -> assetRepo.fetchAssets(getSession().toSummary()))
                .compose(RxUtils.<ActAssetsBean>unwrapResult())
                .compose(RxUtils.<ActAssetsBean>ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<ActAssetsBean>(view) {
                    // Passes the bean to the view unchanged. There is no handleError override
                    // here, so failures go to BaseObserver's default handling.
                    public void handleAssets(ActAssetsBean actAssetsBean) {
                        FindPresenter.this.view.showActAssets(actAssetsBean);
                    }

                    @Override
                    public void onNext(ActAssetsBean o) {
                        handleAssets(o);
                    }
                });
    }

    /**
     * Requests four resource types in one call. The comma-separated list, including its trailing
     * comma, matches the four cases that dispatchResources handles.
     */
    public void loadResources() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                // A logged-out user sends null here; a logged-in user sends the session's
                // productCode in this argument.
                String userName = null;
                if (EkApp.getInstance().isLoggedIn()) {
                    userName = getSession().productCode;
                }
                return homeRepo.getResources(userName, "24,14,15,27,");
            }
        }).compose(RxUtils.<List<AppResourceBean>>unwrapResult())
                .compose(RxUtils.<List<AppResourceBean>>ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<AppResourceBean>>(view, false) {


                    // A null list skips dispatch, but onLoadFinished still runs. handleError calls
                    // it too, so the view hears the end of the load on success, empty result or
                    // failure.
                    public void handleResources(List<AppResourceBean> resources) {
                        if (resources != null)
                            dispatchResources(resources);
                        view.onLoadFinished();
                    }

                    @Override
                    public void onNext(List<AppResourceBean> o) {
                        handleResources(o);
                    }

                    @Override public boolean handleError(Throwable ex) {
                        view.onLoadFinished();
                        return true;
                    }
                });
    }

    /**
     * Walks the list in order and routes each bean's datalist by type: 24 to entries, 15 to
     * banners, 14 to resources and 27 to features. Any other number is ignored, and a repeated
     * type calls its view method again. For example, types [15, null, 99, 14] give showBanners and
     * then showResources.
     */
    private void dispatchResources(List<AppResourceBean> resources) {
        for (int i = 0; i < resources.size(); i++) {
            AppResourceBean b = resources.get(i);
            // type is boxed, and switching on a null boxed value throws NullPointerException, so
            // null types are skipped before the switch.
            if (b.type == null)
                continue;
            switch (b.type) {
                case 24:
                    view.showEntries(b.datalist);
                    break;
                case 15:
                    view.showBanners(b.datalist);
                    break;
                case 14:
                    view.showResources(b.datalist);
                    break;
                case 27:
                    view.showFeatures(b.datalist);
                    break;
            }
        }
    }

    /**
     * Uses the fixed arguments null, 1 and 10 whether or not the user is logged in.
     */
    public void loadNews() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<AppHomeNewsAllBean>() {
            @Override
            public LoadResult<AppHomeNewsAllBean> fetch() {
                return homeRepo.fetchHomeNews(null, 1, 10);
            }
        }).compose(RxUtils.<AppHomeNewsAllBean>unwrapResult())
                .compose(RxUtils.<AppHomeNewsAllBean>ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<AppHomeNewsAllBean>(view, false) {


                    // A null result leaves the view untouched. A non-null one drives two view
                    // calls: the news list and the jump item.
                    public void handleNews(AppHomeNewsAllBean resources) {
                        if (resources != null) {
                            view.showNews(resources.newList);
                            view.showResourceItem(resources.jumpInfo);
                        }
                    }

                    @Override
                    public void onNext(AppHomeNewsAllBean o) {
                        handleNews(o);
                    }
                });
    }


    public void loadMemberTask() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<MarketMemberTaskBean>() {
            @Override
            public LoadResult<MarketMemberTaskBean> fetch() {
                // A missing session sends a null summary instead of throwing.
                ProductSummary summary = getSession() != null ? getSession().toSummary() : null;
                return homeRepo.fetchMarketTasks(summary);
            }
        }).compose(RxUtils.<MarketMemberTaskBean>unwrapResult())
                .compose(RxUtils.<MarketMemberTaskBean>ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<MarketMemberTaskBean>(view, false) {


                    public void handleMemberTask(MarketMemberTaskBean data) {
                        view.showMemberTask(data);
                    }

                    @Override
                    public void onNext(MarketMemberTaskBean o) {
                        handleMemberTask(o);
                    }

                    // On error the view gets null, so showMemberTask has to accept null as the
                    // failure case. Success passes the data through as received.
                    @Override public boolean handleError(Throwable ex) {
                        view.showMemberTask((MarketMemberTaskBean)null);
                        return true;
                    }
                });
    }
}
