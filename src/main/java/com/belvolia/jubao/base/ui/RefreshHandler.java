/*
 * Drives a pull-to-refresh RecyclerView list page by page. Subclasses supply the adapter and a
 * getData call that reports back through the internal listener. Pulling down or calling
 * refreshData requests page 1, and pulling up requests the page after mPage. The listener's
 * onResult replaces or appends adapter data, records the last loaded page, and enables pull-up
 * only when a full page arrived. onComplete ends the refresh animation.
 */
package com.belvolia.jubao.base.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.jubao.base.R;

import java.util.List;

public abstract class RefreshHandler<T> {

    /**
     * getData reports through this listener: onResult with the requested page and its items, and
     * onComplete, the only place the pull indicator is reset.
     */
    public interface onDateResultListener<T> {
        void onResult(int page, List<T> items);
        void onError(Throwable err);
        void onComplete();
    }

    /**
     * Items per request. A result with at least this many items is taken to mean further pages may
     * exist.
     */
    public int mPageSize = 20;
    /**
     * Last page loaded; it is set back to 1 by any page-1 result.
     */
    private int mPage = 1;
    private final View mFooterTip;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private onDateResultListener<T> mRefreshListener;


    private final PullToRefreshBase<RecyclerView> mRefreshBase;
    private final RecyclerView mRecycleview;
    private final Context mContext;

    public RefreshHandler(Context mContext, PullToRefreshBase<RecyclerView> refreshBase, RecyclerView recycleview) {
        this.mRefreshBase = refreshBase;
        this.mRecycleview = recycleview;
        this.mContext = mContext;
        // Inflated once with no parent and added below the list in initRecycleView.
        this.mFooterTip = View.inflate(mContext, R.layout.base_footer_list, null);

        initPulltoRefreshListener();
        initRecycleView();
    }


    public RefreshHandler(Context mContext, PullToRefreshBase<RecyclerView> refreshBase, RecyclerView recycleview, int pageSize) {
        this(mContext, refreshBase, recycleview);
        // Set after the delegating constructor has finished, so anything read during construction,
        // such as isLoadMore or getAdapter, sees the default of 20.
        this.mPageSize = pageSize;
    }

    private void initPulltoRefreshListener() {
        mRefreshListener = new onDateResultListener<T>() {
            @Override
            public void onResult(int page, List<T> items) {

                // Example with mPageSize 20: 20 items keep pull-up enabled, while 7 items or null
                // disable it.
                if (items != null && items.size() >= mPageSize) {
                    enablePullToRefreshMore(mRefreshBase);
                } else {
                    disablePullToRefreshMore(mRefreshBase);
                }

                // Page 1 replaces the list and resets mPage to 1. Later pages append and advance
                // mPage only on success, so a failed pull-up retries the same page.
                if (page == 1) {
                    mAdapter.setNewData(items);
                    mPage = 1;
                } else {
                    if (items != null) mAdapter.addData(items);
                    // A null result for a page past 1 still advances mPage.
                    mPage ++;
                }

            }

            @Override
            public void onError(Throwable err) {

            }

            @Override
            public void onComplete() {
                mRefreshBase.onRefreshComplete();
            }
        };
    }

    private void initRecycleView() {
        // BOTH allows pull-down refresh and pull-up paging, while PULL_FROM_START allows refresh
        // only.
        mRefreshBase.setMode(isLoadMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        mRecycleview.setLayoutManager(new LinearLayoutManager(mContext));
        if (isLoadMore()) {
            mRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    getData(1, mPageSize, mRefreshListener);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Example: after pages 1 and 2 have loaded, mPage is 2 and pulling up requests
                    // page 3.
                    getData(mPage + 1, mPageSize, mRefreshListener);
                }
            });
        } else {
            mRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    getData(1, mPageSize, mRefreshListener);
                }
            });
        }



        // getAdapter is called here, from the constructor, before the subclass's field
        // initializers have run.
        mAdapter = getAdapter();
        mRecycleview.setAdapter(mAdapter);
        // Binding comes first, so the adapter holds the RecyclerView when setEmptyView inflates
        // the empty layout from its id.
        mAdapter.bindToRecyclerView(mRecycleview);
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.addFooterView(mFooterTip);
    }

    /**
     * Subclasses return false for refresh-only lists. It is read from the constructor, so an
     * override must not depend on subclass fields.
     */
    protected boolean isLoadMore() {
        return true;
    }

    protected int getEmptyView() {
        return R.layout.base_view_listview_emptyview;
    }
    /**
     * 获取 mData 的适配器
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 获取数据
     * @param pageIndex 索引页
     * @param pageSize 一页请求数据大小
     * @param listener 接口监听回调者
     */
    protected abstract void getData(int pageIndex, int pageSize, onDateResultListener listener);


    /**
     * Asks for page 1, so onResult replaces the adapter data and resets mPage.
     */
    public void refreshData() {
        getData(1, mPageSize, mRefreshListener);
    }

    /**
     * 禁用RefreshMode 中的加载跟多功能
     */
    public void disablePullToRefreshMore(PullToRefreshBase pullToRefreshBase) {
        // Removes only the pull-up direction: BOTH becomes PULL_FROM_START and PULL_FROM_END
        // becomes DISABLED. The mode is read once, so a call changes it by at most one step.
        PullToRefreshBase.Mode mode = pullToRefreshBase.getMode();
        if (mode.equals(PullToRefreshBase.Mode.BOTH))
            pullToRefreshBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_END))
            pullToRefreshBase.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 启动RefreshMode 中的加载跟多功能
     */
    public void enablePullToRefreshMore(PullToRefreshBase pullToRefreshBase) {
        // Adds the pull-up direction: DISABLED becomes PULL_FROM_END and PULL_FROM_START becomes
        // BOTH, with other modes left unchanged.
        PullToRefreshBase.Mode mode = pullToRefreshBase.getMode();
        if (mode.equals(PullToRefreshBase.Mode.DISABLED))
            pullToRefreshBase.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_START))
            pullToRefreshBase.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Takes effect on the next request and does not reset mPage.
     */
    public void setmPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }
}
