/*
 * Fetches data and runs actions for one fixed-term investment order and hands each result to a
 * DetailView. Every public method builds the same chain: a ResultSupplier calls InvestApi or
 * MainApi and returns a LoadResult, which then passes through unwrapResult, ioToMain and
 * bindLifecycle with the view before a BaseObserver built on the view receives the payload. The
 * methods share no state beyond the view and the two API objects, so the view can call them in any
 * order and as often as it needs.
 */
package com.lornera.jubao.ui.investment.stable.order.detail;

import android.widget.Toast;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

/**
 * getSession comes from AccountProvider; most requests send the session's summary,
 * cancelAutoInvest passes the session itself, and loadTransferInfo and loadResources send none.
 */
public class DetailPresenter extends AccountProvider {

    private DetailView view;
    private InvestApi investRepo;
    private MainApi resourceRepo;

    /**
     * Both APIs are taken from ServiceFactory once, here, and the same view is given to
     * bindLifecycle and to every observer.
     */
    public DetailPresenter(DetailView view) {
        this.view = view;
        investRepo = ServiceFactory.getInvestApi();
        resourceRepo = ServiceFactory.getMainApi();
    }

    /**
     * 加载定期订单详情
     */
    public void loadInvestDetail(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestDetailBean>() {
            @Override
            public LoadResult<InvMyInvestDetailBean> fetch() {
                return investRepo.fetchInvestDetail(getSession().toSummary(), orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestDetailBean>(view) {
                    @Override
                    public void onNext(InvMyInvestDetailBean data) {
                        // Only an unwrapped, successful detail reaches showDetail; errors take
                        // BaseObserver's own path with the view.
                        view.showDetail(data);
                    }
                });

    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return investRepo.fetchInvestCode(getSession().toSummary(), orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(String smsId) {
                        // The string from fetchInvestCode is never read; any successful result
                        // alone triggers onOrderCancelled.
                        view.onOrderCancelled();
                    }
                });
    }

    /**
     * 订单转让信息
     */
    public void loadTransferInfo(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvMyTransferInfoBean>>() {
            @Override
            public LoadResult<List<InvMyTransferInfoBean>> fetch() {
                return investRepo.fetchTransferInfos(orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvMyTransferInfoBean>>(view) {
                    @Override
                    public void onNext(List<InvMyTransferInfoBean> data) {
                        view.showTransferList(data);
                    }
                });

    }

    /**
     * 取消续投
     */
    public void cancelAutoInvest(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return investRepo.cancelReinvest(getSession(), orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<String>(view) {
                    // Replaces the error path for this request only: the message is appended to a
                    // fixed prefix and shown as a short toast on the application instance, not
                    // through the view.
                    @Override
                    public void showError(String code, String msg) {
                        Toast.makeText(EkApp.getInstance(), "取消续投失败！" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String smsId) {
                        // As in cancelOrder, the returned string is ignored and success alone
                        // calls onAutoInvestCancelled.
                        view.onAutoInvestCancelled();
                    }
                });

    }

    /**
     * 还款计划
     */
    public void loadRepayPlan(final String orderId) {

        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvMyInvestDetailRepayPlanBean>>() {
            @Override
            public LoadResult<List<InvMyInvestDetailRepayPlanBean>> fetch() {
                return investRepo.fetchDetailRepayPlan(getSession().toSummary(), orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<InvMyInvestDetailRepayPlanBean>>(view) {
                    @Override
                    public void onNext(List<InvMyInvestDetailRepayPlanBean> data) {
                        view.showRepayPlan(data);
                    }
                });
    }

    /**
     * Unlike the other requests, the observer here gets false as a second argument and overrides
     * handleError.
     */
    public void loadResources(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                // Only the order id narrows the resources; no name is given.
                return resourceRepo.fetchAppResources(null, orderId);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<List<AppResourceBean>>(view, false) {
                    @Override
                    public void onNext(List<AppResourceBean> data) {
                        // An empty list leaves the view untouched, so showResources only receives
                        // lists with at least one item.
                        if (data.size() != 0) {
                            view.showResources(data);
                        }
                    }

                    // Errors from this request get no handling in this code beyond returning true.
                    @Override
                    public boolean handleError(Throwable e) {
                        return true;
                    }
                });
    }
}
