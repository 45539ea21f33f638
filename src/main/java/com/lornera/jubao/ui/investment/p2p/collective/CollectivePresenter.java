/*
 * Loads pages of collective investment products in the background and keeps them in one list
 * shared with the screen. loadProducts either restarts from page 1 or asks for the page after the
 * last one merged. Results are merged into the list on the main thread, and the view is told
 * through onListLoaded when the stream completes. The view reads the list through getProducts and
 * refreshes its adapter itself.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class CollectivePresenter extends AccountProvider {
    private CollectiveView view;
    /**
     * The same instance is handed out by getProducts, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<InvProductCollectiveBean> products;
    private CollectiveInvestApi repository;
    /**
     * The last page successfully merged; it advances only when a load-more returns items.
     */
    int pageNumber = 1;

    public CollectivePresenter(CollectiveView view) {
        this.view = view;
        this.products = new ArrayList<InvProductCollectiveBean>();
        // Collective product requests go through the service returned by getHomeService.
        this.repository = ServiceFactory.getHomeService();
    }

    public void loadProducts(final boolean loadMore) {
        RxUtils
                .createObservable(new RxUtils.ResultSupplier<List<InvProductCollectiveBean>>() {
                    @Override
                    public LoadResult<List<InvProductCollectiveBean>> fetch() {
                        // Sends the session summary, or null when there is no session or it yields
                        // no summary.
                        ProductSummary summary = getSession() != null && getSession().toSummary() != null ? getSession().toSummary() : null;
                        // A local page number computed on the worker thread; the field changes
                        // only in onNext, e.g. field 3 with loadMore requests page 4.
                        int pageNumber = loadMore ? CollectivePresenter.this.pageNumber + 1 : 1;
                        return repository.fetchCollectiveProducts(summary, 2, pageNumber);
                    }
                })
                .compose(RxUtils.<List<InvProductCollectiveBean>>unwrapResult())
                .compose(RxUtils.<List<InvProductCollectiveBean>>ioToMain())
                .compose(RxUtils.<List<InvProductCollectiveBean>>bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvProductCollectiveBean>>(view) {
                    @Override
                    public void onNext(List<InvProductCollectiveBean> products) {
                        handleProducts(products);
                    }

                    public void handleProducts(List<InvProductCollectiveBean> products) {
                        // A null or empty page changes nothing: a refresh keeps the old list, and
                        // a load-more keeps pageNumber, so the next pull-up asks for the same page
                        // again.
                        if (products != null && products.size() != 0) {
                            if (loadMore) {
                                CollectivePresenter.this.products.addAll(products);
                                CollectivePresenter.this.pageNumber++;
                            } else {
                                CollectivePresenter.this.pageNumber = 1;
                                CollectivePresenter.this.products.clear();
                                CollectivePresenter.this.products.addAll(products);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs after onNext has merged the page, so the view sees the updated
                        // list; Rx does not call onComplete when the stream ends in an error.
                        CollectivePresenter.this.view.onListLoaded(loadMore);
                    }
                });
    }

    public List<InvProductCollectiveBean> getProducts() {
        return this.products;
    }

}
