/*
 * Builds the rate coupon page from its layout, wires pull to refresh, the info link and the bind
 * card row, and starts the first load as soon as inflation ends. The presenter is created with the
 * page and owns the coupon list. The page takes that same list object in its constructor and hands
 * it to the adapter, so new data reaches the screen through notifyDataChanged alone. The presenter
 * calls back through RateView to show or hide the empty state and to end a pull refresh.
 * inflateView must run before createView or any callback, since every view field is set there.
 */
package com.lornera.jubao.ui.market.coupon.rate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.event.AnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.ui.market.coupon.bind.MarketBindCardActivity;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;

import java.util.List;

/**
 * Coupon page for rate coupons. Views are built in inflateView, and data comes from RatePresenter
 * into a list shared with the adapter.
 */
public class RateViewHolder extends CouponPage implements RateView {
    private AppBarLayout appBarLayout;
    private LinearLayout bindLayout;
    private PullToRefreshScrollView refreshLayout;
    private RecyclerView recyclerView;

    private List<RateItemBean> items;

    private RateListAdapter adapter;
    /**
     * Built as a field initialiser, which Java runs after the CouponPage constructor returns and
     * before this constructor's body.
     */
    private RatePresenter presenter = new RatePresenter(this);

    private View rootView;
    private View emptyView;

    public RateViewHolder(Context context, int pageType) {
        super(context, pageType);

        // The same list instance the presenter fills; it has to be taken before inflateView builds
        // the adapter around it.
        this.items = presenter.getRateItems();
    }

    private void toggleEmptyView(boolean isShow) {
        // emptyView stays null until inflateView ends, so earlier calls are ignored.
        if (emptyView != null) {
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The list and the empty view swap visibility so that only one shows.
            recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A use tap tracks the event, opens the home screen on its invest tab, then finishes the host,
     * so context must be an Activity.
     */
    private void initAdapterListener() {
        adapter.setUseClickListener(new RateListAdapter.OnUseClickListener() {
            @Override
            public void onUseClick(RateItemBean item) {
                AnalyticsTracker.trackEvent(getContext(), "AccountPrivilegeCarduseButton");

                EkIntent intent = new EkIntent(context, AppHomeActivity.class);
                intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_INVEST");
                context.startActivity(intent);

                ((Activity) context).finish();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.getRefreshableView().setFillViewport(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 or more means the app bar is fully expanded, and only then are
                // both pull directions allowed. Once the bar collapses even partly, pull from
                // start is turned off so that scrolling the bar does not start a refresh.
                if (i >= 0) {
                    ViewUtil2.allowBothPulls(refreshLayout);
                } else {
                    ViewUtil2.disallowPullFromStart(refreshLayout);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads through the presenter, whose onComplete ends the refresh
                // through finishRefresh.
                presenter.loadRates();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing to load, so end the refresh straight away
                refreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Page type 1 gets an underlined link to the explanation screen and a tappable bind card row;
     * other types hide the bind row and show plain info text. Either view is appended to the
     * refresh layout's parent, which must therefore be a ViewGroup.
     */
    private void initInfoLink() {
        if (super.getPageType() == 1) {
            View infoView =
                    super.createUnderlinedText(
                            context.getResources().getString(R.string.link_market_coupon_info1));

            infoView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Intent intent = new Intent(context, IndexInvalidActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", "raiseRates");
                    context.startActivity(intent);
                }
            });

            ((ViewGroup) refreshLayout.getParent()).addView(infoView);

            bindLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    AnalyticsTracker.trackEvent(context, "AccountPrivilegebindingcardButton");
                    MarketBindCardActivity.start(context, 2);
                }
            });
        } else {
            String infoStr =
                    context.getResources().getString(R.string.link_market_coupon_info2);

            bindLayout.setVisibility(View.GONE);
            ((ViewGroup) refreshLayout.getParent()).addView(super.createTextView(infoStr));
        }
    }

    /**
     * Reuses the empty block already in the layout, sets its icon and a "no rate coupons" message,
     * and hides the secondary line. It starts hidden until the presenter reports an empty result.
     */
    private View createEmptyView() {
        LinearLayout emptyView = rootView.findViewById(R.id.view_market_card_list_empty);

        ImageView emptyIcon = emptyView.findViewById(R.id.list_emptyview_iv_img);
        emptyIcon.setImageResource(R.drawable.icon_market_privilege_empty);

        TextView mainText = emptyView.findViewById(R.id.list_emptyview_tv_content);
        mainText.setVisibility(View.VISIBLE);
        mainText.setText("暂无加息券");

        TextView subText = emptyView.findViewById(R.id.list_emptyview_tv_desc1);
        subText.setVisibility(View.GONE);

        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    //
    // From interface #RateView
    //

    @Override
    public void showEmpty(boolean isShow) {
        toggleEmptyView(isShow);
    }

    @Override
    public int getCouponType() {
        return super.getPageType();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.onRefreshComplete();
    }

    //
    // From #CouponPage
    //

    @Override
    public boolean needsLoad() {
        // Loading already starts in inflateView, so the page never asks for a separate load.
        return false;
    }

    @Override
    public void load() {
        // Each call starts another fetch, and the presenter replaces the list contents when it
        // returns.
        presenter.loadRates();
    }

    @Override
    public View createView() {
        return rootView;
    }

    /**
     * Inflated without a parent, hence the lint suppression; whoever takes the view from
     * createView attaches it later.
     */
    @SuppressLint("InflateParams")
    public void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_market_coupon_rate_list,
                null, false);
        appBarLayout = rootView.findViewById(R.id.bar_market_coupon_profit_bind);
        bindLayout = rootView.findViewById(R.id.llayout_market_coupon_profit_bind);
        refreshLayout = rootView.findViewById(R.id.sv_market_coupon_rate_root);
        recyclerView = rootView.findViewById(R.id.rv_market_coupon_rate);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the first included, gets a 10 dp top gap.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        this.adapter = new RateListAdapter(context, items, this);
        recyclerView.setAdapter(adapter);

        // initAdapterListener needs the adapter created just above, and the empty view exists
        // before the first load starts below.
        initRefreshLayout();
        initInfoLink();
        initAdapterListener();

        this.emptyView = createEmptyView();

        // The first fetch starts here, which is why needsLoad returns false.
        presenter.loadRates();
    }
}
