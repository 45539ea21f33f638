/*
 * Shows one record type's wallet records as a paged pull-to-refresh list with floating month
 * headers. onCreateView routes view creation through the FragmentAspectj advice, which reaches
 * inflateView via OnCreateViewClosure. inflateView wires up the widget, the header decoration and
 * the adapter. Pages are requested from the host ActAssetRecordActivity by recordType and page
 * number. replaceRecords and appendRecords take the results and keep the adapter, the decoration
 * and pageIndex in step. Failed rows (status 3 or 5) that have an error message expand on tap to
 * show details.
 */
package com.lornera.jubao.ui.account.assets.record;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LazyBaseFragment;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;
import com.lornera.jubao.view.widget.suspension.SuspensionDecoration;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录筛选后详情Fragment
 */


public class RecordFragment extends LazyBaseFragment {

    /**
     * Describes onCreateView for its join point. ajc$preClinit fills it in the static initializer,
     * so it is set before any instance builds a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    //记录类型
    public int recordType = 0;


    //页码
    public int pageIndex = 1;

    /**
     * Its data must mirror the adapter's rows, so replaceRecords and appendRecords always update
     * both.
     */
    public SuspensionDecoration itemDecoration;

    /**
     * Set in onActivityCreated and null before then. loadRecords and setNoMoreData rely on it.
     */
    public ActAssetRecordActivity activity;

    public RecyclerView recyclerView;

    public BaseQuickAdapter<WalletRecordBean, BaseViewHolder> adapter;

    private View footerView;

    private PullToRefreshRecyclerView refreshView;

    /**
     * The no-more-data footer, inflated on first need and then reused.
     */
    private View loadMoreView;

    static {
        ajc$preClinit();
    }

    //初始化 列表 刷新等
    static final View inflateView(RecordFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                                  JoinPoint joinPoint) {

        // Static, so OnCreateViewClosure can call it with the fragment passed in. It assigns the
        // fragment's fields directly.
        View view = inflater.inflate(R.layout.fragment_record_list, container, false);

        fragment.refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_record_list);
        fragment.recyclerView = fragment.refreshView.getRefreshableView();
        // recyclerView is taken from the refresh widget first because the layout manager, the
        // decoration and createAdapter's binding all need it.
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.recyclerView.getContext()));

        //下拉刷新从第一页开始 上拉加载下一页
        fragment.refreshView.setOnRefreshListener(new RecordRefreshListener(fragment));


        //创建悬浮view
        fragment.itemDecoration = new SuspensionDecoration(fragment.getActivity(), new ArrayList<>());

        // Starts with an empty list. replaceRecords and appendRecords feed it later.
        fragment.recyclerView.addItemDecoration(fragment.itemDecoration);

        fragment.recyclerView.setAdapter(fragment.createAdapter());

        return view;

    }

    //根据type创建fragment
    public static RecordFragment newInstance(int type) {

        RecordFragment fragment = new RecordFragment();

        Bundle bundle = new Bundle();

        // Must match the key that onCreate reads.
        bundle.putInt("record_type", type);

        fragment.setArguments(bundle);

        return fragment;
    }

    //没有更多数据时只允许下拉刷新并显示底部提示
    private void setNoMoreData(boolean noMore) {

        // PULL_FROM_START switches off pull-up loading, and BOTH switches it back on.
        refreshView.setMode(noMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

        if (noMore) {

            if (loadMoreView == null) {
                // Inflated with activity as context, so activity must already be set.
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

        adapter = new RecordAdapter(this, R.layout.item_account_assetrecord_plus, new ArrayList<>());


        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.view_my_asset_record_empty);

        footerView = View.inflate(getContext(), R.layout.view_my_asset_record_footer, null);
        // This footer stays in place. setNoMoreData adds and removes its own footer after it.
        adapter.addFooterView(footerView);

        return adapter;
    }

    /**
     * Builds the static part from onCreateView's name, declaring class, parameter types and names,
     * and return type.
     */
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

        // The join point carries the real arguments. The advice gets the closure, and its return
        // value, cast to View, becomes this fragment's view. In this class inflateView runs only
        // through that closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] closureArgs = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewClosure(closureArgs)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be an ActAssetRecordActivity, or this cast throws ClassCastException.
        // activity is assigned before the super call.
        activity = (ActAssetRecordActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, recordType keeps its default of 0.
        if (getArguments() != null) {

            recordType = getArguments().getInt("record_type");

        }

    }


    @Override
    public void loadData() {

        loadRecords();
    }

    public void loadRecords() {

        // Asks the host for the current pageIndex, which is 1 on the first load and after a
        // replace.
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

        // refreshView is set by inflateView, so this must not run before the view exists.
        refreshView.onRefreshComplete();

    }

    public void appendRecords(List<WalletRecordBean> records) {

        //不足一页时表示没有更多数据
        if (records == null || records.isEmpty() || records.size() % 20 > 0) {

            // A page whose size is not a multiple of 20 counts as the last one. For example, 15
            // gives 15 % 20 = 15, so paging stops. Exactly 20 or 40 gives 0 and pull-up stays on,
            // so a final page of exactly 20 ends paging only after one more, empty, request.
            setNoMoreData(true);
        }

        // The no-more check runs before this return, so a null list still switches off pull-up.
        if (records == null) {
            return;
        }

        //更新下一页页码
        pageIndex++;

        // pageIndex has just gone up by one, even for an empty list. The adapter and the
        // decoration get the same records so headers line up with rows.
        adapter.addData(records);

        itemDecoration.addData(records);

    }

    public void replaceRecords(List<WalletRecordBean> records) {

        // Resetting to 1 makes the next pull-up ask for page 2.
        pageIndex = 1;
        // No records (null, as sent on a server message) empty the list.
        if (records == null) {
            records = new ArrayList<>();
        }
        // The list is cleared in place, refilled and fully redrawn. setData then replaces the
        // decoration's headers to match.
        adapter.getData().clear();
        adapter.addData(records);
        adapter.notifyDataSetChanged();
        itemDecoration.setData(records);

        // A fresh first page turns pull-up loading back on and drops the no-more footer.
        setNoMoreData(false);

    }

    /**
     * Casting to the type parameter lets a checked Throwable pass without a throws clause. It
     * never returns; callers write throw rethrow(t) only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Pull-down reloads from page 1. Pull-up asks for the page after pageIndex without changing
     * it, because appendRecords advances pageIndex. Example: with pageIndex 2, pull-up requests
     * page 3, and a non-null result makes pageIndex 3.
     */
    static class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

        final RecordFragment fragment;

        RecordRefreshListener(RecordFragment fragment) {

            this.fragment = fragment;

        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            fragment.pageIndex = 1;

            ((ActAssetRecordActivity) fragment.getActivity()).loadRecords(fragment.recordType, fragment.pageIndex);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            ((ActAssetRecordActivity) fragment.getActivity()).loadRecords(fragment.recordType, fragment.pageIndex + 1);

        }
    }

    /**
     * Renders records into item_account_assetrecord_plus rows. convert delegates each row to
     * bindItem.
     */
    static class RecordAdapter extends BaseQuickAdapter<WalletRecordBean, BaseViewHolder> {
        final RecordFragment fragment;

        RecordAdapter(RecordFragment fragment, int layoutResId, List<WalletRecordBean> data) {

            super(layoutResId, data);

            this.fragment = fragment;

        }

        /**
         * Applies one open or closed state to the detail view, the arrow icon and the label
         * together. bindItem and the click listener share it so the three never disagree.
         */
        void setDetailExpanded(boolean open, View detailView, ImageView moreIcon, TextView moreText) {
            detailView.setVisibility(open ? View.VISIBLE : View.GONE);
            moreIcon.setImageResource(open
                    ? R.drawable.icon_account_assetrecord_more_up
                    : R.drawable.icon_account_assetrecord_more_down);
            moreText.setText(open ? "收起" : "查看详情");
        }

        /**
         * symbol and status are Integer and get unboxed in comparisons, so a null in either throws
         * NullPointerException. symbol 1 gives a plus sign in red, and any other value gives a
         * minus sign in green.
         */
        protected void bindItem(BaseViewHolder holder, WalletRecordBean item) {

            holder.setText(R.id.tv_account_assetrecord_title, item.recordTitle);

            holder.setText(R.id.tv_account_assetrecord_detail, item.remark);

            holder.setText(R.id.tv_account_assetrecord_datetime, item.recordTime);

            //收入为+ 支出则加—
            holder.setText(R.id.tv_account_assetrecord_value, (1 == item.symbol ? "+" : "-") + CommonUtil.formatAmount(item.money));

            //收入为红 支出为绿
            holder.setTextColor(R.id.tv_account_assetrecord_value, ActivityCompat.getColor(mContext, (1 == item.symbol ? R.color.primary_txt_red_thick : R.color.primary_txt_green_thick)));

            //状态显示说明
            holder.setText(R.id.tv_account_assetrecord_status, item.statusName);

            //金额  状态 icon 更多 处理建议
            TextView moneyTextView = holder.getView(R.id.tv_account_assetrecord_value);
            ImageView stateImageView = holder.getView(R.id.tv_account_assetrecord_icon);
            LinearLayout root = holder.getView(R.id.ll_root);
            LinearLayout moreAdviceLayout = holder.getView(R.id.ll_account_assetrecord_more);
            LinearLayout detailLayout = holder.getView(R.id.ll_account_assetrecord_more_detail);
            TextView moreTextView = holder.getView(R.id.tv_account_assetrecord_more);
            TextView moreAdvice = holder.getView(R.id.tv_record_handle_advice);
            // Status 3 or 5 marks a failed record. Its amount turns gray, replacing the color set
            // above, and it gets the fail version of its icon.
            ImageView moreIconView = holder.getView(R.id.iv_account_assetrecord_more);


            //处理失败状态
            if (item.status == 3 || item.status == 5) {
                //失败时金额置灰
                moneyTextView.setTextColor(ActivityCompat.getColor(mContext, R.color.primary_txt_gray_light_little));

                //设置icon
                if (item.screenType != null) {

                    // screenType "1", "2" and "3" pick the income, outcome and others fail icons.
                    switch (item.screenType) {
                        case "1":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_income_fail);
                            break;
                        case "2":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_outcome_fail);
                            break;
                        case "3":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_others_fail);
                            break;
                    }

                }

            } else {
                //设置icon
                if (item.screenType != null) {

                    // Same mapping as above, with the normal icons.
                    switch (item.screenType) {
                        case "1":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_income);
                            break;
                        case "2":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_outcome);
                            break;
                        case "3":
                            stateImageView.setImageResource(R.drawable.icon_act_asset_record_others);
                            break;
                    }

                }
            }

            //失败且有错误信息时显示处理建议
            if ((item.status == 3 || item.status == 5) && item.errorMessage != null && !item.errorMessage.isEmpty()) {

                moreAdviceLayout.setVisibility(View.VISIBLE);
                moreAdvice.setText(item.errorMessage);

            } else {

                // Hidden in every other case, which also clears advice shown for a previous item
                // when a view is rebound.
                moreAdviceLayout.setVisibility(View.GONE);
            }


            // A new listener on each bind captures this row's bean and views, so a rebound view
            // never toggles its previous item.
            root.setOnClickListener(new RowClickListener(this, item, detailLayout, moreIconView, moreTextView));

            //刷新恢复布局状态
            setDetailExpanded(item.open, detailLayout, moreIconView, moreTextView);


        }


        @Override
        protected void convert(BaseViewHolder helper, WalletRecordBean item) {

            bindItem(helper, item);
        }

        /**
         * Toggles a row only under the same test that shows the advice, so rows without advice
         * never expand. open is kept on the bean so that bindItem restores the state after
         * rebinding.
         */
        static class RowClickListener implements View.OnClickListener {

            /**
             * Describes onClick for its join point, set in the static initializer before any
             * click.
             */
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            final RecordAdapter outer;
            final WalletRecordBean bean;
            final LinearLayout detailLayout;
            final ImageView arrowView;
            final TextView moreTextView;

            RowClickListener(RecordAdapter outer,
                             WalletRecordBean bean,
                             LinearLayout detailLayout,
                             ImageView arrowView,
                             TextView moreTextView) {

                this.outer = outer;
                this.bean = bean;
                this.detailLayout = detailLayout;
                this.arrowView = arrowView;
                this.moreTextView = moreTextView;

            }

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("RecordFragment.java", RowClickListener.class);
                ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.assets.record.RecordFragment$RecordAdapter$RowClickListener", "android.view.View", "v", "", "void"), 236);
            }

            @Override
            public void onClick(View view) {

                try {
                    JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);

                    try {
                        if ((bean.status == 3 || bean.status == 5) && bean.errorMessage != null && !bean.errorMessage.isEmpty()) {

                            bean.open = !bean.open;

                            outer.setDetailExpanded(bean.open, detailLayout, arrowView, moreTextView);

                        }

                    } finally {
                        // Runs in finally so the click aspect is told of every click, including
                        // ones that toggle nothing or throw.
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
                    }
                } catch (Throwable throwable) {
                    // Passes any Throwable on unchanged, checked ones included.
                    throw rethrow(throwable);
                }


            }

            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }


        }
    }
}
