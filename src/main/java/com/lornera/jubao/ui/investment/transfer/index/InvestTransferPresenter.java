/*
 * Loads transfer-product pages and notices and hands the results to the view. Each load wraps an
 * api call in RxUtils.createObservable, then applies the unwrapResult, ioToMain and bindLifecycle
 * transformers in that order before subscribing. pageNo is the only shared state: loadFirstPage
 * resets it to 1, loadNextPage advances it, and a failed next-page load steps it back.
 */
package com.lornera.jubao.ui.investment.transfer.index;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.List;

public class InvestTransferPresenter extends AccountProvider {

    private InvestTransferView view;
    private InvestApi api;
    private MainApi noticeApi;

    /**
     * The fetch callbacks read this field when they run instead of capturing it at call time, so
     * each request uses whatever value the field holds at that moment.
     */
    public int pageNo = 1;

    public InvestTransferPresenter(InvestTransferView  view) {
        this.view = view;
        this.api = ServiceFactory.getProductService();
        this.noticeApi = ServiceFactory.getMainService();
    }

    public void loadFirstPage(final String transAmtId, final String termId, final String rateId, final String orderId) {
        // Reset before fetching so that a refresh after paging starts again at page one;
        // replaceItems then discards the earlier pages.
        pageNo = 1;
        // With no session the id is the empty string; otherwise it is the session summary's
        // productCode, converted to text.
        final String userId = getSession() == null ? "" : String.valueOf(getSession().toSummary().productCode);
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestProduct>>() {
            @Override
            public LoadResult<List<InvestProduct>> fetch() {
                return api.fetchInvestRecordsByType(userId, pageNo, transAmtId, termId, rateId, orderId);
            }
        })
        .compose(RxUtils.<List<InvestProduct>>unwrapResult())
        .compose(RxUtils.<List<InvestProduct>>ioToMain())
        .compose(RxUtils.<List<InvestProduct>>bindLifecycle(view))
        .subscribe(new BaseObserver<List<InvestProduct>>(view) {
            @Override
            public void onNext(List<InvestProduct> incomeItems) {
                // The pull indicator is stopped on success here, as well as in handleError below.
                view.completeRefresh();
                view.replaceItems(incomeItems);
            }

            @Override
            public boolean handleError(Throwable e) {
                view.completeRefresh();
                return false;
            }
        });
    }

    public void loadNotices() {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>() {
            @Override
            public LoadResult<List<NoticeItem>> fetch() {
                // Unlike the page loads, this reads productCode directly from the session, and it
                // does so inside fetch rather than at call time.
                String userId = getSession() == null ? "" : getSession().productCode;
                return noticeApi.fetchNotices(userId, 34);
            }
        })
        .compose(RxUtils.<List<NoticeItem>>unwrapResult())
        .compose(RxUtils.<List<NoticeItem>>ioToMain())
        .compose(RxUtils.<List<NoticeItem>>bindLifecycle(view))
        .subscribe(new BaseObserver<List<NoticeItem>>(view) {
            @Override
            public void onNext(List<NoticeItem> notices) {
                // There is no handleError override here, so a failed notice load never calls
                // showNotices.
                view.showNotices(notices);
            }
        });
    }


    public void loadNextPage(final String transAmtId, final String termId, final String rateId, final String orderId) {
        // On failure handleError steps pageNo back and appends null.
        pageNo++;
        final String userId = getSession() == null ? "" : String.valueOf(getSession().toSummary().productCode);
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestProduct>>() {
            @Override
            public LoadResult<List<InvestProduct>> fetch() {
                return api.fetchInvestRecordsByType(userId, pageNo, transAmtId, termId, rateId, orderId);
            }
        })
        .compose(RxUtils.<List<InvestProduct>>unwrapResult())
        .compose(RxUtils.<List<InvestProduct>>ioToMain())
        .compose(RxUtils.<List<InvestProduct>>bindLifecycle(view))
        .subscribe(new BaseObserver<List<InvestProduct>>(view) {
            @Override
            public void onNext(List<InvestProduct> incomeItems) {
                view.completeRefresh();
                view.appendItems(incomeItems);
            }

            @Override
            public boolean handleError(Throwable e) {
                view.completeRefresh();
                // The increment is undone so the next pull-up retries the same page; e.g. if page
                // 3 fails, pageNo returns to 2 and the next attempt asks for 3 again.
                pageNo--;
                view.appendItems(null);
                return false;
            }
        });
    }
}
