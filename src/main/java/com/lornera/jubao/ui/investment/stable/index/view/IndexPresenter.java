/*
 * Loads grouped product lists and routes product clicks for an index view. Network calls run
 * through AsyncTaskRunner, and their results come back on a handler bound to the view's Activity,
 * which tells them apart by message code. Code 1 carries a list load and code 3 carries a web-page
 * URL request. The loaded groups live in one list owned by the presenter, which is cleared and
 * refilled in place on each successful load before the view is told to refresh. A click needs a
 * session; without one the view opens login.
 */
package com.lornera.jubao.ui.investment.stable.index.view;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexPresenter extends AccountProvider {
    private IndexView view;
    private InvestApi productRepo;
    private MainApi productApi;
    private ActivityHandler handler;
    /**
     * Stays the same instance for the presenter's life, so the reference handed out by getProducts
     * keeps showing the latest groups after handleListResult refills it.
     */
    private List<ProductItem> products;
    /**
     * When false, loaded groups with null or empty products are dropped; when true, every group is
     * kept as returned. It is read when a result arrives, not when the load starts.
     */
    private boolean filterEnabled = false;
    /**
     * Becomes the type argument of fetchRepayItems; a change affects only loads started
     * afterwards.
     */
    private int listType = 1;

    public IndexPresenter(IndexView view) {
        this.view = view;
        products = new ArrayList<ProductItem>();
        productRepo = ServiceFactory.getProductService();
        productApi = ServiceFactory.getMainService();
        // The view's context must be an Activity, or this cast throws ClassCastException.
        handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Hides loading for every result message, whether or not that request showed an
                // indicator.
                view.hideLoading();
                switch (msg.what) {
                    case 1:
                        handleListResult(msg);
                        break;
                    case 3:
                        handleUrlResult(msg);
                        break;
                }
            }
        };
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Without a session the user is sent to login and productType is never examined. Types 1, 2
     * and any unlisted type all open the same product screen, 4 opens transfer detail, 5 asks the
     * server for a web URL, and 7 opens the detail screen.
     */
    public void onItemClick(String productId, Integer productType) {
        if (getSession() == null) {
            view.openLogin();
        } else {
            switch (productType) {
                case 1:{
                    view.openProduct(productId, productType);
                    break;
                }
                case 2:{
                    view.openProduct(productId, productType);
                    break;
                }
                case 4: {
                    view.openTransferDetail(productId);
                    break;
                }
                case 5: {
                    //跳转到h5页面
                    view.showLoading();
                    // The indicator shown above is hidden by the handler when the code 3 result
                    // arrives, success or failure.
                    requestAppResource(productId);
                    break;
                }
                case 7: {
                    view.openDetail(productId);
                    break;
                }

                default:{
                    view.openProduct(productId, productType);
                    break;
                }
            }
        }
    }

    /**
     * Reached only from onItemClick after its session check, so getSession() is non-null here. The
     * user id field is filled from the session's productCode and the channel is fixed. The result
     * is posted with code 3, which the handler sends to handleUrlResult.
     */
    private void requestAppResource(String id) {
        AppResourceBean.AppResourceItem item = new AppResourceBean.AppResourceItem();
        item.userId = getSession().productCode;
        item.resource_id = id;
        item.channel = "WapInsurance";

        AsyncTaskRunner runner = new AsyncTaskRunner<UrlBean, AppResourceBean.AppResourceItem>(handler, item);
        runner.execute(new DataLoader<UrlBean, AppResourceBean.AppResourceItem>() {
            @Override
            public LoadResult<UrlBean> load(AppResourceBean.AppResourceItem input) {
                return productApi.getAppResourceUrl(input);
            }
        }, 3);
    }

    /**
     * On failure the server's message is shown. On success with null data or an empty URL nothing
     * further happens, since loading is already hidden.
     */
    private void handleUrlResult(Message msg) {
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            if (result.data != null && !CommonUtil.isEmpty(result.data.url)) {
                view.openWebPage(result.data.url);
            }
        }
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public List<ProductItem> getProducts() {
        return products;
    }

    /**
     * Copying listType into a final local fixes the type for this request, so a setListType call
     * during the load affects only later loads. Without a session the loader receives a null
     * summary. Code 1 routes the result to handleListResult.
     */
    public void loadProducts() {
        final int type = listType;

        AsyncTaskRunner runner = new AsyncTaskRunner<List<ProductItem>, ProductSummary>(handler, getSession() == null ? null : getSession().toSummary());
        runner.execute(new DataLoader<List<ProductItem>, ProductSummary>() {
            @Override
            public LoadResult<List<ProductItem>> load(ProductSummary input) {
                return productRepo.fetchRepayItems(input, type);
            }
        }, 1);
    }

    /**
     * A successful result with null data leaves the current list and view untouched. Otherwise the
     * old groups are replaced in full, not merged, and then the view refreshes.
     */
    private void handleListResult(Message msg) {
        LoadResult<List<ProductItem>> result = (LoadResult<List<ProductItem>>) msg.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            if (result.data == null) {
                return;
            }
            if (!filterEnabled) {
                filterEmptyProducts(result.data);
            }
            products.clear();
            products.addAll(result.data);
            view.refresh();
        }
    }

    /**
     * Removes through the iterator so the list can shrink during the loop without
     * ConcurrentModificationException, and changes the caller's list in place. Example: groups A
     * with two products, B with an empty list and C with null products leave only A.
     */
    private void filterEmptyProducts(List<ProductItem> items) {
        Iterator<ProductItem> it = items.iterator();
        while (it.hasNext()) {
            ProductItem item = it.next();
            if (item.products == null || item.products.isEmpty()) {
                it.remove();
            }
        }
    }
}
