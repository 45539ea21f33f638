package com.lornera.jubao.ui.account.assets.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LazyBaseFragment;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;
import com.lornera.jubao.view.widget.suspension.SuspensionDecoration;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录筛选后详情Fragment
 */


public class RecordFragment extends LazyBaseFragment {

    /**
     * Static join point for onCreateView. ajc$preClinit fills it once in the static initializer,
     * before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    //记录类型
    public int recordType = 0;


    //页码
    public int pageIndex = 1;

    public SuspensionDecoration itemDecoration;

    public ActAssetRecordActivity activity;

    public RecyclerView recyclerView;

    public BaseQuickAdapter<WalletRecordBean, BaseViewHolder> adapter;

    private View footerView;

    private PullToRefreshRecyclerView refreshView;

    private View loadMoreView;

    static {
        ajc$preClinit();
    }

    //初始化 列表 刷新等
    static final View inflateView(RecordFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                                  JoinPoint joinPoint) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_record_list, container, false);

        fragment.refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_record_list);
        // The adapter, layout manager and decoration go on the inner list, not on the
        // pull-to-refresh wrapper.
        fragment.recyclerView = (RecyclerView) fragment.refreshView.getRefreshableView();
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.recyclerView.getContext()));

        //下拉刷新从第一页开始 上拉加载下一页
        fragment.refreshView.setOnRefreshListener(new RecordFragment$1(fragment));


        //创建悬浮view
        fragment.itemDecoration = new SuspensionDecoration(fragment.getActivity(), new ArrayList<>());

        // The decoration starts empty. appendRecords and replaceRecords keep it in step with the
        // adapter, so header tags line up with rows.
        fragment.recyclerView.addItemDecoration(fragment.itemDecoration);

        // createAdapter binds to recyclerView, so recyclerView must be assigned above first.
        fragment.recyclerView.setAdapter(fragment.createAdapter());

        return view;

    }

    //根据type创建fragment
    public static RecordFragment newInstance(int type) {

        RecordFragment fragment = new RecordFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("record_type", type);

        fragment.setArguments(bundle);

        return fragment;
    }

    //没有更多数据时只允许下拉刷新并显示底部提示
    private void setNoMoreData(boolean noMore) {

        // Once there is no more data only pull-down stays enabled, so pull-up cannot ask for a
        // page past the last one.
        refreshView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

        if (noMore) {

            // The footer is inflated once and then reused on later calls.
            if (loadMoreView == null) {
                loadMoreView = View.inflate(activity, R.layout.item_my_gift_pack_loadmore, null);
            }

            adapter.addFooterView(loadMoreView);

        } else {

            adapter.removeFooterView(loadMoreView);
        }

    }


    /**
     * 创建adapter
     */
    private BaseQuickAdapter<WalletRecordBean, BaseViewHolder> createAdapter() {

        adapter = new RecordFragment$2(this, R.layout.item_account_assetrecord_plus, new ArrayList<>());


        adapter.bindToRecyclerView(recyclerView);
        // This comes after bindToRecyclerView, because the layout-id overload inflates the empty
        // view against the bound list.
        adapter.setEmptyView(R.layout.view_my_asset_record_empty);

        footerView = View.inflate(getContext(), R.layout.view_my_asset_record_footer, null);
        adapter.addFooterView(footerView);

        return adapter;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RecordFragment.java", RecordFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.account.assets.record.RecordFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 72);
    }


    //织入埋点切面后执行 inflateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The order must match the casts in OnCreateViewClosure.run: fragment, inflater,
            // container, state, join point.
            Object[] closureArgs = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewClosure(closureArgs)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves unchanged and unwrapped.
            throw rethrow(throwable);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // activity is assigned before super, so it is already set if the base class starts a load
        // from there.
        activity = (ActAssetRecordActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // If the key is missing, getInt returns 0, the same as the field default.
            recordType = getArguments().getInt("record_type");

        }

    }


    @Override
    public void loadData() {

        loadRecords();
    }

    public void loadRecords() {

        activity.loadRecords(recordType, pageIndex);
    }

    public void onVisible() {

    }

    public void onInvisible() {


    }

    @Override
    public void initComponents() {
    }

    @Override
    public void bindListeners() {
    }

    public void finishRefresh() {

        refreshView.onRefreshComplete();

    }

    public void appendRecords(List<WalletRecordBean> records) {

        //不足一页时表示没有更多数据
        if (records == null || records.isEmpty() || records.size() % 20 > 0) {

            // A full page is a multiple of 20, the page size the presenter requests. A response of
            // 20 keeps paging, while 15 or an empty list ends it.
            setNoMoreData(true);
        }

        if (records == null) {
            return;
        }

        //更新下一页页码
        pageIndex++;

        adapter.addData(records);

        // The decoration gets the same rows as the adapter so that its month headers match adapter
        // positions.
        itemDecoration.addData(records);

    }

    public void replaceRecords(List<WalletRecordBean> records) {

        pageIndex = 1;
        // No records (null, as sent on a server message) empty the list.
        if (records == null) {
            records = new ArrayList<>();
        }
        // The adapter's own list is cleared in place, so the bound list object stays the same.
        adapter.getData().clear();
        adapter.addData(records);
        adapter.notifyDataSetChanged();
        itemDecoration.setData(records);

        // A fresh first page turns pull-up back on and removes the no-more footer.
        setNoMoreData(false);

    }

    /**
     * The generic cast is erased at runtime, so the throwable is thrown as it is. The return type
     * only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
