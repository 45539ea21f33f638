/*
 * Loads the three data sets of the stable index screen and pushes them into a StableIndexView.
 * Banners go through an AsyncTaskRunner whose result reaches a handler as message 2. The rookie
 * overview and product entries use Rx chains composed with RxUtils.ioToMain and bound to the
 * view's lifecycle. Both Rx fetches send the current session's summary, or null when there is no
 * session. The entry list is a single instance for the presenter's lifetime, shared with the
 * fragment's adapter and refilled in place.
 */
package com.lornera.jubao.ui.investment.stable.index;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.insurance.model.InsuranceDetail;
import com.lornera.jubao.insurance.model.InsuranceList;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：散标定期首页页面逻辑
 */
public class StableIndexPresenter extends AccountProvider {

    private StableIndexView view;
    private InvestApi repository;
    private MainApi productApi;
    private ActivityHandler handler;

    private List<InsuranceList.InsuranceItem> entryItems;

    public StableIndexPresenter(StableIndexView view) {
        this.view = view;
        entryItems = new ArrayList<>();
        repository = ServiceFactory.getProductService();
        productApi = ServiceFactory.getMainService();

        createHandler();
    }

    private void createHandler() {
        // view.getContext() must return an Activity for this cast to succeed.
        handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message hides the loading state and ends any refresh before dispatch,
                // whether or not the load worked.
                view.hideLoading();
                view.stopRefresh();

                switch (msg.what) {
                    // 2 matches the code passed to execute in loadBanners.
                    case 2:
                        handleResult(msg);
                        break;
                }
            }
        };
    }

    public void handleResult(Message msg) {
        // Unchecked cast; the runner started in loadBanners is the source of messages with code 2.
        LoadResult<List<AppResourceBean>> result = (LoadResult<List<AppResourceBean>>) msg.obj;
        if (result.success) {
            // A success with null or empty data changes nothing, so any banner already shown
            // stays.
            if (result.data == null || result.data.isEmpty()) {
                return;
            }

            // Only the first bean's datalist is used; any further beans are ignored.
            List<AppResourceBean.AppResourceItem> datalist = result.data.get(0).datalist;
            view.showBanner(datalist);
        } else {
            view.showMessage(result.errorMessage);
        }
    }

    public List<InsuranceList.InsuranceItem> getEntryItems() {
        return entryItems;
    }

    //请求广告轮播数据
    public void loadBanners() {
        //请求网络数据
        DataLoader<List<AppResourceBean>, String> loader = new DataLoader<List<AppResourceBean>, String>() {
            @Override
            public LoadResult<List<AppResourceBean>> load(String localPath) {
                // The first argument is always null here.
                return productApi.fetchAppResources(null, localPath);
            }
        };

        // The string "21" is passed to the runner together with the loader.
        final String localPath = String.valueOf(21);

        new AsyncTaskRunner<List<AppResourceBean>, String>(handler, localPath)
                .execute(loader, 2);
    }

    public void loadOverview() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InsuranceDetail>() {
            @Override
            public LoadResult<InsuranceDetail> fetch() {
                ProductSummary userProduct = getSession() == null ? null : getSession().toSummary();
                return repository.fetchInvestSummary(userProduct);
            }
        }).compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<LoadResult<InsuranceDetail>>(view, false) {
                    @Override
                    public void onNext(LoadResult<InsuranceDetail> result) {
                        // On failure the message is shown and the rookie section is left
                        // unchanged. On success the detail is passed through as is, even when it
                        // is null.
                        if (!result.success) {
                            view.showMessage(result.errorMessage);
                            return;
                        }

                        view.showRookieInfo(result.data);
                    }
                });
    }

    public void loadProductEntries() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InsuranceList>() {
            @Override
            public LoadResult<InsuranceList> fetch() {
                ProductSummary userProduct = getSession() == null ? null : getSession().toSummary();
                return repository.fetchInvestStats(userProduct);
            }
        }).compose(RxUtils.<InsuranceList>unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InsuranceList>(view, false) {
                    @Override
                    public void onNext(InsuranceList result) {
                        // A null list leaves both the title and the entries unchanged. A list with
                        // null items still updates the title but keeps the old entries.
                        if (result == null) {
                            return;
                        }
                        view.showEntryTitle(result.listName);
                        if (result.items == null) {
                            return;
                        }

                        // The list is cleared and refilled rather than replaced, because the
                        // adapter holds this same list object; refreshEntryList then notifies it.
                        entryItems.clear();
                        entryItems.addAll(result.items);

                        view.refreshEntryList();
                    }
                });
    }
}
