/*
 * Loads policy records for each tab off the main thread and keeps one list and one page counter
 * per tab. loadFirstPage and loadNextPage hand a request to AsyncTaskRunner with message code 1 or
 * 2 and the tab index. The handler routes each result by that code to replace or extend the tab's
 * list, then tells the view to redraw. The lists are the same objects the pager shows, so they are
 * changed in place and never swapped.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.insurance.model.InsuranceInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class OrderIndexPresenter extends AccountProvider {

    private OrderIndexView view;

    private InvestApi investApi;
    private ActivityHandler handler;
    private List<List<InsuranceInfo>> pageData;
    /**
     * Last page number stored per tab, starting at 1.
     */
    private int[] pageIndexes;
    private int pageCount = 4;

    public OrderIndexPresenter(OrderIndexView view) {
        this.view = view;
        this.investApi = ServiceFactory.getProductService();

        initPageData();
        initHandler();
    }

    public List<List<InsuranceInfo>> getPageData() {
        return pageData;
    }

    public void loadFirstPage(int index) {
        loadData(index, 1, 1);
    }

    public void loadNextPage(int index) {
        // Asks for the page after the last one stored: after a first load the counter is 1, so
        // page 2 is requested, and the counter becomes 2 only if that page returns rows.
        loadData(index, pageIndexes[index] + 1, 2);
    }

    private void loadData(int index, final int page, final int what) {
        final int type = typeOf(index);
        new AsyncTaskRunner<List<InsuranceInfo>, Integer>(handler, type).executeWithArg(
new DataLoader<List<InsuranceInfo>, Integer>() {
            @Override
            public LoadResult<List<InsuranceInfo>> load(Integer model) {
                // Runs inside the loader, so the session summary is read when the request runs,
                // not when it is queued.
                final ProductSummary model1 = getSession().toSummary();
                return investApi.fetchRepayRecords(model1, model, page);
            }
        }, what, index);
    }

    private void handlePageMessage(Message msg) {
        LoadResult<List<InsuranceInfo>> result = (LoadResult<List<InsuranceInfo>>) msg.obj;
        final int index = msg.arg1;
        view.stopRefreshing(index);

        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            // Turns off pulling when a result is empty or not a whole number of tens: 7 rows gives
            // 7 % 10 = 7 and disables it, while 10 or 20 rows keep it on.
            if (result.data == null || result.data.isEmpty() || (result.data != null && result.data.size() % 10 != 0)) {
                view.disablePull(index);
            }

            // Only a non-empty result replaces the list and resets the counter to page 1; an empty
            // or null one keeps the current rows and just redraws.
            if (result.data != null && !result.data.isEmpty()) {
                pageIndexes[index] = 1;
                pageData.get(index).clear();
                pageData.get(index).addAll(result.data);
                view.updatePage(index);
            } else {
                view.updatePage(index);
            }
        }
    }

    private void handleMoreMessage(Message msg) {
        LoadResult<List<InsuranceInfo>> result = (LoadResult<List<InsuranceInfo>>) msg.obj;
        final int index = msg.arg1;
        view.stopRefreshing(index);

        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            if (result.data != null && !result.data.isEmpty()) {
                // A failed or empty next page leaves the counter alone, so the next pull-up asks
                // for the same page again.
                pageIndexes[index] += 1;
                pageData.get(index).addAll(result.data);
                view.updatePage(index);
            }
        }
    }

    private int typeOf(int index) {
        // Maps tab position to request type one to one; an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int[] types = {0, 1, 2, 3};
        return types[index];
    }

    private void initPageData() {
        pageIndexes = new int[pageCount];
        pageData = new ArrayList<>();

        for (int i = 0; i < pageCount; ++i) {
            pageIndexes[i] = 1;
            pageData.add(new ArrayList<InsuranceInfo>());
        }
    }

    private void initHandler() {
        handler = new ActivityHandler((Activity) view.getContext()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message ends the loading indicator, whatever its code.
                view.hideLoading();

                switch (msg.what) {
                    case 1:
                        handlePageMessage(msg);
                        break;
                    case 2:
                        handleMoreMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
