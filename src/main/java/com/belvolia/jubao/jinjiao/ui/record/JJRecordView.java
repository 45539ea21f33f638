/*
 * Callbacks RecordPresenter uses to deliver a page of records to the list screen and end its
 * refresh indicator.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import com.belvolia.jubao.base.ui.BaseViewContract;

import java.util.List;

public interface JJRecordView extends BaseViewContract {
    void showRecords(List<JJRecordBean> records, boolean isRefresh);

    void stopRefresh();
}
