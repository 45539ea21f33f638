/*
 * Loads paged product results for a keyword on an IO thread and merges them into one list on the
 * main thread. Page 1 replaces the list, later pages append to it, and the view is told to redraw
 * after each delivered page. The list is created once and never reassigned, because the adapter
 * holds the same reference.
 */
package com.lornera.jubao.ui.investment.stable.aggregation;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class AggregationPresenter extends AccountProvider {

    private AggregationView view;
    private InvestApi productApi;
    private List<InvestProduct> products;
    private String keyword;
    /**
     * Last page delivered, starting at 1. It only changes in onNext, so a request that delivers
     * nothing leaves it as is, and the next pull-up asks for the same page again.
     */
    private int currentPage = 1;

    public AggregationPresenter(AggregationView view,String keyword) {
        this.view = view;
        this.keyword = keyword;
        products = new ArrayList<>();
        productApi = ServiceFactory.getProductService();
    }

    public void loadPage(final int page) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestProduct>>() {
            @Override
            public LoadResult<List<InvestProduct>> fetch() {
                // Without a session, the request is sent with a null summary.
                ProductSummary summary = getSession() == null? null : getSession().toSummary();
                return productApi.fetchInvestRecordsPaged(summary,keyword,page);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvestProduct>>(view,true) {
                    @Override
                    public void onNext(List<InvestProduct> investProducts) {
                        if(investProducts != null) {
                            // For example, a refresh after pages 1 to 3 clears them before adding
                            // the new page 1, while loading page 4 keeps them and appends.
                            if(page == 1) {
                                products.clear();
                            }
                            products.addAll(investProducts);
                        }
                        // Recorded even when the delivered list is null, so a null page 2 still
                        // makes the next pull-up request page 3.
                        currentPage = page;
                        view.onDataLoaded();
                    }
                });
    }

    public List<InvestProduct> getProducts() {
        return products;
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadNextPage() {
        loadPage(currentPage+1);
    }
}
