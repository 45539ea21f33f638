/*
 * Fetches the data for the purchase success screen and hands it to an InvIncomeSuccessView.
 * loadInvestDetail fetches the order detail, unwraps the result, delivers it on the main thread
 * bound to the view's lifecycle, and passes on only non-null data. loadProgressAndMarket zips a
 * task progress request with a market activity request, so nothing reaches onNext until both have
 * answered. It then decides whether to show progress, open the gift bag page or open the
 * full-progress window. firstLoad is shared state between calls and changes what later reloads can
 * show.
 */
package com.lornera.jubao.ui.investment.purchase.success;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.MarketActivityBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

public class InvIncomeSuccessPresenter extends AccountProvider {

    /**
     * Both services come from ServiceFactory in the constructor. activityRepository serves both
     * the progress and the activity requests.
     */
    private InvestApi investRepository;
    private MarketApi activityRepository;
    private InvIncomeSuccessView view;
    // the gift bag page is offered only on the first load
    private boolean firstLoad = true;

    /**
     * Pairs the two zipped results. The constructor replaces the empty LoadResults that the field
     * initializers create.
     */
    public class ProgressAndMarketResult {
        public LoadResult<InvProgressTaskBean> progressResult = new LoadResult<>();
        public LoadResult<MarketActivityBean> marketResult = new LoadResult<>();

        public ProgressAndMarketResult(LoadResult<InvProgressTaskBean> progressResult, LoadResult<MarketActivityBean> marketResult) {
            this.progressResult = progressResult;
            this.marketResult = marketResult;
        }
    }

    public InvIncomeSuccessPresenter(InvIncomeSuccessView view) {
        this.view = view;
        investRepository = ServiceFactory.getProductService();
        activityRepository = ServiceFactory.getRepayService();
    }

    /**
     * Errors take BaseObserver's default handling, unlike loadProgressAndMarket.
     */
    public void loadInvestDetail(final String orderId) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<InvMyInvestDetailBean>() {
            @Override
            public LoadResult<InvMyInvestDetailBean> fetch() {
                return investRepository.fetchInvestDetail(getSession().toSummary(), orderId);
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain()).compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<InvMyInvestDetailBean>(view) {
                    @Override
                    public void onNext(InvMyInvestDetailBean data) {
                        if (data != null) {
                            view.showInvestDetail(data);
                        }
                    }
                });
    }

    public void loadProgressAndMarket(final String orderId) {
        // zip emits a pair only when both requests have produced a result.
        Observable.zip(RxUtils.createObservable(new RxUtils.ResultSupplier<InvProgressTaskBean>() {
            @Override
            public LoadResult<InvProgressTaskBean> fetch() {
                return activityRepository.fetchTaskProgress(getSession().toSummary(), orderId);
            }
        }), RxUtils.createObservable(new RxUtils.ResultSupplier<MarketActivityBean>() {
            @Override
            public LoadResult<MarketActivityBean> fetch() {
                return activityRepository.fetchActivity(getSession().toSummary(), orderId);
            }
        }), new BiFunction<LoadResult<InvProgressTaskBean>, LoadResult<MarketActivityBean>, ProgressAndMarketResult>() {
            @Override
            public ProgressAndMarketResult apply(@NonNull LoadResult<InvProgressTaskBean> progressResult, @NonNull LoadResult<MarketActivityBean> marketResult) throws Exception {
                return new ProgressAndMarketResult(progressResult, marketResult);
            }
        }).compose(RxUtils.ioToMain()).compose(RxUtils.bindLifecycle(view)).subscribe(new BaseObserver<ProgressAndMarketResult>(view) {
            @Override
            protected boolean handleError(Throwable e) {
                return true;
            }

            @Override
            public void onNext(ProgressAndMarketResult result) {
                // Progress is shown only for a successful result with data and status 1.
                if (result.progressResult.success && result.progressResult.data != null
                        && result.progressResult.data.status == 1) {
                    if (result.progressResult.data.rewardStatus == 1) {
                        // A reward status of 1 forces pass to 1f, so the bar is drawn full and the
                        // full-progress check below passes.
                        result.progressResult.data.pass = 1f;
                    }
                    view.showProgress(result.progressResult.data);
                }
                // The gift bag needs a successful result with a non-empty url, status 1, and the
                // first load. Otherwise the else branch runs.
                if (result.marketResult.success && result.marketResult.data != null
                        && !CommonUtil.isEmpty(result.marketResult.data.url)
                        && result.marketResult.data.status == 1
                        && firstLoad) {
                    view.onGiftBagReceived(result.marketResult.data.url);
                    firstLoad = false;
                } else {
                    // Cleared on both branches, so every call after the first can only reach the
                    // progress window path.
                    firstLoad = false;
                    // Opens the progress window by itself only when pass equals exactly 1.0, for
                    // example after rewardStatus 1 forced it. When the gift bag opens on the first
                    // load, this window is skipped.
                    if (result.progressResult.success && result.progressResult.data != null
                            && !CommonUtil.isEmpty(result.progressResult.data.url)
                            && result.progressResult.data.status == 1
                            && BigDecimalUtil.compareDoubles(result.progressResult.data.pass, 1.0) == 0) {
                        view.showProgressDialog(result.progressResult.data.pass, result.progressResult.data.amount, result.progressResult.data.url);
                    }
                }
            }
        });
    }
}
