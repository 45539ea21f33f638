/*
 * Loads the checkout details for an order and submits its payment for the current user, passing
 * each result to the PurchaseOrderView. Both methods take the user id from UserManager at call
 * time, ask OrderRepository for the request, apply RxUtil.commonTrans, and register the
 * subscription through addSubscribe from the base presenter. A CommonSubscriber built with the
 * view receives the emitted value and forwards it to showOrderInfo or showPayResult, and error
 * handling is left to CommonSubscriber.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseCouponBean;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseOrderInfo;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchasePayResultBean;

public class PurchasePresenter extends BaseRxPresenter<PurchaseOrderView> {

    /**
     * One repository per presenter, shared by loadOrderInfo and pay.
     */
    public final OrderRepository repository = new OrderRepository();

    public PurchasePresenter(PurchaseOrderView mView) {
        super(mView);
    }

    /**
     * getUser() must return a user here because getId() is called on it directly; id and cardId go
     * to getOrderDesk unchanged.
     */
    public void loadOrderInfo(String id, int cardId) {
        addSubscribe(repository.getOrderDesk(UserManager.getInstance().getUser().getId(), id, cardId)
                .compose(RxUtil.<PurchaseOrderInfo>commonTrans())
                .subscribeWith(new CommonSubscriber<PurchaseOrderInfo>(mView) {
            public void handleOrderInfo(PurchaseOrderInfo result) {
                PurchasePresenter.this.mView.showOrderInfo(result);
            }

            @Override
            public void onNext(PurchaseOrderInfo purchaseOrderInfo) {
                handleOrderInfo(purchaseOrderInfo);
            }
        }));
    }

    /**
     * The coupon is passed to payOrder as given, together with the order info that loadOrderInfo
     * delivered earlier.
     */
    public void pay(PurchaseOrderInfo orderInfo, PurchaseCouponBean couponBean){
        addSubscribe(repository.payOrder(UserManager.getInstance().getUser().getId(), orderInfo, couponBean)
                .compose(RxUtil.<PurchasePayResultBean>commonTrans())
                .subscribeWith(new CommonSubscriber<PurchasePayResultBean>(mView) {
            public void handlePayResult(PurchasePayResultBean payResultBean) {

                PurchasePresenter.this.mView.showPayResult(payResultBean);
            }

            @Override
            public void onNext(PurchasePayResultBean resultBean) {
                handlePayResult(resultBean);
            }
        }));
    }
}
