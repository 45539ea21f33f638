/*
 * Shows one coupon page of profit cards in a pull-to-refresh scroll view and acts as the view that
 * ProfitPresenter drives. initView must run before the page is loaded or refreshed, because it
 * creates every widget and the adapter those calls touch. Loading starts from load or a pull down,
 * goes through presenter.loadCards and ends in refresh, which redraws the adapter over the
 * presenter's own card list. Giving a card runs onGiveCard, then presenter.giveCard, then
 * showGiveResult, which fetches the share image and opens a share dialog.
 */
package com.lornera.jubao.ui.market.coupon.profit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.beans.MarketShareBean;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.ui.market.coupon.bind.MarketBindCardActivity;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexInvalidActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ProfitViewHolder extends CouponPage implements ProfitView {

    private ProfitPresenter presenter;
    /**
     * Same list object as the presenter's and the adapter's, so refilling it in the presenter is
     * all that notifyDataSetChanged needs.
     */
    private List<InvestDetailInfo> cards;
    private View rootView;
    private AppBarLayout appBar;
    private LinearLayout bindLayout;
    private PullToRefreshScrollView scrollView;
    private RecyclerView recyclerView;
    private CouponProfitAdapter adapter;
    private View emptyView;


    public ProfitViewHolder(Context context,int cardType) {
        super(context,cardType);
        // super runs first, so getPageType already holds cardType when the presenter's constructor
        // calls getCardType.
        presenter = new ProfitPresenter(this);
        cards = presenter.getCards();
    }

    private void showEmpty(boolean show) {
        // emptyView stays null until the end of initView, so calls made before then change
        // nothing.
        if (null != emptyView) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void initAdapterListeners() {
        adapter.setItemClickListener(new CouponProfitAdapter.OnCouponSelectedListener() {
            @Override
            public void onCouponSelected(InvestDetailInfo card) {
                EkIntent intent= new EkIntent(context,MarketMyCardDetailActivity.class);
                intent.putParam(card);
                context.startActivity(intent);
            }
        });
        adapter.setActionListener(new CouponProfitAdapter.OnCouponSelectedListener() {
            @Override
            public void onCouponSelected(InvestDetailInfo card) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getContext(), "AccountPrivilegeCarduseButton");
                // 跳转到首页的投资页
                EkIntent intent = new EkIntent(context, AppHomeActivity.class);
                intent.putExtra("INTENT_HOME_PAGE_NAV",
                        "INTENT_HOME_PAGE_NAV_INVEST");
                // context must be an Activity, since the next line casts it to close the current
                // screen once the home screen is started.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }

    private void initRefresh() {
        ScrollView tmp = scrollView.getRefreshableView();
        // Lets the scroll view's child stretch to the full height, so a short list or the empty
        // view still fills the area.
        tmp.setFillViewport(true);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A verticalOffset of 0 or more means the app bar is not scrolled up; once it goes
                // negative, pulling from the start is turned off until the offset is back at 0 or
                // more.
                if (verticalOffset >= 0) {
                    ViewUtil2.allowBothPulls(scrollView);
                } else {
                    ViewUtil2.disallowPullFromStart(scrollView);
                }
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                presenter.loadCards();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing to load, so end the refresh straight away
                refreshView.onRefreshComplete();
            }
        });
    }

    private void initBindEntry() {
        // Page type 1 gets the bind-card entry and a link to IndexInvalidActivity; other types
        // hide the bind layout and get plain hint text instead.
        if(super.getPageType() == 1){
            View linkView = super.createUnderlinedText(context.getResources().getString(R.string.link_market_coupon_info1));
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndexInvalidActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN","income");
                    context.startActivity(intent);
                }
            });
            ViewGroup parent = (ViewGroup) scrollView.getParent();
            // Added to the scroll view's parent, so it sits after the scroll view rather than
            // inside the scrolling content.
            parent.addView(linkView);

            bindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(context, "AccountPrivilegebindingcardButton");
                    MarketBindCardActivity.start(context,1);
                }
            });
        }else{
            // 不显示绑卡布局，只在底部显示提示文字
            String hintText = context.getResources().getString(R.string.link_market_coupon_info2);
            bindLayout.setVisibility(View.GONE);

            View view = super.createTextView(hintText);
            ViewGroup parent = (ViewGroup) scrollView.getParent();
            parent.addView(view);
        }

    }

    private View createEmptyView() {
        // Reuses the empty layout already inside rootView, so rootView must be inflated first; it
        // starts hidden and refresh decides when to show it.
        LinearLayout view = (LinearLayout) rootView.findViewById(R.id.view_market_card_list_empty);
        ImageView iv = (ImageView) view.findViewById(R.id.list_emptyview_iv_img);
        iv.setImageResource(R.drawable.icon_market_privilege_empty);
        TextView tv = (TextView) view.findViewById(R.id.list_emptyview_tv_content);
        tv.setVisibility(View.VISIBLE);
        tv.setText("暂无收益券");
        TextView tvDesc1 = (TextView) view.findViewById(R.id.list_emptyview_tv_desc1);
        tvDesc1.setVisibility(View.VISIBLE);
        tvDesc1.setText("参加示例平台活动，赢取收益券");
        view.setVisibility(View.GONE);
        return view;
    }
    @Override
    public void showGiveResult(MarketMyCardStatusBean value,InvestDetailInfo card) {
        // A null answer, a blank status or any status other than "1" ends in a message; only
        // status "1" leads to sharing. For a non-null answer the message is value.msg when not
        // empty, otherwise the fixed text.
        if(value == null){
            showMessage("当前卡券不可赠送");
            return;
        }
        if(!CommonUtil.isEmpty(value.status) && "1".equals(value.status)){
            final MarketShareBean shareBean = new MarketShareBean();
            shareBean.shareImage = card.owner;
            shareBean.shareUrl = card.tag;
            shareBean.shareTitle = card.summary;
            shareBean.shareDescription = card.detailText;
            // The share image is fetched with Picasso's blocking get, so the fetch runs on the io
            // side of ioToMain and the dialog opens on the main thread.
            Observable.just(shareBean.shareImage)
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(@NonNull String url) throws Exception {
                            return Picasso.with(context).load(shareBean.shareImage).error(R.drawable.icon_app).get();
                        }
                    })
                    .compose(RxUtils.<Bitmap>ioToMain())
                    .subscribe(new BaseObserver<Bitmap>() {
                        @Override
                        public void onNext(Bitmap value) {
                            String url = shareBean.shareUrl;
                            // If decoding fails, the raw shareUrl is used as it is.
                            try {
                                url = URLDecoder.decode(shareBean.shareUrl, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            CommonUtil.showShareDialog(context, shareBean.shareTitle, shareBean.shareDescription,
                                    url, value,"卡券赠送为个人行为，赠送后不可找回，请谨慎处理");
                        }
                    });
        }else{
            String content = "当前卡券不可赠送";
            if(!CommonUtil.isEmpty(value.msg)){
                content = value.msg;
            }
            showMessage(content);
        }
    }

    @Override
    public void onGiveCard(InvestDetailInfo card) {
        presenter.giveCard(card);
    }

    @Override
    public int getCardType() {
        return super.getPageType();
    }

    @Override
    public void refresh() {
        // Ends both loading indicators first, then redraws. Example: after an empty result cards
        // has size 0, so the empty view is shown and the list hidden; with three cards the list
        // shows and the empty view stays hidden.
        hideLoading();
        scrollView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        showEmpty(false);
        if (null == cards || 0 == cards.size()) {
            showEmpty(true);
        }
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_market_coupon_profit_list, null, false);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.sv_market_coupon_profit_root);
        appBar = (AppBarLayout) rootView.findViewById(R.id.bar_market_coupon_profit_bind);
        bindLayout = (LinearLayout) rootView.findViewById(R.id.llayout_market_coupon_profit_bind);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_market_coupon_profit);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 10 dp gap above it.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        // The adapter gets the shared cards list and this view, and must exist before
        // initAdapterListeners sets its listeners.
        adapter = new CouponProfitAdapter(context, cards,this);
        recyclerView.setAdapter(adapter);
        initRefresh();
        initBindEntry();
        initAdapterListeners();
        // Created last, so showEmpty does nothing during the setup above.
        emptyView = createEmptyView();
    }

    @Override
    public boolean needsLoad() {
        return true;
    }

    @Override
    public void load() {
        // Results arrive later through refresh once the presenter's handler receives them.
        presenter.loadCards();
    }

    @Override
    public View createView() {
        // Null until initView has run.
        return rootView;
    }
}
