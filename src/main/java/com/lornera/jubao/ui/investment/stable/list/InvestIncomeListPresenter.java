/*
 * Loads one page of investment products for product type 8 through an RxJava chain and reports to
 * an InvestIncomeListView. loadList reads the drop-down filter cells inside fetch, then applies
 * the unwrapResult, ioToMain and bindLifecycle transformers. The ProgressObserver passes items to
 * onItemsLoaded and signals onLoadingChanged when the stream completes.
 */
package com.lornera.jubao.ui.investment.stable.list;

import com.belvolia.jubao.base.view.dropmenu.DropMenu;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.rx.ProgressObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.AccountProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class InvestIncomeListPresenter extends AccountProvider {
    private InvestIncomeListView view;
    private InvestApi service;
    /**
     * Last page delivered by an append. A refresh resets it to 1 and requests page 1; an append
     * requests page + 1 and increments it once items arrive. Starting from 1, two appends request
     * pages 2 and 3.
     */
    private int page = 1;
    /**
     * True until the first load completes; it decides whether onSubscribe starts the initial
     * loading state or shows the page.
     */
    private boolean firstLoad = true;

    public InvestIncomeListPresenter(InvestIncomeListView view) {
        this.view = view;
        service = ServiceFactory.getProductService();
    }

    void loadList(final boolean append, final DropMenu dropMenu) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<InvestProduct>>() {
            @Override
            public LoadResult<List<InvestProduct>> fetch() {
                if (getSession() != null && getSession().toSummary() != null) {
                    getSession().toSummary();
                }

                page = append ? page : 1;
                int pageIndex = append ? page + 1 : 1;

                String accountId = getSession() == null ? "" : String.valueOf(getSession().productCode);

                DropMenuOption amtOption = dropMenu.getOptionByCode("amt");
                DropMenuOption termOption = dropMenu.getOptionByCode("term");
                DropMenuOption rateOption = dropMenu.getOptionByCode("rate");
                DropMenuOption sortOption = dropMenu.getOptionByCode("sort");

                String orderCol = null;

                if (sortOption != null && sortOption.getFocusCell() != null) {
                    orderCol = sortOption.getFocusCell().getCellId();
                }

                // The product type is fixed at 8 here. The amount, term and rate options must
                // exist with a focused cell, while a missing sort option or sort cell leaves the
                // order column null.
                return service.fetchInvestRecordsFiltered(accountId,
                        8, pageIndex,
                        amtOption.getFocusCell().getCellId(),
                        termOption.getFocusCell().getCellId(),
                        rateOption.getFocusCell().getCellId(),
                        null,
                        orderCol);
            }
        })
                .compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(view))
                .subscribe(new ProgressObserver(view) {
                    // page advances only here, in onNext, so an append that delivers no items
                    // leaves it unchanged for the next request.
                    public void handleItems(List<InvestProduct> items) {
                        InvestIncomeListPresenter.this.view.onItemsLoaded(items, append);
                        if (append) {
                            page++;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        InvestIncomeListPresenter.this.view.onLoadingChanged(append);
                        firstLoad = false;
                    }

                    @Override
                    public void onNext(Object data) {
                        handleItems((List<InvestProduct>) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if(firstLoad){
                            beginLoading();
                        }else{
                            showPage();
                        }
                    }

                });
    }
}
