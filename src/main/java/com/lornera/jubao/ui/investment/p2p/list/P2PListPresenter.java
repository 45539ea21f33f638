/*
 * Loads filtered P2P product pages, filter definitions and a notice tip for P2PListView. Each is
 * an AsyncTaskRunner job whose result arrives at one ActivityHandler keyed by message code (2
 * refresh, 3 load more, 4 filters, 5 tip). applyFilter and updateFilterOptions write filterState,
 * and each product load reads it, so callers store a filter and then call refreshProducts.
 * products is the list the activity's adapter draws, so it is changed in place, and page tracks
 * the last page loaded.
 */
package com.lornera.jubao.ui.investment.p2p.list;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.P2PFilterBean;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.investment.p2p.filter.FilterData;
import com.lornera.jubao.ui.investment.p2p.filter.FilterDataHelper;

import java.util.ArrayList;
import java.util.List;

public class P2PListPresenter extends AccountProvider {
    private P2PListView view;
    private ActivityHandler handler;
    private FilterDataHelper filterState;

    private InvestApi productRepository;
    private final MainApi tipRepository;

    private List<InvestProduct> products;
    /**
     * The last page loaded successfully; loadMoreProducts asks for page + 1.
     */
    private int page = 1;

    public P2PListPresenter(P2PListView view) {
        this.filterState = new FilterDataHelper();
        this.view = view;
        this.productRepository = ServiceFactory.getProductService();
        this.tipRepository = ServiceFactory.getMainService();

        this.products = new ArrayList<InvestProduct>();
        initHandler();
    }

    private void loadProducts(int messageType, int page) {
        DataLoader<List<InvestProduct>, Integer> loader = new DataLoader<List<InvestProduct>, Integer>() {
            @Override
            public LoadResult<List<InvestProduct>> load(Integer param) {
                ProductInfo userAccount = getSession();
                String userId = (userAccount == null ? "" : String.valueOf(userAccount.productCode));
                // The filter state is read inside load(), so it reflects whatever was stored
                // before the job ran.
                List<OptionItem> options = filterState.flattenOptions();
                FilterData filterData = filterState.getFilter();
                return productRepository.fetchInvestRecordsFiltered(
                        userId,
                        2,
                        param,
                        String.valueOf(filterData.sortIndex),
                        String.valueOf(filterData.maxValue),
                        String.valueOf(filterData.minValue),
                        options, filterData.rangeLabel);
            }
        };
        AsyncTaskRunner<List<InvestProduct>, Integer> runner =
                new AsyncTaskRunner<List<InvestProduct>, Integer>(handler, page);
        runner.execute(loader, messageType);
    }

    private void handleTipMessage(Message message) {
        LoadResult<List<NoticeItem>> result = (LoadResult<List<NoticeItem>>) message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null && !result.data.isEmpty()) {
            // Only the first notice is shown; an empty list keeps the current tip.
            NoticeItem item = result.data.get(0);
            view.showTip(item);
        }
    }

    private void handleRefreshMessage(Message message) {
        // Ends the pull-to-refresh state whatever the outcome.
        view.finishRefresh();
        LoadResult<List<InvestProduct>> result = (LoadResult<List<InvestProduct>>) message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null) {
            // Replaced in place, not reassigned, because the adapter holds this same list.
            products.clear();
            products.addAll(result.data);
            view.showProducts(products);

            page = 1;
        }
    }

    private void handleLoadMoreMessage(Message message) {
        view.finishRefresh();
        LoadResult<List<InvestProduct>> result = (LoadResult<List<InvestProduct>>) message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null) {
            products.addAll(result.data);
            // Only the new page goes to showProducts, so the view's size check sees, for example,
            // 10 items rather than the running total.
            view.showProducts(result.data);

            // page advances only on success: from 1, a load-more requests 2 and page becomes 2; if
            // it fails, the next pull asks for 2 again.
            page++;
        }
    }

    private void handleFilterMessage(Message message) {
        LoadResult<List<P2PFilterBean>> result = (LoadResult<List<P2PFilterBean>>) message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null && !result.data.isEmpty()) {
            // A null or empty list leaves the previous filter types in place.
            filterState.loadFilterTypes(result.data);
        }
    }

    private void initHandler() {
        handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every code, including tip and filter results, so any finished request
                // hides the loading indicator.
                view.hideLoading();

                switch (msg.what) {
                    case 2:
                        handleRefreshMessage(msg);
                        break;
                    case 3:
                        handleLoadMoreMessage(msg);
                        break;
                    case 4:
                        handleFilterMessage(msg);
                        break;
                    case 5:
                        handleTipMessage(msg);
                        break;
                }
            }
        };
    }

    public void applyFilter(int res, int per, String sort) {
        // Only stores the values; no request starts until refreshProducts is called.
        filterState.setFilterRange(res, per, sort);
    }

    public void updateFilterOptions(List<FilterData.FilterType> types) {
        filterState.saveSelection(types);
    }

    public List<InvestProduct> getProducts() {
        return products;
    }

    public void loadTips() {
        DataLoader<List<NoticeItem>, String> loader = new DataLoader<List<NoticeItem>, String>() {
            @Override
            public LoadResult<List<NoticeItem>> load(String param) {
                // The runner's empty param is ignored, and the notice request is fixed.
                return tipRepository.fetchNotices(null, 37);
            }
        };
        AsyncTaskRunner<List<NoticeItem>, String> runner =
                new AsyncTaskRunner<List<NoticeItem>, String>(handler, "");
        runner.execute(loader, 5);
    }

    public void loadFilters() {
        DataLoader<List<P2PFilterBean>, String> loader = new DataLoader<List<P2PFilterBean>, String>() {
            @Override
            public LoadResult<List<P2PFilterBean>> load(String param) {
                return productRepository.fetchP2pFilters();
            }
        };
        AsyncTaskRunner<List<P2PFilterBean>, String> runner =
                new AsyncTaskRunner<List<P2PFilterBean>, String>(handler, "");
        runner.execute(loader, 4);
    }

    public void refreshProducts() {
        // Always requests page 1 under code 2, which resets page on success.
        loadProducts(2, 1);
    }

    public void loadMoreProducts() {
        loadProducts(3, page + 1);
    }

    public List<FilterData.FilterType> getFilterOptions() {
        return filterState.getTypes();
    }
}
