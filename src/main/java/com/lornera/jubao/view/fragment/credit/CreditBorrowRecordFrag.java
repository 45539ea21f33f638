/*
 * Shows the signed-in user's loan records in a pull-to-refresh list, twenty per page, and opens a
 * detail screen for rows in certain statuses. onCreateView finds the views first. initComponents
 * then builds the row list, the adapter and the handler. bindListeners needs all of these,
 * attaches the gesture and click listeners, and asks for the first page. Each request runs a
 * loader through AsyncTaskRunner tagged with code 1, the code the handler switches on to reach
 * handleRecordMessage. The pageIndex field links requests and responses: requests read it, and
 * only a response with a non-null list advances it.
 */
package com.lornera.jubao.view.fragment.credit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditQueryBorrowRecordDetailBean;
import com.lornera.jubao.beans.credit.data.CreditLoanRecordRespPojoBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.CreditLoanRecordAdapter;
import com.lornera.jubao.view.activity.credit.CreditBorrowDetailActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 借款记录的界面
 *
 */
@SuppressLint("ValidFragment")
public class CreditBorrowRecordFrag extends AppBaseFrag {

    /**
     * Credit service the loader calls; it is fetched once for each fragment instance.
     */
    private final CreditApi service = ServiceFactory.getCreditService();

    private PullToRefreshListView listView;
    /**
     * Backing list the adapter was built with. Rows are cleared or added here and the adapter is
     * then notified, so this must stay the same instance.
     */
    private List items;
    private CreditLoanRecordAdapter adapter;
    private ActivityHandler handler;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    /**
     * The last page received; it is null when the service returned no list.
     */
    private List<CreditLoanRecordRespPojoBean> records;
    /**
     * Zero-based page the next request asks for. Pull-down resets it to 0, and each response with
     * a non-null list adds one. For example, after two such loads it is 2, so a pull-up asks for
     * page 2.
     */
    private int pageIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        View view = inflater.inflate(R.layout.frag_credit_borrowrecord, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_borrowrecord);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        return view;
    }

    @Override
    public void initComponents() {

        items = new ArrayList();
        adapter = new CreditLoanRecordAdapter(getContext(), R.layout.item_credit_trade_record, items);
        listView.setAdapter(adapter);

        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Ends the refresh indicator for every message, whatever its code, so a failed or
                // ignored result still releases the pull gesture.
                listView.onRefreshComplete();
                switch (msg.what) {
                    // Code 1 is the code requestRecords passes to execute.
                    case 1:
                        handleRecordMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset to the first page before requesting; the rows are replaced when the first
                // page arrives, and page 0 can select the empty state.
                pageIndex = 0;
                requestRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestRecords();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the row through the AdapterView's own adapter, so position i is resolved
                // in the same coordinates as the click, including any header row the list adds.
                CreditLoanRecordRespPojoBean bean = (CreditLoanRecordRespPojoBean) adapterView.getAdapter().getItem(i);
                // Only statuses "3", "2" and "17" open the detail screen. Any other status shows a
                // toast built from statusDesc instead.
                if (bean.status.equals("3") || bean.status.equals("2") || bean.status.equals("17")) {
                    EkIntent intent = new EkIntent(getActivity(),
                            CreditBorrowDetailActivity.class);
                    // The detail screen receives the loan id under the key "loanApplyId".
                    intent.putExtra("loanApplyId", bean.loanApplyId);
                    startActivity(intent);
                } else {
                    showToast("此订单" + bean.statusDesc);
                }
            }
        });
        // First load, with pageIndex still at 0.
        requestRecords();
    }


    /**
     * Starts a fetch of one page of 20 records for the current user. The result reaches the
     * handler as a message with code 1.
     */
    private void requestRecords() {

        DataLoader<CreditQueryBorrowRecordDetailBean, String> loader = new DataLoader<CreditQueryBorrowRecordDetailBean, String>() {

            @Override
            public LoadResult<CreditQueryBorrowRecordDetailBean> load(String input) {
                // pageIndex is read when load runs, not when requestRecords is called, so a change
                // in between alters which page is fetched.
                return service.queryBorrowRecordDetail(getAppHelper().owner.userId, pageIndex, 20);
            }
        };

        // load does not read the empty-string input; the page comes from pageIndex.
        new AsyncTaskRunner<CreditQueryBorrowRecordDetailBean, String>(handler, "").execute(loader, 1);
    }

    /**
     * On failure, shows the error text and leaves the rows and pageIndex as they are. On success,
     * picks one of three cases by whether dataList is null and whether this is the first page.
     */
    private void handleRecordMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditQueryBorrowRecordDetailBean> result = (LoadResult<CreditQueryBorrowRecordDetailBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            records = result.data.data.dataList;
            // A null list on the first page hides the list and shows the empty image and layout
            // instead.
            if (records == null && pageIndex == 0) {
                listView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.credit_trade_record);
                emptyLayout.setVisibility(View.VISIBLE);
                hideLoading();
            } else if (records == null && pageIndex != 0) {
                showToast("暂无更多记录");
            } else {

                // Any non-null list, even an empty one, lands here. Page 0 replaces the rows and
                // later pages append, and pageIndex advances either way. For example, an empty
                // list on page 0 clears the rows and moves pageIndex to 1.
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (pageIndex == 0) {
                    items.clear();
                }
                items.addAll(records);
                adapter.notifyDataSetChanged();
                hideLoading();
                pageIndex++;
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Applies the pull mode again once the view exists.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View inflateView(CreditBorrowRecordFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Delegates straight to onCreateView, so the views are found the same way whichever entry
        // point is used.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
