/*
 * Loads pages of orders for the current user from OrderRepository and hands them to OrderView.
 * pageIndex records the last page loaded without error, so a pull-up asks for the next page while
 * a refresh asks for page 1. For type 1, the page is cut down to orders with time left, and each
 * one's remaining seconds are split into hours, munites and seconds.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BaseRxPresenter<OrderView> {
    private int pageIndex = 1;

    public final OrderRepository repository = new OrderRepository();

    public OrderPresenter(OrderView mView) {
        super(mView);
    }

    private List<OrderListBean> filterActiveOrders(List<OrderListBean> orderList) {
        if (orderList.size() != 0) {
            List<OrderListBean> pendingOrders = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                // Keeps only orders with more than 1 second left. Example: 3725 gives seconds 5,
                // munites 62 % 60 = 2 and hours 1, while 45 gives 45, 0 and 0.
                if (orderList.get(i).remainingTime.intValue() > 1) {
                    if (orderList.get(i).remainingTime.intValue() < 60) {
                        orderList.get(i).seconds = orderList.get(i).remainingTime.intValue() ;
                    } else {
                        orderList.get(i).seconds = orderList.get(i).remainingTime.intValue() % 60 ;
                    }
                    if (orderList.get(i).remainingTime.intValue() / 60 < 60) {
                        orderList.get(i).munites = orderList.get(i).remainingTime.intValue() / 60;
                    } else {
                        orderList.get(i).munites = (orderList.get(i).remainingTime.intValue() / 60) % 60;
                    }
                    orderList.get(i).hours = (orderList.get(i).remainingTime.intValue() / 60) / 60;
                    pendingOrders.add(orderList.get(i));
                }
            }
            return pendingOrders;
        }
        // An empty list is returned unchanged.
        return orderList;
    }

    public void loadOrders(boolean isPullDownToRefresh, int type, boolean showLoading) {
        final int currentPage = pageIndex;
        // nextPage is fixed when the call is made. pageIndex only advances in onListLoaded, so a
        // page that failed is asked for again on the next pull-up.
        final int nextPage = isPullDownToRefresh ? 1 : currentPage + 1;
        addSubscribe(repository.getOrderList(UserManager.getInstance().getUser().getId(), nextPage, type)
                .compose(RxUtil.<List<OrderListBean>>commonTrans())
                .subscribeWith(new CommonSubscriber<List<OrderListBean>>(mView, showLoading) {
                    @Override
                    public void onNext(List<OrderListBean> value) {
                        onListLoaded(value);
                    }

                    @Override
                    protected boolean onAllError(Throwable e) {
                        // The pull animation ends on error as well.
                        OrderPresenter.this.mView.finishRefresh();
                        return false;
                    }


                    public void onListLoaded(List<OrderListBean> orderList) {
                        pageIndex = nextPage;
                        if (type == 1) {
                            // The unfiltered size is passed, so the fragment's page-end check also
                            // counts rows the filter dropped.
                            OrderPresenter.this.mView.showOrderList(filterActiveOrders(orderList), isPullDownToRefresh, orderList.size());
                        }else {
                            OrderPresenter.this.mView.showOrderList(orderList, isPullDownToRefresh, orderList.size());
                        }
                        OrderPresenter.this.mView.finishRefresh();
                    }
                })
        );
    }

}
