/*
 * Fetches withdraw coupons for the page off the main thread and turns them into display items.
 * loadCoupons picks the valid or the invalid service call from the view's coupon type. Results
 * come back as messages to an Activity-bound handler, which hides loading and passes them to
 * handleResult. handleResult converts the data, refills the shared list in place, sets the loaded
 * flag and asks the view to refresh.
 */
package com.lornera.jubao.ui.market.coupon.withdraw;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.MarketInvalidDrawPointCardBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.insurance.request.InsuranceQuery;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class WithdrawPresenter extends AccountProvider {

    private WithdrawView view;
    private ActivityHandler handler;

    /**
     * Set only after a successful result with non-null data; failures leave it unchanged.
     */
    private boolean loaded;

    /**
     * Created once and shared with the page and adapter, so it is cleared and refilled but never
     * reassigned.
     */
    List<InsuranceQuery> items;
    private MarketApi repository;

    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
        repository = ServiceFactory.getRepayService();
        items = new ArrayList<InsuranceQuery>();
        // Needs view.getContext() to return an Activity, since the handler is built with that
        // cast.
        initHandler();
    }

    /**
     * Every coupon from the valid call is marked type 1. Its id becomes a string, and end_time
     * goes into name, which the adapter parses as a timestamp.
     */
    private List<InsuranceQuery> toCoupons(List<MarketDrawPointCardBean> original) {
        List<InsuranceQuery> converted = new ArrayList<>();
        for (MarketDrawPointCardBean coupon : original) {
            InsuranceQuery couponNew = new InsuranceQuery();
            couponNew.id = String.valueOf(coupon.id);
            couponNew.type = 1;
            couponNew.name = coupon.end_time;
            converted.add(couponNew);
        }
        return converted;
    }

    private List<InsuranceQuery> toInvalidCoupons(List<MarketInvalidDrawPointCardBean> original) {
        List<InsuranceQuery> converted = new ArrayList<>();
        for (MarketInvalidDrawPointCardBean coupon : original) {
            InsuranceQuery couponNew = new InsuranceQuery();
            couponNew.id = String.valueOf(coupon.id);
            // status is copied as the type, so values 2 and 4 show the used and overdue labels in
            // the adapter.
            couponNew.type = coupon.status;
            couponNew.name = coupon.end_time;
            converted.add(couponNew);
        }
        return converted;
    }

    private void loadValidCoupons() {
        DataLoader task = new DataLoader<List<MarketDrawPointCardBean>, ProductSummary>() {
            @Override
            public LoadResult<List<MarketDrawPointCardBean>> load(ProductSummary productSummary) {
                return repository.fetchDrawPointCards(getSession().toSummary());
            }
        };
        AsyncTaskRunner<List<MarketDrawPointCardBean>, ProductSummary> runner = new AsyncTaskRunner<>(handler, getSession().toSummary());
        runner.executeWithArg(task, 1, MSG_LOAD_COUPON);
    }

    private void loadInvalidCoupons() {
        DataLoader task = new DataLoader<List<MarketInvalidDrawPointCardBean>, ProductSummary>() {
            @Override
            public LoadResult<List<MarketInvalidDrawPointCardBean>> load(ProductSummary productSummary) {
                return repository.fetchInvalidDrawCards(getSession().toSummary());
            }
        };
        AsyncTaskRunner<List<MarketInvalidDrawPointCardBean>, ProductSummary> runner = new AsyncTaskRunner<>(handler, getSession().toSummary());
        runner.executeWithArg(task, 1, MSG_LOAD_INVALID_COUPON);
    }

    @SuppressWarnings("unchecked")
    public void handleResult(Message msg) {
        LoadResult loadResult = (LoadResult) msg.obj;
        // On failure the error is shown and refreshView ends the loading and pull states. The
        // current items and the loaded flag stay as they were.
        if (!loadResult.success) {
            view.showMessage(loadResult.errorMessage);
            view.refreshView();
            return;
        }
        // A successful result with null data changes nothing and does not call refreshView.
        if (loadResult.data != null) {
            List<InsuranceQuery> converted = new ArrayList<>();
            // An arg1 of 1 converts with toCoupons; any other value uses toInvalidCoupons.
            if (1 == msg.arg1) {
                converted.addAll(toCoupons((List<MarketDrawPointCardBean>) loadResult.data));
            } else {
                converted.addAll(toInvalidCoupons((List<MarketInvalidDrawPointCardBean>) loadResult.data));
            }
            this.loaded = true;
            // The list is cleared and refilled rather than replaced, so the adapter keeps seeing
            // the same list.
            items.clear();
            items.addAll(converted);
            view.refreshView();
        }
    }

    private static final int MSG_LOAD_COUPON = 1;
    private static final int MSG_LOAD_INVALID_COUPON = 2;

    public void initHandler() {
        handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden for every message before the switch, including messages the
                // switch ignores.
                view.hideLoading();
                switch (msg.what) {
                    case MSG_LOAD_COUPON:
                        handleResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void loadCoupons() {
        if (view.getCouponType() == 1) {
            loadValidCoupons();
        } else {
            loadInvalidCoupons();
        }
    }

    public List<InsuranceQuery> getItems() {
        return items;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
