/*
 * Shows a loan screen: a header holding a default card and a banner image, above a list of the
 * user's credit orders that can be refreshed by pulling down. Loading runs as a chain. loadBanners
 * starts from initListeners, the banner result handler starts loadLoanInfo, and a non-empty loan
 * info result starts loadOrders. Each request runs through AsyncTaskRunner and returns to
 * messageHandler tagged 3, 1 or 2. Pull-to-refresh and sticky StringHolder events re-enter the
 * chain at loadLoanInfo, and the event bus is registered in afterInitViews and onResume and
 * unregistered in onPause and onDestroy.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoListBean;
import com.lornera.jubao.beans.credit.CreditMainBannerListBean;
import com.lornera.jubao.beans.credit.CreditQueryCreditOrderBean;
import com.lornera.jubao.beans.credit.data.CreditBannerDataBean;
import com.lornera.jubao.beans.credit.data.CreditLoanInfoDataBean;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CrediLoanOderListAdapter;
import com.lornera.jubao.view.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditLoanActivity extends TitleBarActivity {

    @BindView(R.id.lv_orderlist)
    ScrollListView lvOrderlist;
    @BindView(R.id.root_invest_p2p_refresh)
    PullToRefreshScrollView rootInvestP2pRefresh;
    private CrediLoanOderListAdapter orderAdapter;
    /**
     * orderItems is the list the adapter displays, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<CrediLoanOderListBean> orderItems;
    /**
     * Holds the dataList from the latest order result whose data was present, which may be null or
     * empty; the item click listener uses it to choose the target screen.
     */
    private List<CrediLoanOderListBean> fetchedOrders;
    private ActivityHandler messageHandler;
    private CardView defaultCard;
    private CreditLoanInfoListBean loanInfo;
    private ArrayList<CreditMainBannerListBean> bannerList;
    private ImageView bannerImage;
    /**
     * Passed to the adapter as its item type; this class never reassigns it, so it stays 0.
     */
    private int itemType = 0;

    private final CreditApi creditService = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_credit_loan);
        ButterKnife.bind(this);
        setTitleText("贷款");
        // The header is added to the list, so it takes list position 0, which the item click
        // listener skips.
        View header = View.inflate(getBaseContext(), R.layout.loan_header, null);
        defaultCard = (CardView) header.findViewById(R.id.cv_loan_default);
        bannerImage = (ImageView) header.findViewById(R.id.iv_loan_banner);
        lvOrderlist.addHeaderView(header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBus();
    }

    /**
     * Because the subscription is sticky, an event posted while this screen was unregistered, such
     * as the one CreditMagmyToRealActivity posts after a commit, is delivered when registerBus
     * runs on resume. Delivery happens on the main thread, so the adapter can be updated here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(StringHolder event) {
        orderItems.clear();
        orderAdapter.notifyDataSetChanged();
        loadLoanInfo();
        Log.i("bus","回调============================");
    }

    private void unregisterBus() {
        // 注销事件总线
        if (EventBus.getDefault().isRegistered(this)){
            // All sticky events are removed, not only StringHolder, so an event already delivered
            // on resume is not delivered again at the next registration; any other sticky event on
            // the default bus is dropped too.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Guarded so the calls from afterInitViews and onResume never register this screen twice.
     */
    private void registerBus(){
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBus();
        Log.i("bus","解注册============================");
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBus();
        Log.i("bus","注册============================");
    }

    @Override
    public void afterInitViews() {


        super.afterInitViews();
        orderItems = new ArrayList();
        orderAdapter = new CrediLoanOderListAdapter(this, R.layout.item_loan_order, orderItems,itemType);
        lvOrderlist.setAdapter(orderAdapter);
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Each case matches the second argument passed to execute: 1 for loan info, 2 for
                // orders, 3 for banners.
                switch (msg.what) {
                    case 1:
                        handleLoanInfoResult(msg);
                        break;
                    case 2:
                        handleOrderResult(msg);
                        break;
                    case 3:
                        handleBannerResult(msg);
                        break;
                }
            }
        };
        // Registration comes last because onEvent can fire at once for a pending sticky event, and
        // it uses orderItems and orderAdapter created above.
        registerBus();
    }

    private void handleOrderResult(Message msg){
        // The order result ends the load chain, so the loading indicator and the refresh spinner
        // are closed here whatever the outcome.
        hideLoading();
        rootInvestP2pRefresh.onRefreshComplete();
        LoadResult<CreditQueryCreditOrderBean> result = (LoadResult<CreditQueryCreditOrderBean>) msg.obj;
        if (result.success) {
            // If result.data.data is null, nothing else changes. A null or empty dataList shows
            // the default card and leaves orderItems untouched, while a non-empty one replaces
            // orderItems entirely and hides the card.
            if (result.data.data != null) {
                fetchedOrders = result.data.data.dataList;
                if (fetchedOrders == null || fetchedOrders.size() <= 0) {
                    defaultCard.setVisibility(View.VISIBLE);
                } else {
                    orderItems.clear();
                    orderItems.addAll(fetchedOrders);
                    orderAdapter.notifyDataSetChanged();
                    defaultCard.setVisibility(View.GONE);
                }
            }
        } else {
          showToast(result.errorMessage);
        }
    }
    private void handleLoanInfoResult(Message msg) {
        LoadResult<CreditLoanInfoBean> result = (LoadResult<CreditLoanInfoBean>) msg.obj;
        if (result.success) {
            CreditLoanInfoDataBean loanData = result.data.data;
            // Only the first product is used: if three come back, only index 0 feeds loadOrders.
            // An empty list ends the chain here, so this branch closes the indicator and the
            // spinner itself.
            if (loanData.dataList == null || loanData.dataList.size() <= 0) {
                hideLoading();
                rootInvestP2pRefresh.onRefreshComplete();
                showToast("理财质押产品返回为空，请联系管理员配置");
            } else {
                loanInfo = loanData.dataList.get(0);
                loadOrders();
            }
        } else {
            hideLoading();
            showToast(result.errorMessage);
        }

    }

    private void handleBannerResult(Message msg) {
        // Loan info is requested before the banner result is inspected, so loan and order loading
        // go ahead whether or not the banner call succeeded.
        loadLoanInfo();
        LoadResult<CreditBannerDataBean> result = (LoadResult<CreditBannerDataBean>) msg.obj;
        if (result.success) {
            List<CreditMainBannerListBean> banners = result.data.data.banners;
            bannerList = new ArrayList<>();
            if (banners != null && banners.size() > 0) {
                for (int i = 0; i < banners.size(); i++) {
                    // Only banners whose adType equals the literal "普通" are kept, in the order the
                    // server sent them.
                    if (banners.get(i).adType.equals("普通")) {
                        bannerList.add(banners.get(i));
                    }
                }
            }
            // The image loads only when at least five banners were kept, and it uses the fifth
            // one, at index 4. With seven kept, bannerList.get(4) is the fifth; with four kept,
            // the image view is left as the layout set it.
            if((banners != null) && (bannerList.size()  >= 5)){
                Picasso.with(CreditLoanActivity.this).load(bannerList.get(4).url).placeholder(R.drawable.credit_loan_img)
                        .error(R.drawable.credit_loan_img).into(bannerImage);
            }
        } else {
            showToast(result.errorMessage);
        }
    }

    private void loadOrders() {
        // The ids are read from loanInfo, set by handleLoanInfoResult, before the loader is built,
        // and they are final so the anonymous loader can capture them; the runner's "" input is
        // ignored.
        final String productId = loanInfo.productId;
        final String productNo = loanInfo.productNo;
        final String uid = getAppUser().owner.userId;
        DataLoader<CreditQueryCreditOrderBean, String> loader = new DataLoader<CreditQueryCreditOrderBean, String>() {
            @Override
            public LoadResult<CreditQueryCreditOrderBean> load(String input) {
                return creditService.queryCreditOrder(productId, productNo, uid);
            }
        };
        new AsyncTaskRunner<CreditQueryCreditOrderBean, String>(messageHandler, "").execute(loader, 2);

    }

    private void loadLoanInfo() {
        // This single showLoading covers both the loan info request and the order request that
        // follows; it is hidden in handleOrderResult, or in handleLoanInfoResult when the chain
        // stops there.
        showLoading();
        DataLoader<CreditLoanInfoBean, ProductInfo> loader = new DataLoader<CreditLoanInfoBean, ProductInfo>() {
            @Override
            public LoadResult<CreditLoanInfoBean> load(ProductInfo input) {
                return creditService.fetchLoanInfo(input);
            }
        };
        // getAppUser() is the runner's input, which load receives as its ProductInfo argument.
        new AsyncTaskRunner<CreditLoanInfoBean, ProductInfo>(messageHandler, getAppUser()).execute(loader, 1);

    }

    private void loadBanners() {
        DataLoader<CreditBannerDataBean, String> loader = new DataLoader<CreditBannerDataBean, String>() {
            @Override
            public LoadResult<CreditBannerDataBean> load(String input) {
                return creditService.queryBannerData(input);
            }
        };
        // The runner's input "" is what load forwards to queryBannerData.
        new AsyncTaskRunner<CreditBannerDataBean, String>(messageHandler, "").execute(loader, 3);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvOrderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, not an order.
                if (position == 0) {
                    return;
                }
                // When orders exist, the clicked order's bean opens CreditBorrowLoanActivity.
                // Otherwise the application screen opens without the "productId" extra that the
                // default card supplies.
                if (fetchedOrders != null && fetchedOrders.size() > 0) {
                    CrediLoanOderListBean item = (CrediLoanOderListBean) parent.getAdapter().getItem(position);
                    EkIntent intent = new EkIntent(CreditLoanActivity.this, CreditBorrowLoanActivity.class);
                    intent.putParam(item);
                    startActivity(intent);
                } else {
                    startActivity(new EkIntent(CreditLoanActivity.this, CreditMagmyToRealActivity.class));
                }
            }
        });

        defaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditLoanActivity.this, CreditMagmyToRealActivity.class);
                // This relies on loanInfo having been set by a successful loan info result; the
                // application screen reads this extra in afterInitViews.
                intent.putExtra("productId", loanInfo.productId);
                startActivity(intent);

            }
        });

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same fifth-banner rule as the image load. Nothing opens with fewer than
                // five kept banners or with a null or empty linkUrl.
                if (bannerList != null && bannerList.size() >= 5  && bannerList.get(4).linkUrl!=null && !bannerList.get(4).linkUrl.equals("")) {
                    openWebPage(bannerList.get(4).adName, bannerList.get(4).linkUrl);
                }
            }
        });
        rootInvestP2pRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLoanInfo();
            }
        });
        // The first load of the screen starts here, after all listeners are attached, with banners
        // first and then the rest of the chain.
        loadBanners();
    }
}
