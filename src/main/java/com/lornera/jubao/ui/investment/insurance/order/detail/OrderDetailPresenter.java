/*
 * Loads one insurance order for the detail screen and passes the result back to its view. The
 * constructor stores the view and the order id, gets the API service, and builds a handler tied to
 * the view's Activity. loadDetail hands a loader to AsyncTaskRunner along with the handler and
 * message code 1. The handler hides the loading indicator and routes code 1 to handleResult.
 * Depending on the result, that shows either an error message or the order.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.ui.AccountProvider;

public class OrderDetailPresenter extends AccountProvider {

    private OrderDetailView view;
    private InvestApi service;
    private String orderId;
    private ActivityHandler handler;

    public OrderDetailPresenter(OrderDetailView view, String orderId) {
        this.view = view;
        service = ServiceFactory.getProductService();
        this.orderId = orderId;
        // This must run after view is assigned, because it reads view.getContext() to build the
        // handler.
        initHandler();
    }

    /**
     * A failure shows the error message. A success with null data shows nothing, and the loading
     * indicator is already hidden.
     */
    private void handleResult(Message msg) {
        // This is an unchecked cast. It relies on the loader in loadDetail being the only source
        // of messages with code 1.
        LoadResult<InsureOrderDetailBean> result = (LoadResult<InsureOrderDetailBean>) msg.obj;
        if (!result.success) {
            this.view.showMessage(result.errorMessage);
        } else {
            if (result.data != null) {
                this.view.showOrderDetail(result.data);
            }
        }
    }

    private void initHandler() {
        // The cast to Activity means the view's context must be an Activity.
        this.handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden before the switch, so it is cleared for any message code,
                // including codes this handler otherwise ignores.
                view.hideLoading();
                switch (msg.what) {
                    case 1:
                        handleResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void loadDetail() {
        // The trailing 1 is the message code that the handler's switch sends to handleResult. If
        // the two values stopped matching, the result would be dropped after loading was hidden.
        // Each request sends the current session summary along with the order id.
        new AsyncTaskRunner<InsureOrderDetailBean, String>(handler, orderId).execute(new DataLoader<InsureOrderDetailBean,String>() {
            @Override
            public LoadResult<InsureOrderDetailBean> load(String orderId) {
                return service.fetchInsureOrder(getSession().toSummary(), orderId);
            }
        }, 1);
    }



}
