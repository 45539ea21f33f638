/*
 * Shows a paged, pull-to-refresh list of coupons fetched from the credit service. A tapped coupon
 * either sends its account number back to the calling activity, when a PersonInfo filter was
 * given, or opens one of two borrow screens. onCreateView routes through the FragmentAspectj
 * aspect and CouponValueViewCall into createView, which inflates the layout and stores the list
 * and empty views on the fragment. initComponents then builds the adapter and the handler, and
 * bindListeners attaches the listeners and starts the first request. Each request runs on
 * AsyncTaskRunner, and its result comes back through the handler to handleResponse, which appends
 * rows and advances the page counter.
 */
package com.lornera.jubao.view.fragment.credit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditgetCouponListBean;
import com.lornera.jubao.beans.credit.data.CreditgetCouponDataBean;
import com.lornera.jubao.credit.model.CouponRequest;
import com.lornera.jubao.credit.model.PersonInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.CreditCouponAdapter;
import com.lornera.jubao.view.activity.credit.CreditBorrowActivity;
import com.lornera.jubao.view.activity.credit.CreditBorrowLoanActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：优惠券-有效列表
 */
@SuppressLint("ValidFragment")
public class CreditCouponVailueListFrag extends AppBaseFrag {
    /**
     * Static description of onCreateView, built once in the static initializer and used to create
     * a fresh join point on each onCreateView call.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private CreditCouponAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Backing list shared with the adapter; it is changed in place with addAll and clear, so the
     * adapter shows new rows after notifyDataSetChanged.
     */
    private List<CreditgetCouponListBean> coupons;
    /**
     * Zero-based page index sent as pageIndex. It advances only after a non-empty page and is
     * reset to 0 by pull-down: after two non-empty replies it is 2, so the next pull-up asks for
     * page "2".
     */
    private int page = 0;
    private ActivityHandler handler;
    private PullToRefreshListView listView;
    /**
     * May be null; when set, its four fields are copied into each request, and a click returns the
     * coupon to the caller instead of opening a borrow screen.
     */
    private final PersonInfo filter;

    // 优惠券接口
    private final CreditApi creditService = ServiceFactory.getCreditService();
    /**
     * 优惠券列表请求参数
     */
    private CouponRequest request;


    /**
     * 可选状态码的优惠券列表Fragment
     *
     * @param filter 优惠券状态码
     */
    public CreditCouponVailueListFrag(PersonInfo filter) {
        this.filter = filter;
    }

    /**
     * 优惠券数据请求结果处理
     */
    private void handleResponse(Message message) {
        // Assumes message.obj is the LoadResult produced by the loader; on failure only a toast is
        // shown, and page stays unchanged, so the next pull-up asks for the same page again.
        LoadResult<CreditgetCouponBean> r = (LoadResult<CreditgetCouponBean>) message.obj;
        if (!r.success) {
            showToast(r.errorMessage);
            return;
        }
        CreditgetCouponBean response = r.data;
        // response.data is dereferenced without a check.
        CreditgetCouponDataBean data = response.data;
        // 判断返回的数据是否有记录
        if (data.dataList == null || data.dataList.size() == 0) {
            // 判断是否第一页请求优惠券
            if (page == 0) {
                // No rows on the first page: the empty view replaces the list.
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                // 列表页无更多优惠值券
                emptyView.setVisibility(View.GONE);
                // No rows on a later page: the list stays visible and page is not advanced.
                listView.setVisibility(View.VISIBLE);
                showToast("暂无更多记录");
            }
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Rows are appended to the shared list, and page is advanced only on this branch.
            coupons.addAll(data.dataList);
            adapter.notifyDataSetChanged();
            page++;

        }

    }

    /**
     * Each call builds a new request from the current page, wraps creditService.getCoupon in a
     * DataLoader and runs it off the main thread; the result arrives at handler.
     */
    private void requestCoupons() {
        CouponRequest request = buildRequest();
        DataLoader<CreditgetCouponBean, CouponRequest> loader = new DataLoader<CreditgetCouponBean, CouponRequest>() {
            @Override
            public LoadResult<CreditgetCouponBean> load(CouponRequest param) {
                return creditService.getCoupon(param);
            }
        };
        // The handler acts only on messages whose what is 1, the same value passed here.
        new AsyncTaskRunner<CreditgetCouponBean, CouponRequest>(handler, request).execute(loader, 1);
    }

    /**
     * Also stores the request in the request field, replacing the previous one. Without a filter,
     * the four loan-related fields keep their CouponRequest defaults.
     */
    private CouponRequest buildRequest() {
        request = new CouponRequest();
        request.userId = getAppHelper().owner.userId;
        request.pageIndex = String.valueOf(page);
        request.marketStatusCode = "0";
        // Maps code to allLeftRepayInterest, note to loanAmount, description to executeRate and
        // sortOrder to loanPeriod.
        if (filter != null) {//有状态码的进入
            request.allLeftRepayInterest = filter.code;
            request.loanAmount =filter.note;
            request.executeRate =filter.description;
            request.loanPeriod =filter.sortOrder;

        }
        return request;
    }



    /**
     * 初始化
     */
    @Override
    public void initComponents() {

        // Needs listView, which createView sets, so it must run after onCreateView. It must also
        // run before bindListeners, whose listeners use coupons, adapter and handler.
        coupons = new ArrayList<>();
        // The "0" given to the adapter matches the marketStatusCode sent in buildRequest.
        adapter = new CreditCouponAdapter(getContext(), R.layout.item_credit_coupon, coupons, "0");
        listView.setAdapter(adapter);


        // Every message hides the loading indicator and ends the refresh animation before
        // dispatch, so failed loads also stop the spinner.
        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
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
    }

    /**
     * 绑定监听器
     */
    @Override
    public void bindListeners() {
        // Pull-down resets to page 0 and clears the rows before requesting, so stale rows vanish
        // at once and the new first page is not appended after them.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page = 0;
                    coupons.clear();
                    adapter.notifyDataSetChanged();
                    requestCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the current page, which is the next unseen one, because page
                // advanced after the last non-empty reply.
                requestCoupons();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 点击事件埋点的切入点
            private final JoinPoint.StaticPart itemClickPart = createItemClickPart();

            private JoinPoint.StaticPart createItemClickPart() {
                Factory factory = new Factory("CreditCouponVailueListFrag.java", getClass());
                return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.lornera.jubao.view.fragment.credit.CreditCouponVailueListFrag$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 115);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The join point is made before the click is handled, and the finally block
                    // reports it to the analytics aspect even if handling throws.
                    JoinPoint joinPoint = Factory.makeJP(itemClickPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                    try {
                        CreditgetCouponListBean bean = (CreditgetCouponListBean) parent.getAdapter().getItem(position);
                        if (filter != null) {
                            EkIntent intent = new EkIntent();
                            intent.putExtra("couponsNo", bean.marketAccountNo);
                            // With a filter set, the coupon's marketAccountNo goes back under
                            // "couponsNo" with RESULT_CANCELED, and the host activity finishes.
                            getActivity().setResult(Activity.RESULT_CANCELED, intent);
                            getActivity().finish();
                        } else {
                            String currentProductNo = getAppHelper().owner.productNo;
                            // A coupon whose productNo is null or empty does nothing on click.
                            if(bean.productNo!=null && !bean.productNo.isEmpty()){

                                    // A coupon for the owner's current product opens
                                    // CreditBorrowActivity; any other product opens
                                    // CreditBorrowLoanActivity.
                                    if (bean.productNo.equals(currentProductNo)) {
                                        startActivity(new EkIntent(getActivity(), CreditBorrowActivity.class));
                                    } else {
                                        startActivity(new EkIntent(getActivity(), CreditBorrowLoanActivity.class));
                                    }
                            }
                        }
                    } finally {
                        AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                    }
                } catch (Throwable thrown) {
                    // Passes the original throwable on unwrapped, so checked exceptions from the
                    // aspect keep their type.
                    throw rethrow(thrown);
                }
            }

            // T is inferred as an unchecked type, so the language lets any Throwable be thrown
            // without declaring it; the method never returns normally.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

        // The first load starts here, at page 0, once the listeners are attached.
        page = 0;
        requestCoupons();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // The arguments and a new join point are packed into CouponValueViewCall, and the
            // aspect decides when to run it; running it calls createView, whose view is returned.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new CouponValueViewCall(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Static so the closure can call it with the fragment passed in. It inflates the shared
     * borrow-record layout and stores the list and empty views on frag before initComponents uses
     * them.
     */
    static final View createView(final CreditCouponVailueListFrag frag, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.frag_credit_borrowrecord, container, false);
        frag.listView = (PullToRefreshListView) view.findViewById(R.id.lv_borrowrecord);
        frag.emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BOTH enables pull-down refresh and pull-up paging; it is set after createView has
        // assigned listView.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    static {
        // Builds onCreateViewPart when the class loads, before any onCreateView call reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory=new Factory("CreditCouponVailueListFrag.java",CreditCouponVailueListFrag.class);
        onCreateViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.view.fragment.credit.CreditCouponVailueListFrag", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:saveInstanceState", "", "android.view.View"), 63);
    }

    /**
     * Same unchecked rethrow as the listener's, used by onCreateView.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
