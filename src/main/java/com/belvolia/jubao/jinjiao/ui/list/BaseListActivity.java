/*
 * Base screen for a paged pull-to-refresh list. A subclass supplies the title, the adapter and
 * loadData, which reports pages through the shared DataCallback. Pulling down, or the first
 * initAction, reloads page 1; pulling up asks for pageIndex+1, always 20 items per page. The
 * callback replaces the data on page 1 and appends on later pages. It records the page reached and
 * enables pulling from the end only while full pages keep arriving. Subscriptions added by
 * subclasses are cleared on destroy.
 */
package com.belvolia.jubao.jinjiao.ui.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.ui.SimpleActivity;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.RecyclerViewHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseListActivity<T> extends SimpleActivity {

    /**
     * 初始化标题
     *
     */
    public abstract String getListTitle();

    public BaseQuickAdapter<T, BaseViewHolder> adapter;

    private DataCallback<T>  callback;
    /**
     * The last page loaded with data. It is set to 1 on a fresh load and advanced only by
     * non-empty results.
     */
    private int pageIndex;
    /**
     * 页面加载完后，数据更新在本回调
     */
    public interface DataCallback<T>{
        void onResult(int pageIndex, List<T> data);
        void onError(Throwable e);
    }

    private View footerView;
    /**
     * 装载UI
     */
    private void setupList(JjRefreshRecyclerView list){
        configureRefresh(list);
        adapter = createAdapter();
        list.getRefreshableView().setAdapter(adapter);
        adapter.bindToRecyclerView(list.getRefreshableView());
        //空布局
        adapter.setEmptyView(getEmptyViewLayout());
        //FooterView
        adapter.addFooterView(footerView);

    }

    /**
     * 通知页面去加载数据，
     * 数据更新通过callback回调
     */
    protected abstract void loadData(int page, int pageSize, DataCallback<T> callback);

    /**
     * 保存订阅，页面销毁时统一清除
     */
    protected void addDisposable(Disposable disposable){
        // Created lazily, so a subclass that never subscribes leaves disposables null, which
        // onDestroy checks for.
        if(disposables == null)
            disposables = new CompositeDisposable();
        disposables.add(disposable);
    }
    protected CompositeDisposable disposables;

    private JjRefreshRecyclerView refreshView;
    /**
     * <p>通过RefreshView，来配置刷新、加载更多</p>
     */
    protected void configureRefresh(JjRefreshRecyclerView listView) {
        // BOTH allows pull-up paging from the start; the result callback later narrows or widens
        // this as page sizes come back.
        listView.setMode(isLoadMoreEnabled()? PullToRefreshBase.Mode.BOTH: PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        if(isLoadMoreEnabled()) { //加载更多
            // The listeners read the callback field when a pull fires. So the field only has to be
            // set by initData before the first pull, not before this method runs.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    pageIndex = 1;
                    loadData(pageIndex, 20, callback);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // pageIndex is not advanced here. onResult stores the new page only when it
                    // returns data, so an empty or failed page is retried with the same number.
                    loadData(pageIndex+1, 20, callback);
                }
            });
        }else { //不加载更多
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    pageIndex = 1;
                    loadData(pageIndex, 20, callback);
                }
            });
        }

    }

    /**
     * 空布局
     *
     * @return
     */
    protected int getEmptyViewLayout(){
        return R.layout.view_jj_listview_emptyview;
    }
    /**
     * 创建适配器
     *
     * @return
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();
    /**
     * 是否支持加载更多
     *
     * @return
     */
    protected boolean isLoadMoreEnabled(){
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initAction() {
        pageIndex = 1;
        loadData(pageIndex, 20, callback);
    }

    @Override
    protected void initData() {
        callback = new DataCallback<T>() {
            @Override
            public void onResult(int pageIndex, List<T> data) {
                refreshView.onRefreshComplete();
                // A null or empty result leaves pageIndex unchanged; on page 1 it empties the list.
                if(data==null || data.isEmpty()) {
                    if(pageIndex == 1)
                        adapter.setNewData(data);
                    return;
                }

                //无法加载下拉更多数据
                if(data.size() < 20) {
                    // Example: page 1 returns 20 items, so the mode stays BOTH. Page 2 returns 7,
                    // so BOTH drops to PULL_FROM_START and pulling up stops.
                    RecyclerViewHelper.disablePullFromEnd(refreshView);
                } else {
                    // 可以加载下拉更多数据
                    RecyclerViewHelper.enablePullFromEnd(refreshView);
                }

                // Page 1 replaces the list, so a pull-down refresh drops the old rows; later pages
                // are appended.
                if(pageIndex == 1) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
                // Qualified so the activity's field is updated rather than the parameter that
                // shadows it: the field holds the last page loaded.
                BaseListActivity.this.pageIndex = pageIndex;
            }

            @Override
            public void onError(Throwable e) {
                // Errors only stop the refresh indicator; the data and pageIndex stay as they
                // were.
                refreshView.onRefreshComplete();
            }
        };
    }

    @Override
    protected void initView() {
        refreshView = (JjRefreshRecyclerView) this.findViewById(R.id.jj_common_list_rv);
        // Inflated without a parent. setupList adds it as the adapter footer, so it must exist
        // before setupList runs.
        footerView = View.inflate(getContext(), R.layout.jj_footer_product_list, null);
        setupList(refreshView);
        //如果存在Title，则显示Title组件
        if(!StringUtils.isNullOrEmpty(getListTitle())){
            initTitleBar(getContext()).setTitle(getListTitle()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription added through addDisposable.
        if(disposables!=null){
            disposables.clear();
        }
    }
}
