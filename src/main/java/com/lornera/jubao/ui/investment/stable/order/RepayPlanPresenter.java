/*
 * Presenter for the repayment-plan screen, making three independent requests through the same
 * pipeline: an observable built from a ResultSupplier, unwrapped from LoadResult, moved between
 * threads by ioToMain and bound to the view's lifecycle. loadRepayPlan fetches the plan for the
 * view's order id and hands it to showRepayPlan. loadResources fetches resource items and passes
 * any non-empty list to showResources. loadOrderInfo sends a typed request with the session
 * summary and opens withdrawal on success, while its errors go to the view's auth-failure handler.
 * Plan and order-info requests read getSession() without a null check, so a session must exist.
 */
package com.lornera.jubao.ui.investment.stable.order;

import android.text.TextUtils;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class RepayPlanPresenter extends AccountProvider {
    private RepayPlanView view;
    /**
     * Each service comes from its own ServiceFactory getter: invest from the product service,
     * order info from the account service and resources from the main service.
     */
    private InvestApi investService;
    private MainApi resourceService;
    private AccountApi orderService;

    private List<InvMyInvestDetailRepayPlanBean> records = new ArrayList<>();


    public RepayPlanPresenter(RepayPlanView view) {
        this.view = view;
        investService = ServiceFactory.getProductService();
        orderService = ServiceFactory.getAccountService();
        resourceService = ServiceFactory.getMainService();
    }

    /**
     * 提交请求，成功后打开提现页
     *
     * @param type 请求类型
     */
    public void loadOrderInfo(final int type) {
        // The request carries the session summary and the type code. The screen sends 4 for the
        // withdraw button.
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch() {
                return orderService.fetchOrderInfo(getSession().toSummary(), type);
            }
        }).compose(RxUtils.<String>unwrapResult()).compose(RxUtils.<String>ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver(view) {
            public void onSuccess(String s) {
                // The response string is not used; any successful result opens the withdraw page.
                view.openWithdraw();
            }

            @Override
            public void showError(String errCode, String errMsg) {
                view.handleAuthFailure(errCode, errMsg);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((String) o);
            }
        });
    }

    /**
     * 加载资源
     */
    public void loadResources(final String resourceType) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                // The first argument is always null; only the resource type varies.
                return resourceService.fetchResources(null, resourceType);

            }
        }).compose(RxUtils.<List<AppResourceBean>>unwrapResult()).compose(RxUtils.<List<AppResourceBean>>ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver(view, false) {
            @Override
            public boolean handleError(Throwable t) {
                // Returns true for every error, so a failed resource load gives no feedback and
                // the invest button keeps no resource listener.
                return true;
            }

            public void onResources(List<AppResourceBean> rs) {
                // An empty result is dropped, so showResources only sees non-empty lists.
                if (rs.size() != 0) {
                    view.showResources(rs);
                }
            }

            @Override
            public void onNext(Object o) {
                onResources((List<AppResourceBean>) o);
            }
        });
    }

    /**
     * 还款计划
     */
    public void loadRepayPlan() {
        final String orderId = view.getOrderId();
        // A null or empty order id sends no request, and the guide stays hidden.
        if (!TextUtils.isEmpty(orderId)) {
            RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestRepayPlanBean>() {
                @Override
                public LoadResult<InvMyInvestRepayPlanBean> fetch() {
                    // The last argument is fixed at 1 for every plan request.
                    return investService.fetchStableRepayPlan(getSession().toSummary(), orderId, 1);
                }
            }).compose(RxUtils.<InvMyInvestRepayPlanBean>unwrapResult()).compose(RxUtils.<InvMyInvestRepayPlanBean>ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver(view) {
                public void onPlanLoaded(InvMyInvestRepayPlanBean param) {
                    view.showRepayPlan(param);
                }

                @Override
                public void onNext(Object o) {
                    onPlanLoaded((InvMyInvestRepayPlanBean) o);
                }
            });
        }
    }
}
