/*
 * Builds and drives the P2P investment index screen: a banner, up to two notice images, a
 * "collective" product list and a product list, all inside a pull-to-refresh scroll view. Data
 * comes from P2PIndexPresenter through the P2PIndexView callbacks, and the adapters wrap the
 * presenter's own lists, so each callback only needs to notify them. onCreateView routes view
 * creation through FragmentAspectj using a JoinPoint and a ViewCreateCall closure, which calls
 * back into createContentView. The load chain is bindListeners, then showCollectiveProducts, then
 * loadResources and refreshProducts, then showProducts, which uses the collective list's state to
 * pick the visible titles. Every click listener reports to ViewOnClickListenerAspectj in a finally
 * block.
 */
package com.lornera.jubao.ui.investment.p2p.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.eking.curtain.banner.Banner;
import com.eking.curtain.banner.listener.OnBannerClickListener;
import com.eking.curtain.banner.loader.BannerImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.ui.investment.p2p.collective.CollectiveAdapter;
import com.lornera.jubao.ui.investment.p2p.collective.CollectiveViewActivity;
import com.lornera.jubao.ui.investment.p2p.collective.detail.DetailViewActivity;
import com.lornera.jubao.ui.investment.p2p.list.P2PListActivity;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.loading.LoadingDialogManager;
import com.lornera.jubao.view.widget.loading.LoadingView;
import com.lornera.jubao.view.widget.loading.LoadingViewFactory;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends AppBaseFrag implements P2PIndexView
{
    private Banner banner;
    private PullToRefreshScrollView pullRefresh;
    private AppBarLayout appBar;
    private LinearLayout noticeRoot;
    private LinearLayout notice;
    private ImageView noticeImage1;
    private ImageView noticeImage2;
    private LinearLayout titleLayout;
    private LinearLayout titleRoot;
    private LinearLayout titleSuspension;
    private LinearLayout titleShowRoot;
    private RecyclerView productList;
    private LinearLayoutManager layoutManager;
    private NestedScrollView contentScroll;
    private RecyclerView collectiveList;
    private LinearLayout collectiveTitle;
    private View collectiveTitleBottom;
    private TextView collectiveMore;
    /**
     * Same list object the presenter returns and the collective adapter shows, so a click position
     * indexes it directly and showProducts can read its size.
     */
    private List<InvProductCollectiveBean> collectiveBeans;
    private LinearLayout noDataLayout;
    private View warningView;

    private P2PIndexPresenter presenter;
    private ProductListAdapter adapter;
    private CollectiveAdapter collectiveAdapter;
    private ProductHintPresenter tipHelper;

    private boolean firstLoad = true;
    /**
     * Set by a pull-down refresh and cleared by the next showLoading that runs while visible, so
     * that call shows the base loading instead of the priority dialog.
     */
    private boolean refreshing = false;
    /**
     * Starts false, so showLoading and reloadAfterDelay do nothing until setVisibleToUser(true) is
     * called.
     */
    private boolean visibleToUser=false;

    private ProductListAdapter.OnItemClickListener itemClickListener = new ProductListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the presenter's list, which is valid only because the adapter
            // was built on that same list in initComponents.
            InvestProduct product = presenter.getProducts().get(position);
            // A status of 5 only shows the sold-out toast; a null status falls through and opens
            // the detail screen.
            if (product.status != null && 5 == product.status.intValue()) {
                showToast("已售罄");
            } else {
                EkIntent intent = new EkIntent(getContext(), InvIncomeProductDetailActivity.class);
                intent.putFromActivity(InvIncomeProductDetailActivity.class.getName());
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", product.id);
                intent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", 2);
                startActivityForUser(intent, true);
                // Records which module the user came from for the analytics layer; it is set after
                // the activity start call.
                SensorConstants.ModuleName = "自选投资";
            }
        }
    };
    private CollectiveAdapter.OnItemClickListener collectiveClickListener=new CollectiveAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Purchase is refused when togetherFlag is 2 or when noInvestAmount is exactly 0.0;
            // any other value opens DetailViewActivity with the id passed as a String.
            InvProductCollectiveBean bean=collectiveBeans.get(position);
            if(2==bean.togetherFlag || 0.0==bean.noInvestAmount){
                showMessage("当前产品无法购买");
                return;
            }
            EkIntent intent = new EkIntent(getContext(), DetailViewActivity.class);
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", String.valueOf(bean.id));
            startActivityForUser(intent, true);
            SensorConstants.ModuleName = "智能投资";
        }
    };
    /**
     * Filled once by initJoinPoints from the static initializer, so it is set before any fragment
     * builds its view.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    @Override
    public View onCreateView( LayoutInflater localLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        try {
            // Packs the fragment, the three arguments and the join point in the index order that
            // ViewCreateCall.run unpacks; changing that order breaks the casts there.
            JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[] { localLayoutInflater, paramViewGroup, paramBundle });
            FragmentAspectj aspectOf = FragmentAspectj.aspectOf();
            Object[] objs = new Object[] { this, localLayoutInflater, paramViewGroup, paramBundle, point };
            // The advice gets the closure and its return value is cast to View, so the inflated
            // layout reaches the framework only if the advice runs the closure and returns its
            // result.
            return (View)aspectOf.fragmentOnCreateViewMethod(new com.lornera.jubao.ui.investment.p2p.index.ViewCreateCall(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Passes any Throwable through unchanged, checked or not, without wrapping it.
            throw rethrow(e);
        }
    }
    /*
        memo:advice's function will put in this
     */
    static final View createContentView(com.lornera.jubao.ui.investment.p2p.index.IndexFragment paramIndexFragment, LayoutInflater localLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle, JoinPoint joinPoint) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = localLayoutInflater.inflate(R.layout.subfrag_invest_p2p, paramViewGroup, false);
        paramIndexFragment.pullRefresh = (PullToRefreshScrollView) view.findViewById(R.id.root_invest_p2p_refresh);
        paramIndexFragment.appBar = (AppBarLayout) view.findViewById(R.id.appbar_invest_p2p);
        paramIndexFragment.banner = (Banner) view.findViewById(R.id.banner_invest_p2p_index);
        ((TextView) view.findViewById(R.id.tv_warning)).setText(" 本服务由示例企业提供 ");
        paramIndexFragment.noticeRoot = (LinearLayout) view.findViewById(R.id.llayout_invest_p2p_noticeroot);
        paramIndexFragment.notice = (LinearLayout) view.findViewById(R.id.llayout_invest_p2p_notice);
        paramIndexFragment.noticeImage1 = (ImageView) view.findViewById(R.id.img_invest_p2p_notice1);
        paramIndexFragment.noticeImage2 = (ImageView) view.findViewById(R.id.img_invest_p2p_notice2);

        paramIndexFragment.titleLayout = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_title);
        paramIndexFragment.titleSuspension = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_titlesuspension);

        paramIndexFragment.productList = (RecyclerView) view.findViewById(R.id.rv_invest_p2p_index);
        paramIndexFragment.layoutManager = new LinearLayoutManager(paramIndexFragment.getActivity());
        paramIndexFragment.productList.setLayoutManager(paramIndexFragment.layoutManager);

        // The path is cast to String, so showTopItems must supply String sources; a null path
        // leaves the ImageView untouched.
        paramIndexFragment.banner.setImageLoader(new BannerImageLoader()
        {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView)
            {
                if (path != null) {
                    Picasso.with(context).load((String) path).into(imageView);
                }
            }
        });
        paramIndexFragment.titleShowRoot = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_titlerootshow);
        paramIndexFragment.titleRoot = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_titleroot);
        paramIndexFragment.contentScroll = (NestedScrollView) view.findViewById(R.id.nsv_invest_p2p_index);
        paramIndexFragment.collectiveList = (RecyclerView) view.findViewById(R.id.rv_invest_p2p_index_collective);
        paramIndexFragment.collectiveTitle = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_collective_title);
        paramIndexFragment.collectiveTitleBottom = view.findViewById(R.id.view_invest_p2p_index_collective_titlebottom);
        paramIndexFragment.collectiveMore = (TextView) view.findViewById(R.id.tv_invest_p2p_index_collectivemore);
        paramIndexFragment.noDataLayout = (LinearLayout) view.findViewById(R.id.ll_invest_p2p_index_nodata);
        paramIndexFragment.warningView=view.findViewById(R.id.view_invest_p2p_warning);
        // Must run after every findViewById above, because the listeners it installs use
        // pullRefresh, appBar, contentScroll, noticeRoot and the list and title views.
        paramIndexFragment.setupScrollListeners();
        return view;
    }

    private void setupScrollListeners() {
        // Pulling starts disabled; the app bar offset listener below switches it through ViewUtil2
        // once an offset is reported.
        pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // Stretches the scroll view's child to fill the viewport, so short content still fills the
        // refresh area.
        pullRefresh.getRefreshableView().setFillViewport(true);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any negative offset means it
                // is at least partly collapsed, and pulling from the start is then disallowed.
                if (verticalOffset >= 0) {
                    ViewUtil2.allowBothPulls(pullRefresh);
                } else {
                    ViewUtil2.disallowPullFromStart(pullRefresh);
                }
            }
        });
        contentScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //NoticeRoot的滚动逻辑
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) noticeRoot.getLayoutParams();
                // At the very top, enter-always is added so the notice row comes back as soon as
                // the user scrolls toward the top; elsewhere it only scrolls with content.
                if (scrollY == 0) {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                } else {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                }
                // Setting the params again is what applies the changed scroll flags.
                noticeRoot.setLayoutParams(params);
                //产品列表标题栏的滚动逻辑
                int titlePaddingTop = CommonUtil.dpToPx(20.0F);//上边框20dp
                // The collective list's measured height plus the 20dp padding gives the scroll
                // distance at which the collective area has fully passed.
                int titleContentHeight = collectiveList.getMeasuredHeight();
                int titleAllHeight = titlePaddingTop + titleContentHeight;
                int productListHeight=productList.getMeasuredHeight();
                int collectiveHeight=collectiveTitle.getMeasuredHeight();
                // Runs only when the collective list has a non-zero height and the product list
                // has been measured; otherwise the title positions are left unchanged.
                if(CommonUtil.dpToPx(20.0F)!=titleAllHeight && 0!=productListHeight){
                    titleSuspension.setVisibility(View.VISIBLE);
                    collectiveTitle.setVisibility(View.VISIBLE);
                    collectiveTitleBottom.setVisibility(View.VISIBLE);
                    if (scrollY >= titleAllHeight) {//越过整个产品列表区域
                        // Example: if dpToPx(20) gives 60 and the collective list is 300px tall,
                        // titleAllHeight is 360; at scrollY 400 productIndex is 40, and with a
                        // 120px collectiveTitle titleRoot moves to y = -40.
                        int productIndex = scrollY - titleAllHeight;//列表区域下滑距离
                        if (productIndex <= collectiveHeight) {
                            titleRoot.setY(0 - (scrollY - titleAllHeight));
                            collectiveTitleBottom.setVisibility(View.GONE);
                        } else if (Math.abs(titleRoot.getY()) < collectiveHeight) {
                            titleRoot.setY(0 - collectiveHeight);
                        }
                    } else {
                        // Above the threshold the title row sits at its layout position.
                        titleRoot.setY(0);
                    }
                }
            }
        });
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Flags the refresh for showLoading, reloads collective products (which re-runs
                // the resource and product loads through showCollectiveProducts) and rebinds the
                // warning hint.
                refreshing = true;
                presenter.loadCollectiveProducts();
                showWarning();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    @Override
    public void showLoading() {
        // Returns before reading refreshing, so a refresh flag set while hidden stays set until a
        // visible showLoading consumes it.
        if (!visibleToUser){//判断当前fragment对用户是否可见
            return;
        }
        if (refreshing) {
            refreshing = false;
            super.showLoading();
        } else {
            // The priority 3 here must match cancelLoadingWithPriority in hidePriorityLoading, or the
            // dialog is never dismissed.
            LoadingDialogManager.showLoadingWithPriority(getActivity(), 3, LoadingDialogProvider.class);
        }

    }

    @Override
    public void showTopItems(final List<AppResourceBean.AppResourceItem> items) {
        // Null or empty input hides the banner and leaves its previous images and click listener
        // as they were.
        if (items == null || items.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // Built in the same order as items, so a banner click position indexes items directly.
        List<String> imageSources = new ArrayList<>();
        for (AppResourceBean.AppResourceItem item : items) {
            imageSources.add(item.img_src);
        }
        banner.setImages(imageSources);
        banner.setOnBannerClickListener(new OnBannerClickListener()
        {
            @Override
            public void onBannerClick(int position) {
                ((AppHomeActivity)getActivity()).handleAdItem(items.get(position));
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Must be called by the host; nothing in this class sets it.
     */
    public void setVisibleToUser(boolean isVisibleToUser){
        this.visibleToUser=isVisibleToUser;
    }
    @Override
    public void showBottomItems(List<AppResourceBean.AppResourceItem> items) {
        // Null or empty input returns without hiding the notice row, so it keeps whatever it last
        // showed.
        if (items == null || items.isEmpty()) {
            return;
        }
        notice.setVisibility(View.VISIBLE);
        final AppResourceBean.AppResourceItem firstItem = items.get(0);
        // An item without img_src gets neither an image nor a click listener.
        if (firstItem.img_src != null) {
            Picasso.with(getActivity()).load(firstItem.img_src).into(noticeImage1);
            noticeImage1.setOnClickListener(new android.view.View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds the click join point from part, runs the click, then reports the
                        // click in finally, so it is recorded even if handleAdItem throws.
                        JoinPoint point = Factory.makeJP(part, this, this, v);
                        try{
                            ((AppHomeActivity)getActivity()).handleAdItem(firstItem);}
                        finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                        }
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }

                // Filled by the instance initializer when the listener is constructed, before any
                // click can use it.
                JoinPoint.StaticPart part;
                {
                    initJoinPoint();
                }

                private  void initJoinPoint() {

                    Factory factory = new Factory("IndexFragment.java", getClass());
                    // Describes this listener's onClick signature for the click join point.
                    part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment$11", "android.view.View", "view", "", "void"), 412);
                }

            });
        }
        // Only the first two items are shown; any further items are ignored.
        if (items.size() > 1) {
            final AppResourceBean.AppResourceItem secondItem = items.get(1);
            if (secondItem.img_src != null) {
                Picasso.with(getActivity()).load(secondItem.img_src).into(noticeImage2);
                noticeImage2.setOnClickListener(new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        try {
                            JoinPoint point = Factory.makeJP(part, this, this, v);
                            try{
                                ((AppHomeActivity)getActivity()).handleAdItem(secondItem);
                            }
                            finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                            }
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }

                    }
                    // Same per-listener join point setup as the first notice image.
                    JoinPoint.StaticPart part;
                    {
                        initJoinPoint();
                    }

                    private  void initJoinPoint() {

                        Factory factory = new Factory("IndexFragment.java", getClass());
                        // Describes this second listener's onClick signature for its join point.
                        part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment$12", "android.view.View", "view", "", "void"), 423);
                    }
                });
            }
        }
    }

    @Override
    public void hideLoading() {
        // Cancels both kinds of loading that showLoading can start, the priority-3 dialog and the
        // base one.
        hidePriorityLoading();
        super.hideLoading();
    }

    @Override
    public void showProducts(List<InvestProduct> products) {
        // The adapter reads the presenter's list, so products is used here only to check for
        // emptiness.
        adapter.notifyDataSetChanged();
        // Every title and the no-data view are reset first; the branches below then switch on only
        // what applies.
        collectiveTitle.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        titleSuspension.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        titleShowRoot.setVisibility(View.VISIBLE);
        collectiveTitleBottom.setVisibility(View.VISIBLE);
        // The collective state read here comes from the list the presenter filled before
        // showCollectiveProducts started this product load.
        if(null==collectiveBeans || collectiveBeans.size()<=0){//智能投资列表无产品，自选投资悬浮
            // No collective and no products: only the no-data layout remains visible.
            if(null==products || products.size()<=0) {//智能&自选均无产品
                noDataLayout.setVisibility(View.VISIBLE);
                titleShowRoot.setVisibility(View.GONE);
                collectiveTitleBottom.setVisibility(View.GONE);
            }else{//自选投资有产品，且悬浮
                // Products but no collective list: the suspension title replaces the inline title.
                titleLayout.setVisibility(View.GONE);
                titleSuspension.setVisibility(View.VISIBLE);
            }
        }else {//智能投资有数据
            // With collective products the inline product title shows only when there are
            // products, and the collective title is shown and given focus.
            if(null==products || products.size()<=0) {
                titleLayout.setVisibility(View.GONE);
                titleSuspension.setVisibility(View.GONE);
            }else {
                titleLayout.setVisibility(View.VISIBLE);
            }
            collectiveTitle.setVisibility(View.VISIBLE);
            collectiveTitle.setFocusable(true);
            collectiveTitle.setFocusableInTouchMode(true);
            collectiveTitle.requestFocus();
        }
    }

    @Override
    public void appendProducts(List<InvestProduct> products) {
        adapter.notifyDataSetChanged();
        // After appending, both pull directions are allowed again.
        ViewUtil2.allowBothPulls(pullRefresh);
    }

    public void reloadAfterDelay() {
        if (!visibleToUser){//判断当前fragment对用户是否可见
            return;
        }
        // Same priority-3 dialog that hidePriorityLoading cancels.
        LoadingDialogManager.showLoadingWithPriority(getActivity(), 3, LoadingDialogProvider.class);
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one; the dialog is hidden after a fixed 1000ms whatever happens meanwhile.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                hidePriorityLoading();
            }
        }, 1000L);
    }

    public void hidePriorityLoading(){
        // Uses priority 3, matching both showLoadingWithPriority calls in this class.
        LoadingDialogManager.cancelLoadingWithPriority(getActivity(), 3);
    }

    @Override
    public void finishRequest()
    {
        // Ends the pull-to-refresh animation started by the refresh gesture.
        pullRefresh.onRefreshComplete();
    }

    @Override
    public void initComponents()
    {
        // Created before showWarning, which calls it.
        tipHelper = new ProductHintPresenter(this);
        showWarning();

        // The presenter must exist before the adapters, since both adapters wrap lists it owns.
        presenter = new P2PIndexPresenter(this);
        adapter = new ProductListAdapter(getActivity(), presenter.getProducts());
        productList.setAdapter(adapter);
        
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        collectiveList.setLayoutManager(manager);
        // Keeps a reference to the presenter's list so clicks and showProducts read the same data
        // the adapter shows.
        collectiveBeans=presenter.getCollectiveProducts();
        collectiveAdapter=new CollectiveAdapter(getContext(),collectiveBeans);
        collectiveAdapter.setItemClickListener(collectiveClickListener);
        collectiveList.setAdapter(collectiveAdapter);
    }

    @Override
    public void showCollectiveProducts(){
        // Collective data is refreshed first, then banner/notice resources and products are
        // requested, so showProducts later sees the current collective list.
        collectiveAdapter.notifyDataSetChanged();
        presenter.loadResources();
        presenter.refreshProducts();
    }

    @Override
    public void bindListeners()
    {
        // Uses presenter and adapter, so initComponents must have run first.
        showLoading();
        presenter.loadCollectiveProducts();

        adapter.setListener(itemClickListener);

        collectiveMore.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(part, this, this, v);
                    try{
                        // Opens the full collective list with plain startActivity, unlike item
                        // clicks, which go through startActivityForUser.
                        EkIntent intent = new EkIntent(getContext(), CollectiveViewActivity.class);
                        startActivity(intent);
                        SensorConstants.ModuleName = "智能投资-更多";}
                    finally
                    {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            JoinPoint.StaticPart part;
            {
                initJoinPoint();
            }
            private void initJoinPoint() {
                Factory factory = new Factory("IndexFragment.java", getClass());
                // Describes this listener's onClick signature for its click join point.
                part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment$5", "android.view.View", "v", "", "void"), 276);
            }

        });
        // The inline title and the suspension title open the same list because showProducts shows
        // at most one of them at a time.
        titleLayout.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(part, this, this, v);
                    try{
                        EkIntent intent = new EkIntent(getContext(), P2PListActivity.class);
                        startActivity(intent);
                        SensorConstants.ModuleName = "自选投资-更多";}
                    finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }

            }

            JoinPoint.StaticPart part;
            {
                initJoinPoint();
            }
            private void initJoinPoint() {
                Factory factory = new Factory("IndexFragment.java", getClass());
                // Describes the inline title listener's onClick signature for its join point.
                part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment$6", "android.view.View", "v", "", "void"), 286);
            }
        });
        titleSuspension.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(part, this, this, v);
                    try{
                        EkIntent intent = new EkIntent(getContext(), P2PListActivity.class);
                        startActivity(intent);
                        SensorConstants.ModuleName = "自选投资-更多";
                    }
                    finally{
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }
            JoinPoint.StaticPart part;
            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("IndexFragment.java", getClass());
                // Describes the suspension title listener's onClick signature for its join point.
                part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment$7", "android.view.View", "v", "", "void"), 296);
            }
        });
    }

    public void showWarning(){
        // Rebinds the hint on warningView; it runs at setup and again on every pull-down refresh.
        tipHelper.bindHint(warningView, 50);
    }

    private static void initJoinPoints() {
       Factory factory = new Factory("IndexFragment.java", IndexFragment.class);
       // Builds the static part describing onCreateView's signature, which onCreateView passes to
       // Factory.makeJP.
       onCreateViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.investment.p2p.index.IndexFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 100);
    }
    /**
     * The unchecked cast lets any Throwable leave without a throws clause; it never returns
     * normally, and the return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T{
        throw (T)paramThrowable;
    }

    static{
        // Runs before any instance exists, so onCreateViewPart is ready for the first
        // onCreateView.
        initJoinPoints();
        // Registers the factory that showLoadingWithPriority uses to build LoadingDialogProvider.
        LoadingViewFactory.register(LoadingDialogProvider.class, new LoadingViewFactory(){
            @Override
            public LoadingView create(Context context)
            {
                return new LoadingDialogProvider(context);
            }
        });

    }
}
