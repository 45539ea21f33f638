/*
 * Shows the user's valid and frozen points above a paged list of point records. Each record is
 * marked as a claim (+) or an exchange (-) and shows its status. MarketMyPointPresenter fetches
 * the data and calls back through MarketMyPointView. Views are found in initViews, and
 * afterInitViews then builds the adapter and starts the first loads. Pulling down reloads the
 * profile and page 1, pulling up asks for the next page, and finishRefresh stops the pull
 * indicator. The right title button either sends the user to log in or fetches the club URL and
 * opens it as a web page; coming back from that page reloads everything.
 */
package com.lornera.jubao.ui.market.mypoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.analytics.agent.AnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.AccountInfo;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/mypreferences")
public class MarketMyPointActivity extends TitleBarActivity implements MarketMyPointView {
    /**
     * Pull-to-refresh wrapper around the page. showFirstPage and appendPage switch pulling from
     * the end on or off, depending on whether a full page came back.
     */
    private PullToRefreshScrollView scrollView;
    private RecyclerView detailList;
    private TextView summaryValueText;

    private TextView freezeScoreText;
    private MarketMyPointPresenter presenter;
    /**
     * The list handed to the adapter when it is created. Later pages reach the adapter through
     * setData and addData.
     */
    private List<AccountInfo> pointList;
    private CommonAdapter<AccountInfo> pointAdapter;

    /**
     * Shared by pull-down and onActivityResult. The profile and page 1 are requested separately,
     * and their results arrive independently through showProfile and showFirstPage.
     */
    private void reloadData() {
        presenter.loadProfile();
        presenter.refreshPoints();
    }

    @Override
    public void showProfile(MarketMyPointProfileBean profile) {
        // A null valid score is shown as empty text rather than "null".
        summaryValueText.setText(profile.validScore == null ? "" : String.valueOf(profile.validScore));
        // When the text form of the frozen score is empty, 0 is shown
        // instead. String.valueOf turns a null score into "null".
        if (CommonUtil.isEmpty(String.valueOf(profile.freezeScore)))
            profile.freezeScore = 0;
        freezeScoreText.setText("冻结积分:"+profile.freezeScore);
    }

    @Override
    public void openClubPage(UrlBean data) {
        EventTracker.track(this,"首页","俱乐部","按钮",1);
        openWebPageWithCode("俱乐部", true, true, data.url, null, 1);
    }

    @Override
    public void showFirstPage(List<AccountInfo> items) {
        // 10 is the page size the presenter requests. Example: 7 items is a short page, so pulling
        // from the end is turned off; 10 items turns it on, so the next pull-up asks for page 2. A
        // null or empty list only turns pulling off and leaves the load-more flag as it was.
        pointAdapter.setData(items);
        if (items == null || items.size() == 0) {
            ViewUtil2.disallowPullFromEnd(scrollView);
        } else {
            if (items.size() < 10) {
                pointAdapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(scrollView);
            } else {
                pointAdapter.setLoadMoreEnabled(false);
                ViewUtil2.allowPullFromEnd(scrollView);
            }
        }
    }


    @Override
    public void appendPage(List<AccountInfo> items) {
        // A null page stops further paging. A short page is still added but also turns pulling
        // from the end off. A full page of 10 is added and leaves pulling as it was.
        if (items == null) {
            pointAdapter.setLoadMoreEnabled(true);
            ViewUtil2.disallowPullFromEnd(scrollView);
        } else {
            if (items.size() < 10) {
                pointAdapter.setLoadMoreEnabled(true);
                ViewUtil2.disallowPullFromEnd(scrollView);
            }
            pointAdapter.addData(items);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_market_mypoint);
        super.initViews();
        setTitleText("我的积分");
        setRightText("兑换");
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_market_mypoint);
        detailList = (RecyclerView) findViewById(R.id.listview_market_mypoint_detail);
        // The list's own layout manager has scrolling turned off, and the page scrolls through the
        // outer PullToRefreshScrollView.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        detailList.setLayoutManager(linearLayoutManager);
        detailList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Adds a 1dp gap above every item view the RecyclerView lays out.
                outRect.top = CommonUtil.dpToPx(1.0F);
            }
        });
        summaryValueText = (TextView) findViewById(R.id.tv_market_mypoint_summary_value);
        freezeScoreText = (TextView) findViewById(R.id.tv_market_mypoint_freeze_score);
        setSwipeBackEnabled(true);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed in openClubPage. Returning from the club page
        // reloads the points and broadcasts the user "dirty" action for other receivers.
        if (requestCode == 1) {
            reloadData();
            sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        }
    }


    @Override
    public void afterInitViews() {
        // The presenter is created and the first loads are started only after the adapter is
        // attached, so showFirstPage finds pointAdapter set.
        presenter = new MarketMyPointPresenter(this);
        AnalyticsTracker.track(this, "point");
        EventTracker.track(this,"账户","积分","页面",1);
        pointList = new ArrayList<>();
        pointAdapter = createAdapter();
        detailList.setAdapter(pointAdapter);
        presenter.loadProfile();
        presenter.refreshPoints();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //未登录先进行登陆操作
                if (!isUserLoggedIn()) {
                    startActivity(new EkIntent(MarketMyPointActivity.this, ActLoginActivity.class));
                }else {
                    // The presenter opens the club page only when the fetched result and its URL
                    // are non-null.
                    presenter.loadClubUrl();
                }

            }
        });
        // Pull-down restarts from page 1 together with the profile. Pull-up asks the presenter for
        // the page after the last one requested.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reloadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                presenter.loadMorePoints();
            }
        });

    }

    /**
     * Builds the row adapter over pointList, using item_market_mypoint_list for rows plus a header
     * and a footer layout. convert shows accountNo in the name view, holderName in the date view
     * and status as the amount.
     */
    protected CommonAdapter<AccountInfo> createAdapter() {
        CommonAdapter<AccountInfo> adapter = new CommonAdapter<AccountInfo>(this,
                R.layout.item_market_mypoint_list, pointList) {
            @Override
            public void convert(CommonViewHolder holder, AccountInfo item) {
                //列表名称
                holder.setText(R.id.tv_market_mypoint_list_name, item.accountNo);
                //列表日期
                holder.setText(R.id.tv_market_mypoint_list_date, item.holderName);
                TextView valueText = (TextView) holder.getView(R.id.tv_market_mypoint_list_value);
                TextView statusText = (TextView) holder.getView(R.id.tv_market_mypoint_list_status);
                ImageView iconImageView = (ImageView) holder.getView(R.id.iv_market_mypoint_list_icon);

                //1领取
                if (item.accountType != null && item.accountType == 1) {
                    //数量
                    valueText.setText("+"+(item.status == null ? "" : String.valueOf(item.status)));
                    // Type 1 is a claim. Level 1 shows processing in orange and level 2 shows
                    // success in red. Any other level, including null, leaves the status text and
                    // the value color unchanged.
                    iconImageView.setImageResource(R.drawable.icon_img_ling);
                    if (item.level != null && item.level == 1) {
                        statusText.setText("处理中");
                        valueText.setTextColor(Color.rgb(255,153,0));
                    } else if (item.level != null && item.level == 2) {
                        statusText.setText("领取成功");
                        valueText.setTextColor(Color.rgb(243,76,70));
                    }
                } else {
                    // Any type other than 1, null included, is an exchange and shows a minus sign.
                    // Example: status 50 shows "-50", and a null status shows just "-".
                    valueText.setText("-"+(item.status == null ? "" : String.valueOf(item.status)));
                    iconImageView.setImageResource(R.drawable.icon_img_dui);
                    // A null level is mapped to 0, which falls to default and changes nothing.
                    // Level 3 flows on into default, which only breaks.
                    switch (item.level == null ? 0 : item.level) {
                        //1处理中
                        case 1:
                            statusText.setText("处理中");
                            valueText.setTextColor(Color.rgb(255,153,0));
                            break;
                        //2兑换成功
                        case 2:
                            statusText.setText("兑换成功");
                            //积分消费颜色
                            valueText.setTextColor(Color.rgb(0,204,102));
                            break;
                        //3兑换失败
                        case 3:
                            statusText.setText("兑换失败");
                            valueText.setTextColor(Color.rgb(153,153,153));
                        default:
                            break;
                    }
                }
            }

        };
        // The header is an empty-state layout and the footer a load-more layout, both drawn by
        // CommonAdapter around the rows.
        adapter.setHeaderLayoutId(R.layout.view_inv_smart_emptyview);
        adapter.setFooterLayoutId(R.layout.item_my_gift_pack_loadmore);
        return adapter;
    }

    @Override
    public void finishRefresh() {
        // Called by the presenter after both successful and failed list loads, so the pull
        // indicator stops either way.
        scrollView.onRefreshComplete();
    }


}
