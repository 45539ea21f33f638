/*
 * Loads held and history investment orders page by page and pushes them to a StableOrderView.
 * orderLists holds one list per tab, index 0 for held and 1 for history. Each first-page load
 * clears its tab's list and resets its page counter, while each next-page load appends and
 * advances it. Every request goes through RxUtils to unwrap the result, move from IO to the main
 * thread and follow the view's lifecycle. pageSize is sent as given and stays 0 until setPageSize
 * is called.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class StableOrderPresenter extends AccountProvider {

    public int category; //持有项目请求所带的项目类别

    private StableOrderView view;
    private InvestApi service;
    /**
     * getOrderLists returns this same object, so callers see every later clear and append.
     */
    private List<List<InvMyInvestOrderBean>> orderLists;

    /**
     * Tab indices that also index orderLists; toApiType turns them into request types 1 and 2.
     */
    private int heldTab = 0;
    private int historyTab = 1;

    private int pageSize;
    /**
     * Last page number loaded with rows, per tab; next-page requests ask for this plus one.
     */
    private int heldPage = 1;
    private int historyPage = 1;

    public StableOrderPresenter(StableOrderView view) {
        this.view = view;
        this.service = ServiceFactory.getProductService();
        // Both inner lists exist from the start, so get(heldTab) and get(historyTab) never go out
        // of range.
        orderLists = new ArrayList<>();
        orderLists.add(new ArrayList<InvMyInvestOrderBean>());
        orderLists.add(new ArrayList<InvMyInvestOrderBean>());
    }

    private void loadHeldFirstPage() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Always asks for page 1, with held request type 1 and the current category.
                return service.fetchInvestProfile(getSession().toSummary(),StableOrderPage.toApiType(heldTab),category,1,pageSize);
            }
        }).compose(RxUtils.<InvMyInvestProfileBean>unwrapResult())
                .compose(RxUtils.<InvMyInvestProfileBean>ioToMain())
                .compose(RxUtils.<InvMyInvestProfileBean>bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view) {
                    @Override
                    public void onNext(InvMyInvestProfileBean data) {
                        onProfileLoaded(data);
                    }

                    public void onProfileLoaded(InvMyInvestProfileBean data){

                        // Cleared before the null check, so a null response leaves the held list
                        // empty.
                        orderLists.get(heldTab).clear();

                        if(data != null ){
                            // Only the held first page updates the profile summary.
                            view.showProfile(data);
                            if (data.orders != null && !data.orders.isEmpty()) {
                                orderLists.get(heldTab).addAll(data.orders);
                                // Reset only when rows arrive, so an empty first page keeps the
                                // old page number.
                                heldPage = 1;
                            }
                        }

                        // The end is reached when nothing arrived or the batch size is not a
                        // multiple of 10; e.g. 7 orders flags no more, 10 does not, and an exact
                        // final 10 needs one more empty request to flag it.
                        if(data == null || data.orders == null || data.orders.isEmpty() || (data.orders != null && data.orders.size()%10 != 0)){
                            view.showNoMore(heldTab);
                        }
                        // Runs after the list update, and also when data is null.
                        view.showOrders(heldTab,data);
                    }
                });
    }

    private void loadHistoryFirstPage() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // History requests use the full-profile call with type 2 and carry no category.
                return service.fetchInvestProfileFull(getSession().toSummary(), StableOrderPage.toApiType(historyTab),1,pageSize);
            }
        }).compose(RxUtils.<InvMyInvestProfileBean>unwrapResult())
                .compose(RxUtils.<InvMyInvestProfileBean>ioToMain())
                .compose(RxUtils.<InvMyInvestProfileBean>bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view, false) {
                    @Override
                    public void onNext(InvMyInvestProfileBean data) {
                        onProfileLoaded(data);
                    }

                    public void onProfileLoaded(InvMyInvestProfileBean data){

                        // Unlike the held load, history never calls showProfile.
                        orderLists.get(historyTab).clear();

                        if (data != null && data.orders != null && !data.orders.isEmpty()) {
                            orderLists.get(historyTab).addAll(data.orders);
                            historyPage = 1;
                        }
                        if(data == null || data.orders == null || data.orders.isEmpty() || (data.orders != null && data.orders.size()%10 != 0)){
                            view.showNoMore(historyTab);
                        }
                        view.showOrders(historyTab,data);
                    }
                });
    }

    private void loadHeldNextPage() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Requests the page after heldPage; heldPage advances only in onNext with rows, so
                // an empty or failed response leaves it unchanged and the next pull asks for the
                // same page again.
                return service.fetchInvestProfile(getSession().toSummary(), StableOrderPage.toApiType(heldTab),category,heldPage+1,pageSize);
            }
        }).compose(RxUtils.<InvMyInvestProfileBean>unwrapResult())
                .compose(RxUtils.<InvMyInvestProfileBean>ioToMain())
                .compose(RxUtils.<InvMyInvestProfileBean>bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view, false) {
                    @Override
                    public void onNext(InvMyInvestProfileBean data) {
                        onProfileLoaded(data);
                    }

                    public void onProfileLoaded(InvMyInvestProfileBean data){

                        if (data != null && data.orders != null && !data.orders.isEmpty()) {
                            // Appends rather than clears, keeping earlier pages in the held list.
                            orderLists.get(heldTab).addAll(data.orders);
                            heldPage ++;
                        }

                        if(data == null || data.orders == null || data.orders.isEmpty() || (data.orders != null && data.orders.size()%10 != 0)){
                            view.showNoMore(heldTab);
                        }
                        view.showOrders(heldTab,data);
                    }
                });
    }

    private void loadHistoryNextPage() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestProfileBean>() {
            @Override
            public LoadResult<InvMyInvestProfileBean> fetch() {
                // Mirrors loadHeldNextPage for the history list, without category.
                return service.fetchInvestProfileFull(getSession().toSummary(), StableOrderPage.toApiType(historyTab),historyPage+1,pageSize);
            }
        }).compose(RxUtils.<InvMyInvestProfileBean>unwrapResult())
                .compose(RxUtils.<InvMyInvestProfileBean>ioToMain())
                .compose(RxUtils.<InvMyInvestProfileBean>bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestProfileBean>(view, false) {
                    @Override
                    public void onNext(InvMyInvestProfileBean data) {
                        onProfileLoaded(data);
                    }

                    public void onProfileLoaded(InvMyInvestProfileBean data){

                        if (data != null && data.orders != null && !data.orders.isEmpty()) {
                            orderLists.get(historyTab).addAll(data.orders);
                            historyPage ++;
                        }
                        if(data == null || data.orders == null || data.orders.isEmpty() || (data.orders != null && data.orders.size()%10 != 0)){
                            view.showNoMore(historyTab);
                        }
                        view.showOrders(historyTab,data);
                    }
                });
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<List<InvMyInvestOrderBean>> getOrderLists() {
        return orderLists;
    }


    /**
     * Any index other than heldTab, not just historyTab, loads history.
     */
    public void loadFirstPage(int currentItem) {
        if (currentItem == heldTab) {
            loadHeldFirstPage();
        }else {
            loadHistoryFirstPage();
        }
    }

    public void loadNextPage(int currentItem) {
        if (currentItem == heldTab) {
            loadHeldNextPage();
        }else {
            loadHistoryNextPage();
        }
    }

    /**
     * Fetches record types with the withdraw flag as given and hands the list straight to
     * showRecordTypes; it shares no state with the order loads.
     */
    public void loadRecordTypes(final int withdraw) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<ActAssetrecordTypeBean.Item>>() {
            @Override
            public LoadResult<List<ActAssetrecordTypeBean.Item>> fetch() {
                return service.fetchAssetRecordTypes(getSession().toSummary(), withdraw);
            }
        }).compose(RxUtils.<List<ActAssetrecordTypeBean.Item>>unwrapResult())
                .compose(RxUtils.<List<ActAssetrecordTypeBean.Item>>ioToMain())
                .compose(RxUtils.<List<ActAssetrecordTypeBean.Item>>bindLifecycle(view))
                .subscribe(new BaseObserver<List<ActAssetrecordTypeBean.Item>>(view) {
                    @Override
                    public void onNext(List<ActAssetrecordTypeBean.Item> data) {
                        onRecordTypesLoaded(data);
                    }

                    public void onRecordTypesLoaded(List<ActAssetrecordTypeBean.Item> data){
                        view.showRecordTypes(data);
                    }
                });
    }
}
