/*
 * Loads pages of wallet records for the current user and a record type, and tracks the last page
 * loaded so a pull-up can request the next one. Each load sends the user id, the page, the type
 * and a fixed 1 to OrderRepository. On success it updates pageIndex and calls showRecords, then
 * stopRefresh; on any error it calls only stopRefresh.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseRxPresenter;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;

import java.util.List;

public class RecordPresenter extends BaseRxPresenter<JJRecordView> {

    /**
     * The last page that loaded successfully. It changes only in handleRecords, so a failed
     * load-more leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;

    public final OrderRepository repository = new OrderRepository();

    public RecordPresenter(JJRecordView mView) {
        super(mView);
    }

    public void loadRecords(final int type, final boolean isRefresh) {
        // A refresh requests page 1. Load-more requests pageIndex + 1, e.g. after pages 1 and 2 it
        // asks for 3.
        final int requestPage = (isRefresh) ? 1 : pageIndex + 1;

        addSubscribe(repository.getWalletRecords(UserManager.getInstance().getUser().getId(), requestPage, type, 1)
                .compose(RxUtil.<List<JJRecordBean>>commonTrans())
                .subscribeWith(new CommonSubscriber<List<JJRecordBean>>(mView) {
            public void handleRecords(List<JJRecordBean> orderResultBean) {
                // Advances even when the page is empty, so the next load-more asks for the page
                // after it.
                pageIndex = requestPage;
                RecordPresenter.this.mView.showRecords(processList(orderResultBean), isRefresh);
                RecordPresenter.this.mView.stopRefresh();
            }

            @Override
            public void onNext(List<JJRecordBean> orderResultBeen) {
                handleRecords(orderResultBeen);
            }

            @Override
            protected boolean onAllError(Throwable e) {
                RecordPresenter.this.mView.stopRefresh();
                // Returns false after stopping the refresh; CommonSubscriber decides what false
                // means.
                return false;
            }
        }));
    }

    /**
     * Returns the same list object, so the view receives the repository's list itself.
     */
    private List<JJRecordBean> processList(List<JJRecordBean> beans){
        return beans;
    }
}
