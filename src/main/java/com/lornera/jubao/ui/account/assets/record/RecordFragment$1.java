package com.lornera.jubao.ui.account.assets.record;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down restarts at page 1. Pull-up asks for the page after pageIndex without changing it.
 */
class RecordFragment$1 implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    final RecordFragment fragment;

    RecordFragment$1(RecordFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // Reset here so that later appends count on from the first page.
        fragment.pageIndex = 1;

        ((ActAssetRecordActivity) fragment.getActivity()).loadRecords(fragment.recordType, fragment.pageIndex);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        ((ActAssetRecordActivity) fragment.getActivity()).loadRecords(fragment.recordType, fragment.pageIndex + 1);

    }
}
