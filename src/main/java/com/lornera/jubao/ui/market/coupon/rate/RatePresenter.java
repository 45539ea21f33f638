/*
 * Fetches the user's rate coupons, keeps only those that match the page's coupon type, and copies
 * them into one list that it owns and shares with the page and its adapter. loadRates shows
 * loading on subscribe and hands a successful result to onRatesLoaded. onRatesLoaded then tells
 * the view whether to show the empty state or refresh the list. The list object is cleared and
 * refilled rather than replaced, so the page's reference stays valid across loads.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RatePresenter extends AccountProvider {
    private RateView view;

    private MarketApi repository;
    /**
     * Read once from the view when the presenter is built.
     */
    private int couponType;
    private List<RateItemBean> rateItems;

    public RatePresenter(RateView view) {
        this.view = view;
        this.couponType = view.getCouponType();
        this.repository = ServiceFactory.getRepayService();
        this.rateItems = new ArrayList<>();
    }

    /**
     * Type 1 keeps only usable coupons (status 2), and any other type keeps the rest; for example,
     * statuses [2, 5, 3] give [2] for type 1 and [5, 3] otherwise.
     */
    private List<RateItemBean> filterByType(List<RateItemBean> items, int couponType) {
        List<RateItemBean> result = new ArrayList<>();

        for (RateItemBean item : items) {
            if (couponType == 1) {
                if (item.status.intValue() == 2) {
                    result.add(item);
                }
            } else {
                if (item.status.intValue() != 2) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * The fetch runs inside the observable with the current session summary. The view's context is
     * cast to EkBaseActivity for lifecycle binding and the loading indicator, so the page must
     * live in one.
     */
    public void loadRates() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<RateItemBean>>() {
            @Override
            public LoadResult<List<RateItemBean>> fetch() {
                return repository.fetchRateItems(getSession().toSummary());
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle((EkBaseActivity) view.getContext()))
                .subscribe(new BaseObserver<List<RateItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ((EkBaseActivity) view.getContext()).showLoading();
                    }

                    @Override
                    protected boolean handleError(Throwable throwable) {
                        // A failed load falls back to the empty state.
                        view.showEmpty(true);
                        return false;
                    }

                    @Override
                    public void onNext(List<RateItemBean> rateItemBeans) {
                        onRatesLoaded(rateItemBeans);
                    }

                    @Override
                    public void onComplete() {
                        ((EkBaseActivity) view.getContext()).hideLoading();
                        view.finishRefresh();
                    }
                });
    }

    private void onRatesLoaded(List<RateItemBean> items) {
        List<RateItemBean> itemsFiltered = filterByType(items, couponType);

        // Cleared and refilled in place so the adapter's reference keeps seeing the data.
        this.rateItems.clear();
        this.rateItems.addAll(itemsFiltered);

        if (rateItems == null || rateItems.size() == 0) {
            view.showEmpty(true);
        } else {
            view.showEmpty(false);
            // The adapter is notified only here; an empty result is covered by the empty view
            // instead.
            view.notifyDataChanged();
        }
    }

    public List<RateItemBean> getRateItems() {
        return rateItems;
    }
}
