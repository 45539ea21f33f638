/*
 * Loads earnings data from the repository and hands the results to the view. loadMonthlyBill
 * fetches one month's bill, unwraps it and calls showMonthlyBill. loadOverview fetches the current
 * month's bill together with the income summary, pairs them in an IncomeBundle, and calls
 * showIncome, then showMonthlyBill. Both pipelines use the repository obtained in the constructor
 * and read the session only when the fetch runs.
 */
package com.lornera.jubao.ui.account.income;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.investment.calendar.CalendarUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

public class InterestMonthPresenter extends AccountProvider {

    private ActInterestMonthChartView view;
    private DepositoryApi repository;

    public InterestMonthPresenter(ActInterestMonthChartView view) {
        this.view = view;
        this.repository = ServiceFactory.getDataService();
    }

    /**
     * Requests the current month's bill and the income summary as two streams; zip emits once both
     * have produced an item and pairs them into an IncomeBundle.
     */
    public void loadOverview() {
        final int year = CalendarUtil.currentYear();
        final int month = CalendarUtil.currentMonth();

        Observable<LoadResult<ActAssetsMonthlyBillBean>> monthlyBillObservable =
                RxUtils.createObservable(new RxUtils.ResultSupplier<ActAssetsMonthlyBillBean>() {
                    @Override
                    public LoadResult<ActAssetsMonthlyBillBean> fetch() {
                        // getSession() is called inside fetch, so the session is read when the
                        // request runs, not when the stream is built.
                        return repository.fetchMonthlyBill(getSession().toSummary(), year, month);
                    }
                });

        Observable<LoadResult<ActAssetsIncomeBean>> incomeObservable =
                RxUtils.createObservable(new RxUtils.ResultSupplier<ActAssetsIncomeBean>() {
                    @Override
                    public LoadResult<ActAssetsIncomeBean> fetch() {
                        return repository.fetchIncome(getSession().toSummary());
                    }
                });

        Observable<IncomeBundle> zipped = Observable.zip(monthlyBillObservable, incomeObservable,
                new BiFunction<LoadResult<ActAssetsMonthlyBillBean>, LoadResult<ActAssetsIncomeBean>, IncomeBundle>() {
                    @Override
                    public IncomeBundle apply(@NonNull LoadResult<ActAssetsMonthlyBillBean> monthlyResult,
                                              @NonNull LoadResult<ActAssetsIncomeBean> incomeResult) throws Exception {
                        // The argument order matches IncomeBundle's constructor: monthly result
                        // first, income second.
                        return new IncomeBundle(monthlyResult, incomeResult);
                    }
                });

        // There is no unwrapResult here, so each LoadResult reaches the observer whole and its
        // data field is passed on as is; income is shown before the monthly bill.
        zipped.compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<IncomeBundle>(this.view) {
                    @Override
                    public void onNext(IncomeBundle incomeBundle) {
                        showBundle(incomeBundle);
                    }

                    public void showBundle(IncomeBundle bundle) {
                        view.showIncome(bundle.income.data);
                        view.showMonthlyBill(bundle.monthlyBill.data);
                    }
                });
    }


    /**
     * Fetches one month's bill and passes it to showMonthlyBill. A month outside 1 to 12 returns
     * without a request or any callback; the year is not checked.
     */
    public void loadMonthlyBill(final int year, final int month) {
        if (month < 1 || month > 12) {
            return;
        }

        // unwrapResult turns the LoadResult into the bean itself, which is why the observer
        // receives an ActAssetsMonthlyBillBean.
        RxUtils.createObservable(new RxUtils.ResultSupplier<ActAssetsMonthlyBillBean>() {
            @Override
            public LoadResult<ActAssetsMonthlyBillBean> fetch() {
                return repository.fetchMonthlyBill(getSession().toSummary(), year, month);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new BaseObserver<ActAssetsMonthlyBillBean>(this.view) {
                    @Override
                    public void onNext(ActAssetsMonthlyBillBean monthlyBillBean) {
                        handleMonthlyBill(monthlyBillBean);
                    }

                    public void handleMonthlyBill(ActAssetsMonthlyBillBean monthlyBillBean) {
                        view.showMonthlyBill(monthlyBillBean);
                    }
                });
    }

    /**
     * Pairs the two results of loadOverview; the constructor takes the monthly result first, the
     * reverse of the field order.
     */
    public class IncomeBundle {
        public LoadResult<ActAssetsIncomeBean> income;
        public LoadResult<ActAssetsMonthlyBillBean> monthlyBill;

        public IncomeBundle(LoadResult<ActAssetsMonthlyBillBean> monthlyBillBeanLoadResult,
                            LoadResult<ActAssetsIncomeBean> actAssetsIncomeBeanLoadResult) {
            this.income = actAssetsIncomeBeanLoadResult;
            this.monthlyBill = monthlyBillBeanLoadResult;
        }
    }

}
