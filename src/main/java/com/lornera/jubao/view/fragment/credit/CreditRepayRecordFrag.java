/*
 * Shows the user's repayment records in a paged, pull-to-refresh list, 20 records per request, and
 * opens a detail screen for a tapped record. onCreateView routes through the FragmentAspectj
 * aspect and RepayRecordViewCall into createView, which inflates the layout, stores the views and
 * enables both pull directions. initComponents creates the adapter and the handler and starts the
 * first load; bindListeners attaches the refresh and click listeners. Each load runs on
 * AsyncTaskRunner and comes back through the handler to handleResponse, which appends rows and
 * advances the page.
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
import com.lornera.jubao.beans.credit.CreditRepayRecordBean;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordDataBean;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordListBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.CreditRepayRecordAdapter;
import com.lornera.jubao.view.activity.credit.CreditTradeRepayDetailActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：交易记录-还款记录
 */
@SuppressLint("ValidFragment")
public class CreditRepayRecordFrag extends AppBaseFrag {
    /**
     * Static description of onCreateView, built once in the static initializer and used for each
     * call's join point.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private CreditRepayRecordAdapter adapter;
    /**
     * One-based page number: the first load asks for "1", and a non-empty reply advances it to 2,
     * so the next pull-up asks for "2"; pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter and changed in place.
     */
    private ArrayList<CreditRepayRecordListBean>records;
    /**
     * Holds only the rows from the latest reply; each response overwrites it.
     */
    private List<CreditRepayRecordListBean>repayRecords;
    private ActivityHandler handler;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private PullToRefreshListView listView;
    private final CreditApi creditService = ServiceFactory.getCreditService();

    /**
     * 请求处理方法
     * 展示数据
     */
    private void handleResponse(Message message) {
        // On failure only a toast is shown; page is unchanged, so a retry repeats the same page.
        LoadResult<CreditRepayRecordBean> r = (LoadResult<CreditRepayRecordBean>) message.obj;
        if (!r.success) {
            showToast(r.errorMessage);
            return;
        }
        CreditRepayRecordBean response = r.data;
        CreditRepayRecordDataBean  data = response.data;
        repayRecords = data.RepayRecordBean;
        if (repayRecords == null || repayRecords.isEmpty()) {
            // Empty first page: the list is hidden and the empty image and layout are shown.
            if (page <= 1) {
                listView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.credit_trade_record);
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                // Empty later page: only a toast; the visibility of the list is left as it is.
                showToast("暂无更多记录");
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Rows are appended, and page is advanced only on this branch.
            records.addAll(repayRecords);

            adapter.notifyDataSetChanged();
            page++;
        }
    }

    /**
     * 请求加载账单列表
     */
    private void loadRecords() {
        // The loader ignores its parameter and reads page, the owner's userId and a fixed size of
        // "20" when load runs in the background, not when loadRecords is called.
        DataLoader<CreditRepayRecordBean, String> loader = new DataLoader<CreditRepayRecordBean, String>() {
            @Override
            public LoadResult<CreditRepayRecordBean> load(String param) {
                return creditService.queryRepayRecord(getAppHelper().owner.userId,String.valueOf(page),"20");
            }
        };
        // The empty string is the unused parameter; the handler acts only on what 1, the same
        // value passed here.
        new AsyncTaskRunner<CreditRepayRecordBean, String>(handler, "").execute(loader, 1);
    }

    /**
     * 组件初始化
     */
    @Override
    public void initComponents() {
        // Needs listView from createView. The handler must be created before the loadRecords call
        // below, which sends its result there.
        records = new ArrayList<>();
        adapter = new CreditRepayRecordAdapter(getContext(), R.layout.item_credit_trade_record, records);
        listView.setAdapter(adapter);

        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Ends the refresh animation for every message before dispatch; unlike the coupon
                // list, no loading indicator is hidden here.
                listView.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        handleResponse(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        loadRecords();
    }

    /**
     * 绑定监听器
     */
    @Override
    public void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and clears the rows before loading, so the fresh first page is
                // not appended after stale rows.
                page = 1;
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the current page, which advanced after the last non-empty reply.
                loadRecords();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 点击事件埋点的切入点
            private final JoinPoint.StaticPart itemClickPart = createItemClickPart();

            private JoinPoint.StaticPart createItemClickPart() {
                Factory factory = new Factory("CreditRepayRecordFrag.java", getClass());
                return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.lornera.jubao.view.fragment.credit.CreditRepayRecordFrag$3", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 110);
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The join point is made first, and the finally block reports it to the
                    // analytics aspect even if opening the detail screen throws.
                    JoinPoint joinPoint = Factory.makeJP(itemClickPart, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
                    try {
                        //点击跳转到交易详情页
                        EkIntent intent = new EkIntent(getActivity(), CreditTradeRepayDetailActivity.class);

                        //获取当前条目的信息
                        CreditRepayRecordListBean repayRecord = (CreditRepayRecordListBean) adapterView.getAdapter().getItem(i);

                        // The tapped record bean is attached to the intent that opens
                        // CreditTradeRepayDetailActivity.
                        intent.putParam(repayRecord);
                        startActivity(intent);
                    } finally {
                        AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                    }
                } catch (Throwable thrown) {
                    // Rethrows the original throwable unwrapped, so its type is kept.
                    throw rethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // The arguments and a new join point are packed into RepayRecordViewCall; the aspect
            // runs it, which calls createView, and its view is returned.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new RepayRecordViewCall(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Static so the closure can call it with the fragment. It inflates the borrow-record layout,
     * stores the views on frag and enables both pull directions here rather than in onViewCreated.
     */
    static final View createView(final CreditRepayRecordFrag frag, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.frag_credit_borrowrecord, container, false);
        frag.listView = (PullToRefreshListView) view.findViewById(R.id.lv_borrowrecord);
        frag.emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        frag.emptyLayout= (LinearLayout) view.findViewById(R.id.ll_empty);
        frag.listView.setMode(PullToRefreshBase.Mode.BOTH);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only defers to the superclass; the list mode is already set in createView.
        super.onViewCreated(view, savedInstanceState);
    }

    static {
        // Builds onCreateViewPart when the class loads, before any onCreateView call reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory=new Factory("CreditRepayRecordFrag.java",CreditRepayRecordFrag.class);
        onCreateViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.view.fragment.credit.CreditRepayRecordFrag", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:saveInstanceState", "", "android.view.View"), 58);
    }

    /**
     * Throws any Throwable unchecked; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
