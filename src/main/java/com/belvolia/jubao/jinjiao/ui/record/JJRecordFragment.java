/*
 * Shows one tab of the fund record list: a pull-to-refresh RecyclerView whose rows are bound from
 * JJRecordBean and grouped under sticky month headers by BaseSuspensionDecor. onCreate reads the
 * record type from the fragment arguments. fetchData and pull-down ask RecordPresenter for page 1,
 * while pull-up asks for the next page. The presenter calls back showRecords, which replaces or
 * appends rows in both the adapter and the decoration, and stopRefresh, which ends the pull
 * animation. A page with fewer than ten rows turns pull-up off and shows a no-more footer.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.jubao.base.ui.LazyBaseFragment;
import com.belvolia.jubao.base.view.suspension.BaseSuspensionDecor;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.MoneyUtil;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class JJRecordFragment extends LazyBaseFragment<RecordPresenter> implements JJRecordView {

    /**
     * Created along with the fragment, with this fragment as its view; every load goes through it.
     */
    private RecordPresenter presenter = new RecordPresenter(this);
    private BaseQuickAdapter<JJRecordBean, BaseViewHolder> adapter;

    private JjRefreshRecyclerView recyclerView;

    private View footerView;
    private View emptyView;

    /**
     * Kept in step with the adapter's rows in showRecords, because it draws headers from each
     * record's tag.
     */
    private BaseSuspensionDecor suspensionDecor;

    /**
     * Type code sent with every load; it is set from the "type" argument in onCreate and stays 0
     * when there are no arguments.
     */
    public int type;

    /**
     * Storing type in the argument Bundle lets it survive when the system recreates the fragment;
     * onCreate reads it back.
     */
    public static JJRecordFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        JJRecordFragment fragment = new JJRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jinjiao_record_list_activity, container, false);
        recyclerView = (JjRefreshRecyclerView) view.findViewById(R.id.rv_record_list);
        footerView = View.inflate(getContext(),R.layout.jj_footer_no_more,null);
        emptyView = View.inflate(getContext(), R.layout.jinjiao_view_emptyview, null);
        // BOTH enables pull-down refresh and pull-up load-more; showRecords later turns the pull
        // from the end on or off.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration starts with an empty list and is filled by showRecords.
        suspensionDecor = new BaseSuspensionDecor(getActivity(),new ArrayList<JJRecordBean>());
        recyclerView.getRefreshableView().addItemDecoration(suspensionDecor);
        // Must run after emptyView is inflated, because createAdapter passes it to setEmptyView.
        adapter = createAdapter();
        recyclerView.getRefreshableView().setAdapter(adapter);
        return view;
    }

    /**
     * Builds the row adapter over an empty list and attaches the empty view. It assigns the
     * adapter field itself, and onCreateView assigns the returned value again.
     */
    private BaseQuickAdapter<JJRecordBean, BaseViewHolder> createAdapter(){
        adapter = new BaseQuickAdapter<JJRecordBean, BaseViewHolder>(R.layout.jinjiao_item_record_list, new ArrayList<JJRecordBean>()) {

            @Override
            protected void convert(BaseViewHolder helper, JJRecordBean item) {
                bindRecord(helper, item);
            }

            protected void bindRecord(BaseViewHolder helper, JJRecordBean record) {
                // Each field is set only when it is present; otherwise the view keeps its current
                // text.
                if (record.title != null) {
                    helper.setText(R.id.tv_account_record_title, record.title);
                }
                if (record.cash != null) {
                    String valueCash;
                    // A null customType falls to the default branch. Types 1 and 3 show an orange
                    // amount with a minus sign, and types 2 and 4 show a green amount with a plus
                    // sign. For example, cash 100.0 of type 1 shows "-" + formatAmount("100.0") +
                    // "元".
                    switch (record.customType == null ? 0 : record.customType) {
                        case 1:
                        case 3:
                            helper.setTextColor(R.id.tv_account_record_value, ContextCompat.getColor(JJRecordFragment.this.getContext(), R.color.jj_txt_record_cash_orange));
                            valueCash = "-" + MoneyUtil.formatAmount(String.valueOf(record.cash)) + "元";
                            break;
                        case 2:
                        case 4:
                            helper.setTextColor(R.id.tv_account_record_value, ContextCompat.getColor(JJRecordFragment.this.getContext(), R.color.jj_txt_record_cash_green));
                            valueCash = "+" + MoneyUtil.formatAmount(String.valueOf(record.cash)) + "元";
                            break;
                        default:
                            // Any other type shows the amount with no sign and leaves the text
                            // colour unchanged.
                            valueCash = MoneyUtil.formatAmount(String.valueOf(record.cash)) + "元";
                            break;
                    }
                    helper.setText(R.id.tv_account_record_value, valueCash);
                }
                if (record.customRemark != null && record.customRemark.length() > 0) {
                    helper.setText(R.id.tv_account_record_detail, record.customRemark);
                }
                if (record.createdAt != null && record.createdAt.length() > 0) {
                    helper.setText(R.id.tv_account_record_datetime, record.createdAt);
                }
                if (record.bankMsg != null && record.bankMsg.length() > 0) {
                    helper.setText(R.id.tv_account_record_status, record.bankMsg);
                }
            }
        };
        adapter.setEmptyView(emptyView);
        return adapter;
    }

    @Override
    public void fetchData() {
        // Always a refresh, so the first load requests page 1 and replaces the list.
        presenter.loadRecords(type, true);
    }

    @Override
    public void initFragAction() {
        // Pull-down reloads page 1 and replaces the rows; pull-up requests the page after the last
        // one loaded and appends it.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadRecords(type, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadRecords(type, false);
            }
        });
    }

    @Override
    public void showRecords(List<JJRecordBean> resultBeans, boolean isRefresh) {
        // On a refresh the adapter's data is cleared before the new page is added, and the
        // decoration's list is replaced. On load-more both the adapter and the decoration append.
        if(isRefresh){
            adapter.getData().clear();
            adapter.addData(resultBeans);
            suspensionDecor.setmDatas(resultBeans);
        }else {
            adapter.addData(resultBeans);
            suspensionDecor.addDatas(resultBeans);
        }
        // A page shorter than 10 is treated as the last page. For example, 7 rows disable the pull
        // from the end and 10 rows enable it again.
        if (resultBeans.size() < 10) {
            RecyclerViewHelper.disablePullFromEnd(recyclerView);
        }
        else{
            RecyclerViewHelper.enablePullFromEnd(recyclerView);
        }
        // The footer is removed first so it is never added twice. On a refresh it appears only for
        // 1 to 9 rows, so an empty result shows only the empty view. On load-more it appears for
        // any count below 10, including 0.
        adapter.removeAllFooterView();
        if ((isRefresh && resultBeans.size()> 0 && resultBeans.size() < 10)
                || (!isRefresh && resultBeans.size() < 10)){
            adapter.addFooterView(footerView);
        }
    }

    @Override
    public void stopRefresh() {
        // The presenter calls this after a successful load and on error, so the pull animation
        // always ends.
        recyclerView.onRefreshComplete();
    }
}
