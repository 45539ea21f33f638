/*
 * Fetches an order's detail and its repayment plan for the signed-in user and hands each result to
 * the view. Each request goes through RxUtil.commonTrans and a CommonSubscriber bound to the view,
 * and is registered with addSubscribe in the base presenter. The two loads are independent, so the
 * view may receive them in either order.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.OrderDetailBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;

import java.util.List;

public class OrderDetailPresenter extends BaseRxPresenter<OrderDetailView> {
    private final OrderRepository orderRepository = new OrderRepository();

    public OrderDetailPresenter(OrderDetailView mView) {
        super(mView);
    }

    public void loadDetail(String orderId) {
        addSubscribe(orderRepository
                .getOrderDetail(UserManager.getInstance().getUser().getId(), orderId)
                .compose(RxUtil.<OrderDetailBean>commonTrans())
                .subscribeWith(new CommonSubscriber<OrderDetailBean>(mView) {
                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        onDetailLoaded(orderDetailBean);
                    }

                    public void onDetailLoaded(OrderDetailBean detail) {
                        // Qualified with the outer class to reach the presenter's view field from
                        // inside the anonymous subscriber.
                        OrderDetailPresenter.this.mView.showOrderDetail(detail);
                    }
                }));
    }

    /**
     * Fetches the whole plan at once; the view only stores the result until the plan row is
     * tapped.
     */
    public void loadRepayPlans(String orderId) {
        addSubscribe(orderRepository
                .getRepayPlan(UserManager.getInstance().getUser().getId(), orderId)
                .compose(RxUtil.<List<RepayPlainBean>>commonTrans())
                .subscribeWith(new CommonSubscriber<List<RepayPlainBean>>(mView) {
                    @Override
                    public void onNext(List<RepayPlainBean> repayPlainBeans) {
                        onRepayPlansLoaded(repayPlainBeans);
                    }

                    public void onRepayPlansLoaded(List<RepayPlainBean> list) {
                        OrderDetailPresenter.this.mView.showRepayPlans(list);
                    }
                }));
    }
}
