/*
 * Loads the lucky coupon profile and pages of coupon records, and hands the results to the view
 * through a handler tied to the activity. Each request carries a message code, and the handler
 * dispatches on it. The profile result goes to showLucky, and record results update the record
 * list that the fragment's adapter displays. The record list and pageIndex live here, so the view
 * only asks for pages and is told when the list changed. isReady becomes true once a profile load
 * and a record load have both succeeded.
 */
package com.lornera.jubao.ui.market.coupon.lucky;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class LuckyRecordPresenter extends AccountProvider {

    /**
     * Number of the last record page that came back non-empty. It is 0 until the first successful
     * page.
     */
    public int pageIndex;
    LuckyView view;
    private MarketApi repository;
    /**
     * Shared with the adapter through getRecords, so it is changed in place rather than replaced.
     */
    private List<MarketLuckyRecordBean> records = new ArrayList<>();
    private ActivityHandler handler;
    private boolean infoLoaded;
    private boolean listLoaded;

    public LuckyRecordPresenter(LuckyView view) {
        this.view = view;
        repository = ServiceFactory.getRepayService();
        initHandler();
    }

    private void handleListResult(Message msg) {
        LoadResult<List<MarketLuckyRecordBean>> result = (LoadResult<List<MarketLuckyRecordBean>>) msg.obj;
        // On failure nothing changes, including pageIndex, so repeating the same pull asks for the
        // same page.
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            listLoaded = true;
            // An empty further page leaves records and pageIndex as they were. An empty first page
            // shows the placeholder, but records are not cleared here.
            if (result.data == null || result.data.isEmpty()) {
                if (msg.what == 2) {
                    view.showEmpty();
                }
            } else {
                if (msg.what == 2) {
                    // A first page replaces the list. A further page appends and advances the
                    // index, so pageIndex 2 becomes 3.
                    pageIndex = 1;
                    records.clear();
                } else {
                    pageIndex++;
                }
                records.addAll(result.data);
                view.notifyRecordsChanged();
            }
        }
    }

    private void handleLuckyResult(Message msg) {
        LoadResult<MarketLuckyBean> result = (LoadResult<MarketLuckyBean>) msg.obj;
        if (!result.success) {
            view.showMessage(result.errorMessage);
        } else {
            infoLoaded = true;
            // A success without data counts as loaded but leaves the header as it was.
            if (result.data != null) {
                view.showLucky(result.data);
            }
        }
    }

    public void loadPage(int page) {
        DataLoader<List<MarketLuckyRecordBean>, Integer> loader = new DataLoader<List<MarketLuckyRecordBean>, Integer>() {

            @Override
            public LoadResult<List<MarketLuckyRecordBean>> load(Integer page) {
                return repository.fetchLuckyRecords(getSession().toSummary(), page);
            }
        };

        AsyncTaskRunner<List<MarketLuckyRecordBean>, Integer> runner = new AsyncTaskRunner<>(handler, page);
        // Page 0 or 1 is tagged 2, a first page, and larger pages are tagged 3.
        if (page <= 1) {
            runner.execute(loader, 2);
        } else {
            runner.execute(loader, 3);
        }
    }

    public void initHandler() {
        // Requires the view's context to be an Activity.
        handler = new ActivityHandler((Activity) view.getContext()) {

            // 1: lucky profile, 2: first page of records, 3: further page of records
            @Override
            public void handleMessage(Message msg) {
                // The spinner is hidden for every message, success or failure. The pull-to-refresh
                // indicator is finished only for record results.
                view.hideLoading();
                switch (msg.what) {
                    case 1:
                        handleLuckyResult(msg);
                        break;
                    case 2:
                    case 3:
                        view.finishRefresh();
                        handleListResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void loadLucky() {
        DataLoader<MarketLuckyBean, ProductSummary> loader = new DataLoader<MarketLuckyBean, ProductSummary>() {

            @Override
            public LoadResult<MarketLuckyBean> load(ProductSummary params) {
                return repository.fetchLuckyProfile(params);
            }
        };

        // The session summary is taken when loadLucky is called and passed to the loader as its
        // parameter.
        new AsyncTaskRunner<>(handler, getSession().toSummary()).execute(loader,
                1);
    }

    public List<MarketLuckyRecordBean> getRecords() {
        return records;
    }

    public boolean isReady() {
        return infoLoaded && listLoaded;
    }
}
