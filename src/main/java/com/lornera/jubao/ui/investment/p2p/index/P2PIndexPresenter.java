/*
 * Drives the P2P index screen by loading resource items, the first product page and the
 * collective-investment list, then pushing each result to P2PIndexView. Resources and products run
 * through AsyncTaskRunner and come back to one ActivityHandler, which hides the loading state and
 * dispatches on the message code (1 resources, 2 refresh, 3 load more). Collective products go
 * through an Rx chain instead, which fills collectiveProducts before telling the view to redraw.
 * The view is given the products and collectiveProducts lists themselves, so they are cleared and
 * refilled in place rather than replaced.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class P2PIndexPresenter extends AccountProvider {
    private P2PIndexView view;
    private MainApi resourceRepository;
    private InvestApi productRepository;
    private ActivityHandler handler;

    /**
     * Holds the filtered list shown on screen; a refresh clears it before filterProducts appends
     * into it.
     */
    private List<InvestProduct> products;
    /**
     * Reset to 1 on each successful refresh and advanced by one on each successful load-more.
     */
    private int pageIndex = 1;

    private List<InvProductCollectiveBean> collectiveProducts;
    private CollectiveInvestApi collectiveRepository;

    public P2PIndexPresenter(P2PIndexView view) {
        this.view = view;
        this.resourceRepository = ServiceFactory.getMainService();
        this.productRepository = ServiceFactory.getProductService();

        this.products = new ArrayList<InvestProduct>();

        collectiveProducts=new ArrayList<InvProductCollectiveBean>();
        collectiveRepository = ServiceFactory.getHomeService();
        // Must run after view is set, because the handler is built from view.getContext() cast to
        // Activity; a context that is not an Activity fails with ClassCastException.
        initHandler();
    }

    private void loadProducts(int messageType, int page) {
        DataLoader<List<InvestProduct>, Integer> loader=new DataLoader<List<InvestProduct>, Integer>() {
            @Override
            public LoadResult<List<InvestProduct>> load(Integer pageNum) {
                ProductInfo userAccount= getSession();
                // Without a session the id is the empty string; otherwise it is the session's
                // productCode as text.
                String userId=(userAccount==null?"":String.valueOf(userAccount.productCode));
                return productRepository.fetchInvestRecords(userId,2,
                        pageNum, "0", "0", "0");
             }
        };
        AsyncTaskRunner<List<InvestProduct>, Integer> runner=
                new AsyncTaskRunner<List<InvestProduct>, Integer>(handler, page);
        // The messageType passed to execute is the code the handler switches on, so
        // refreshProducts' 2 routes the result to handleRefreshMessage.
        runner.execute(loader, messageType);
    }

    /**
     * A failure shows the error message. A null or empty list leaves the screen unchanged. If
     * several beans share a type, the last one wins.
     */
    private void handleResourceMessage(Message message) {
        LoadResult<List<AppResourceBean>> result=(LoadResult<List<AppResourceBean>>)message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
            return;
        }

        if (result.data == null || result.data.isEmpty()) {
            return;
        }

        List<AppResourceBean.AppResourceItem> topItems=null;
        List<AppResourceBean.AppResourceItem> bottomItems=null;

        for(AppResourceBean bean:result.data) {
            if (bean.type==null) continue;

            // Switching on the boxed Integer unboxes it, which is why null types are skipped
            // above; types other than 19 and 20 are ignored.
            switch(bean.type) {
                case 19:
                    topItems=bean.datalist;
                    break;
                case 20:
                    bottomItems=bean.datalist;
                    break;
            }
        }

        if (topItems!=null) {
            view.showTopItems(topItems);
        }

        if (bottomItems!=null) {
            view.showBottomItems(bottomItems);
        }
    }

    private void handleRefreshMessage(Message message) {
        // Called before the result check so the request ends on failure as well as on success.
        view.finishRequest();
        LoadResult<List<InvestProduct>> result=(LoadResult<List<InvestProduct>>)message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null) {
            products.clear();
            // The raw page is not shown as it is: filterProducts keeps at most three entries, so a
            // refresh displays up to three products.
            filterProducts(result.data);
            view.showProducts(products);

            pageIndex=1;
        }else {
            products.clear();
            view.showProducts(products);
        }
    }

    private void handleLoadMoreMessage(Message message) {
        view.finishRequest();
        LoadResult<List<InvestProduct>> result = (LoadResult<List<InvestProduct>>) message.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else if (result.data != null) {
            // Load-more pages skip filterProducts, and appendProducts receives the whole
            // accumulated list rather than just the new page.
            products.addAll(result.data);
            view.appendProducts(products);

            pageIndex++;
        }
    }

    private void initHandler() {
        handler=new ActivityHandler((Activity)view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Every result, including failures and unknown codes, hides the loading indicator
                // before dispatch.
                view.hideLoading();

                switch(msg.what) {
                    case 1:
                        handleResourceMessage(msg);
                        break;
                    case 2:
                        handleRefreshMessage(msg);
                        break;
                    case 3:
                        handleLoadMoreMessage(msg);
                        break;
                }
            }
        };
    }

    //最多加入3个未售罄的产品；若一个都没有，则改用最多3个售罄的产品
    public List<InvestProduct> filterProducts(List<InvestProduct> list){
        // Example: statuses [5, 1, 5, 1, 1, 1] keep the second, fourth and fifth items, stop
        // before the sixth, and set the two status-5 items aside; if all four items of [5, 5, 5,
        // 5] were status 5, the first three would be used instead.
        List<InvestProduct> bottomList = new ArrayList();
        int count = 0;
        for(InvestProduct invest:list){
            if(3==count){
                break;
            }
            // A null status counts as not sold out.
            if(invest.status != null && 5== invest.status.intValue()){
                    if (3!=bottomList.size()) {
                        bottomList.add(invest);
                    }

            }else {
                products.add(invest);
                count++;
            }

        }
        // Because this appends to the shared products field and returns it, callers must clear
        // that list first, as handleRefreshMessage does.
        if(products==null || products.size()==0){
            products.clear();
            products.addAll(bottomList);
        }
        return products;
    }

    public List<InvestProduct> getProducts() {
        return products;
    }

    public void loadResources() {
        DataLoader<List<AppResourceBean>, String> loader=new DataLoader<List<AppResourceBean>, String>() {
            @Override
            public LoadResult<List<AppResourceBean>> load(String param) {
                // The param is the "19,20" string given to the runner, matching the two type codes
                // handleResourceMessage reads.
                return resourceRepository.fetchResources(null, param);
            }
        };
        AsyncTaskRunner<List<AppResourceBean>, String> runner=
                new AsyncTaskRunner<List<AppResourceBean>, String>(handler, "19,20");
        runner.execute(loader, 1);
    }

    public void refreshProducts() {
        loadProducts(2, 1);
    }

    // 获取集合投资项目列表
    public List<InvProductCollectiveBean> getCollectiveProducts() {
        return collectiveProducts;
    }
    //加载集合投资项目列表
    public void loadCollectiveProducts() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvProductCollectiveBean>>() {
            @Override
            public LoadResult<List<InvProductCollectiveBean>> fetch() {
                // summary stays null when there is no session or when toSummary() returns null,
                // and in that case it is sent as null.
                ProductSummary summary = null;
                if (getSession() != null) {
                    //如果已经登录，则获取产品汇总信息
                    if (getSession().toSummary() != null) {
                        summary = getSession().toSummary();
                    }
                }
                final int status=1;
                return collectiveRepository.fetchCollectiveProducts(summary,status, 1);
            }
        })
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver(view) {

                    public void onProductsLoaded(List<InvProductCollectiveBean> invProductList) {
                        // The list is cleared and refilled in place so any holder of
                        // getCollectiveProducts() sees the new items.
                        collectiveProducts.clear();
                        collectiveProducts.addAll(invProductList);
                    }

                    // showCollectiveProducts carries no data, so it relies on onNext having
                    // refilled collectiveProducts before this runs.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.showCollectiveProducts();
                    }

                    @Override
                    public void onNext(Object invProductList) {
                        // BaseObserver is used raw, so the item arrives as an Object and is cast
                        // to a List here.
                        onProductsLoaded((List) invProductList);
                    }
                });
    }
}
