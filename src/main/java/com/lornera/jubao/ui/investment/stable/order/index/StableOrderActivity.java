/*
 * Shows the user's fixed-term investments: current interest and amount, a ViewPager of order lists
 * linked to a TabLayout, a type filter grid visible only on the first page, and a closable notice
 * strip. StableOrderPresenter loads the data and answers through StableOrderView methods such as
 * showOrders, showProfile, showRecordTypes and showNoMore, while ProductHintPresenter supplies
 * notices routed to showNotices. The code relies on initViews running before afterInitViews and
 * initListeners, since those later steps use the views, presenters and adapter it assigns. The
 * filter item list is shared by reference with its adapter, so edits appear after
 * notifyDataSetChanged.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.belvolia.jubao.base.view.DebounceClickListener;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.TabLayoutUtils;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.InvMyInvestAssetsBean;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.beans.order.InvOrderStatusQueryBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.repository.ProductLengthRepository;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.AssetRecordTypeAdapter;
import com.lornera.jubao.view.widget.StaticGridView;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.lornera.jubao.view.widget.notice.NoticeView;
import com.stat.analytics.AnalyticsTracker;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens can open it by route.
 */
@Route(path = "/account/myinvest")
public class StableOrderActivity extends TitleBarActivity implements StableOrderView {

    /**
     * Created in initViews before initTitle and initViewPager, which both call it; its order lists
     * back the pager and its category field is set by the filter grid.
     */
    private StableOrderPresenter presenter;
    private StaticGridView filterGrid;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout noticeContainer;
    private StableOrderPageAdapter pagerAdapter;
    private NoticeSectionHolder noticeView;

    /**
     * The layout is set first so every findViewById call below resolves, and both presenters are
     * created before initTitle and initViewPager use them.
     */
    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_stable_order_list);
        getSupportActionBar().hide();
        myOrderButton = (LinearLayout) findViewById(R.id.button_my_ju_man_yi);
        backButton = (ImageView) findViewById(R.id.img_invest_stable_index_list_back);
        titleView = (TextView) findViewById(R.id.tv_invest_stable_index_list_title);
        totalInterestView = (TextView) findViewById(R.id.tv_myinvest_totalinterest);
        totalAmountView = (TextView) findViewById(R.id.tv_myinvest_totalamt);
        filterGrid = (StaticGridView) findViewById(R.id.gv_invest_stable_order_query);
        tabLayout = (TabLayout) findViewById(R.id.tl_invest_stable_order_list);
        viewPager = (ViewPager) findViewById(R.id.viewpager_invest_stable_order_list);
        presenter = new StableOrderPresenter(this);
        orderAdapterHolder = new ProductHintPresenter(this);
        initTitle();
        initViewPager();
        AnalyticsTracker.onEvent(this, "my_invest");
        EventTracker.track(this, "账户", "我的投资", "页面", 1);
        //公告
        noticeContainer = (LinearLayout) findViewById(R.id.llayout_app_notice);
        // noticeView must be bound here because showNotices and initNotice use it whenever hints
        // arrive.
        noticeView = NoticeSectionHolder.bind(noticeContainer);
    }

    private void initTitle() {
        // Runs before the first loads in initListeners, so the page size is already set when they
        // start.
        presenter.setPageSize(1);
        titleView.setText("定期");
    }

    private void initViewPager() {
        filterGrid.setVisibility(View.VISIBLE);
        // The adapter gets the presenter's order lists, so each page shows what the presenter
        // stores there.
        pagerAdapter = new StableOrderPageAdapter(this, presenter.getOrderLists());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Margins are applied in a posted runnable, so they run after the current setup work and
        // after setupWithViewPager has created the tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabMargins(tabLayout, 30, 30);
            }
        });
        pagerAdapter.setPageListener(new BasePagerAdapter.PageListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page through the adapter asks the presenter for the next page of
                // that tab's list.
                presenter.loadNextPage(position);
            }

            @Override
            public void onPageDataChanged(Object data) {
                // The adapter's data must be an InvMyInvestOrderBean; anything else fails the cast
                // with a ClassCastException.
                openOrderDetail((InvMyInvestOrderBean) data);
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hidden first, then shown again only for position 0: selecting position 1 leaves
                // the grid GONE, returning to 0 shows it.
                filterGrid.setVisibility(View.GONE);
                if (position == 0) {
                    filterGrid.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showOrders(int index, InvMyInvestProfileBean data) {
        // index is the tab position; the profile is bound to that page only.
        pagerAdapter.bindPage(index, data);
    }
    /**
     * Assigned in initViews, then used in afterInitViews to load notice hints.
     */
    private ProductHintPresenter orderAdapterHolder;

    /**
     * Styles the notice strip with resource colors and a right close icon that hides the whole
     * notice container; the item click listener does nothing.
     */
    public void initNotice(final Context context) {
        noticeView.withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
            @Override
            public void accept(LinearLayout view) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_orange_thicker));
            }
        });
        noticeView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_thick));
        noticeView
                .withRightIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
                    @Override
                    public void accept(final ImageView icon) {
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageResource(R.drawable.icon_invest_close);
                        // The icon's current layout params are copied through MarginLayoutParams
                        // into LinearLayout params so its margins stay while its size becomes 20
                        // dp square.
                        ViewGroup.MarginLayoutParams  margin= new ViewGroup.MarginLayoutParams (icon.getLayoutParams());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin);
                        params.height = CommonUtil.dpToPx(20);
                        params.width = CommonUtil.dpToPx(20);
                        icon.setLayoutParams(params);
                        icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                });
        // A second right-icon setup shows the same close icon and click behaviour without resizing
        // it.
        noticeView.withRightIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
            @Override
            public void accept(final ImageView icon) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.icon_invest_close);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noticeContainer.setVisibility(View.GONE);
                    }
                });
            }
        });

        noticeView.setItemClickListener(new NoticeView.ItemClickListener() {
            @Override
            public void onItemClick(int position, TextView tv) {

            }
        });


    }

    public void showNotices(List<NoticeItem> data) {
        // Null or empty hints leave the strip as it is; otherwise it is styled and bound again on
        // each delivery.
        if (data != null && !data.isEmpty()) {
            initNotice(this);
            noticeView.bindNotices(this, data);
        }
    }
    @Override
    public void showProfile(InvMyInvestProfileBean data) {
        // data.assets must be non-null. An empty currentAmt becomes "0.00" before formatting,
        // while currentInterest goes through Double.valueOf and so must hold numeric text.
        InvMyInvestAssetsBean assets = data.assets;
        if(CommonUtil.isEmpty(assets.currentAmt)){
            assets.currentAmt = "0.00";
        }
        Spanned spXY = formatAmount(CommonUtil.formatAmount(Double.valueOf(assets.currentInterest)));
        Spanned spXJ = formatAmount(CommonUtil.formatDecimalFloor(assets.currentAmt));
        totalInterestView.setText(spXY);
        totalAmountView.setText(spXJ);
    }

    /**
     * Shrinks the fraction to 60% size: for "1234.56", indexOf finds the dot at 4, so the span
     * covers ".56" from 4 to 7. Empty input gives an empty span, and text with no dot or a leading
     * dot stays one size.
     */
    private Spanned formatAmount(String money) {
        SpannableString sp;
        if (CommonUtil.isEmpty(money)) {
            sp = new SpannableString("");
        } else {
            sp = new SpannableString(money);
            int i = money.indexOf(".");
            if (i > 0) {
                sp.setSpan(new RelativeSizeSpan(0.6f), i, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }
    private AssetRecordTypeAdapter filterAdapter;
    /**
     * Shared with filterAdapter, so showRecordTypes and the grid click handler change it in place
     * and then notify the adapter.
     */
    private List<ActAssetrecordTypeBean.Item> filterItems;
    private ImageView backButton;
    private TextView titleView;
    private TextView totalInterestView;
    private TextView totalAmountView;
    private LinearLayout myOrderButton;
    /**
     * Builds the filter adapter over the still-empty shared list, asks for the stable order record
     * types that later arrive in showRecordTypes, and requests notice hints whose callback
     * forwards them to showNotices.
     */
    @Override
    public void afterInitViews() {
        filterItems = new ArrayList<>();
        filterAdapter = new AssetRecordTypeAdapter(this, filterItems);
        filterAdapter.setItemSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterAdapter.setActiveBgRes(R.color.primary_txt_orange_thick);
        filterAdapter.setActiveTextColorRes(R.color.primary_txt_gray_light);
        filterGrid.setAdapter(filterAdapter);
        presenter.loadRecordTypes(InvOrderStatusQueryBean.OrderType_Stable);
        orderAdapterHolder.loadHints(39);
        orderAdapterHolder.setCallback(new ProductHintPresenter.HintCallback() {
            @Override
            public void onHintsLoaded(List<NoticeItem> data) {
                showNotices(data);
            }
        });
    }

    @Override
    public void initListeners() {
        ProductLengthRepository.fetchProductLength(new ProductLengthRepository.LengthCallback() {
            @Override
            public void onLength(Integer productLength) {
                // Shows the my-order button only for a product length above zero; zero or a
                // negative value hides it.
                if (productLength > 0) {
                    myOrderButton.setVisibility(View.VISIBLE);
                } else {
                    myOrderButton.setVisibility(View.GONE);
                }
            }
        });

        myOrderButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebounceClick(View v) {
                Router.getInstance().route(getContext(), "/jinjiao/myorder/list");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's id must be an integer string; it becomes the presenter's
                // category before the reload.
                presenter.category = Integer.parseInt(filterItems.get(position).id);
                // Exactly one item ends up selected: every status is cleared, the tapped one is
                // set, and the grid is redrawn.
                for (ActAssetrecordTypeBean.Item item : filterItems) {
                    item.status = false;
                }
                filterItems.get(position).status = true;
                filterAdapter.notifyDataSetChanged();
                // Only page 0, the one that shows the grid, reloads with the new category.
                presenter.loadFirstPage(0);
            }
        });
        // Initial loads for pages 0 and 1 start once all listeners are in place.
        presenter.loadFirstPage(0);
        presenter.loadFirstPage(1);
    }

    @Override
    public void showRecordTypes(List<ActAssetrecordTypeBean.Item> data) {
        // Items are appended, not replaced, so a second delivery adds to the existing list; the
        // adapter is notified either way.
        if (data != null && !data.isEmpty()) {
            filterItems.addAll(data);
        }
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore(int tabIndex) {
        // Stops further page loads for that tab once the presenter reports there is no more data.
        pagerAdapter.setPageLoadDisabled(tabIndex, true);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
