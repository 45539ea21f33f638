/*
 * Shows a month's group ranking: a podium of the top three groups plus a paged list held in
 * GroupRankingFrag, with a second tab for GroupRankingAwardFrag. Loads run off the UI thread
 * through AsyncTaskRunner and come back to one ActivityHandler. That handler routes code 1 (first
 * load or pull-down) to handleMonthResult, which replaces the list and resets paging, and code 2
 * (pull-up) to handleRankResult, which appends and advances page. currentMonth is shared by all of
 * these: null lets the server choose the month, and the first reply fills it in. The handler must
 * exist before any load starts, and rankFrag before any reply arrives.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupRankingBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.DefaultActivity;
import com.lornera.jubao.view.fragment.GroupRankingAwardFrag;
import com.lornera.jubao.view.fragment.GroupRankingFrag;
import com.lornera.jubao.view.widget.ShapeImageView;

import java.util.List;

/**
 * 小组排行榜页面
 */
public class GroupRankingActivity extends DefaultActivity {
    // 图片最前三排行显示
    private ShapeImageView topOneImage, topTwoImage, topThreeImage;
    // 小组名称 现实
    private TextView topOneName, topTwoName, topThreeName;

    /**
     * Month being shown: taken from the launch parameter, or null until handleMonthResult stores
     * the month the server returned. Later loads, the previous-month button and the award tab all
     * read it.
     */
    private Integer currentMonth;

    // 排行榜相关Views & 数据绑定
    private RadioGroup rankMenu;
    private GroupRankingFrag rankFrag;
    private GroupRankingAwardFrag awardFrag;

    /**
     * Last page merged into the list: 1 after a full load and bumped by each successful append, so
     * pull-up asks for page + 1. After two appends page is 3 and the next request is page 4.
     */
    private int page = 1;
    private FragmentManager fragmentManager;
    private ActivityHandler handler;
    private GroupApi rankingRepository = ServiceFactory.getBankService();

    /**
     * Failure shows the error message and leaves page unchanged, so the next pull-up asks for the
     * same page again.
     */
    private void handleRankResult(Message msg) {
        LoadResult<GroupRankingBean> rankResult = (LoadResult<GroupRankingBean>) msg.obj;
        if (!rankResult.success) {
            showToast(rankResult.errorMessage);
            return;
        }
        // A success with no data or no list is a no-op, so page stays where it was.
        if (rankResult.data != null && rankResult.data.rankList != null) {
            page++;
            rankFrag.appendItems(rankResult.data.rankList);
        }
    }

    private void loadImage(ImageView iv, String path){
        Picasso.with(this).load(path).into(iv);
    }

    /**
     * The month given to fetchGroupRanking is load's own argument, while the page comes from this
     * call and is captured by the anonymous loader. A null page means page 1.
     */
    private void loadRanking(Integer month, Integer page, boolean isRefresh) {
        DataLoader<GroupRankingBean, Integer> dataLoader = new DataLoader<GroupRankingBean, Integer>() {
            @Override
            public LoadResult<GroupRankingBean> load(Integer month) {
                int p = 1;
                if(page != null){
                    p = page;
                }
                return rankingRepository.fetchGroupRanking(getAppUser().toSummary(), month, p);
            }
        };
        AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner(handler, month);
        // 1 and 2 are the codes the handler switches on, so a refresh lands in handleMonthResult
        // and an append in handleRankResult.
        if (isRefresh) {
            asyncTaskRunner.execute(dataLoader, 1);
        } else {
            asyncTaskRunner.execute(dataLoader, 2);
        }
    }

    /**
     * Fills the podium from the head of the list, one slot per available item. A list of two sets
     * the first two slots and leaves the third showing whatever it held before; a null or empty
     * list changes nothing.
     */
    private void showTopThree(List<GroupRankingBean.RankItem> list) {
        if (list != null) {
            if (list.size() > 0) {
                GroupRankingBean.RankItem topOne = list.get(0);
                topOneName.setText(topOne.groupName);
                loadImage(topOneImage, topOne.groupImage);
            }
            if (list.size() > 1) {
                GroupRankingBean.RankItem topTwo = list.get(1);
                topTwoName.setText(topTwo.groupName);
                loadImage(topTwoImage, topTwo.groupImage);
            }
            if (list.size() > 2) {
                GroupRankingBean.RankItem topThree = list.get(2);
                topThreeName.setText(topThree.groupName);
                loadImage(topThreeImage, topThree.groupImage);
            }
        }
    }

    private void handleMonthResult(Message msg) {
        LoadResult<GroupRankingBean> rankResult = (LoadResult<GroupRankingBean>) msg.obj;
        if (!rankResult.success) {
            showToast(rankResult.errorMessage);
            return;
        }
        if (rankResult.data != null) {
            // The server's month overrides currentMonth, so a page opened without a parameter
            // learns its month here; for example 3 gives the title 3月排行榜.
            if (rankResult.data.month != null) {
                currentMonth = rankResult.data.month;
                setTitleText(String.format("%d月排行榜", rankResult.data.month));
            }

            // A null list keeps the current podium and rows. Otherwise page resets to 1, because
            // code 1 replies always come from requests for page 1.
            if (rankResult.data.rankList == null) {
                showToast("本月暂无排名");
            } else {
                page = 1;
                showTopThree(rankResult.data.rankList);
                rankFrag.replaceItems(rankResult.data.rankList);
            }
        }
    }

    /**
     * Without a month parameter the page is the current-month view and offers a previous-month
     * button; with one it shows that month's title and hides the button.
     */
    private void setupMonthHeader() {
        if (currentMonth == null) {
            setRightText("上月排行榜");
            setRightClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked again at click time because currentMonth stays null until the first
                    // load succeeds.
                    if (currentMonth == null) {
                        showToast("数据加载中");
                    } else {
                        EkIntent intent = new EkIntent(GroupRankingActivity.this, GroupRankingActivity.class);
                        // Wraps January back to December: month 1 opens 12 and month 5 opens 4.
                        // The new activity receives that month and so takes the else branch of
                        // setupMonthHeader.
                        intent.putParam(currentMonth > 1 ? (currentMonth - 1) : 12);
                        startActivity(intent);
                    }
                }
            });
        } else {
            setTitleText(String.format("%d月排行榜", currentMonth));
            setRightVisible(false);
        }
    }

    //--private
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        showRankPage(); // 默认显示第一页
    }

    /**
     * The award fragment is built once with the currentMonth of that moment. Later switches only
     * show it, so a month learned afterwards does not reach it.
     */
    private void showAwardPage() {
        hideFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (awardFrag == null) {
            awardFrag = new GroupRankingAwardFrag(currentMonth);
            transaction.add(R.id.fl_group_ranking_framelayout, awardFrag);
        } else {
            transaction.show(awardFrag);
        }
        transaction.commit();
    }

    /**
     * Creates the list fragment on first use and wires its pull gestures: pull-down reloads page 1
     * through the refresh path, and pull-up asks for the next page through the append path.
     */
    private void showRankPage() {
        hideFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (rankFrag == null) {
            rankFrag = new GroupRankingFrag();
            rankFrag.setRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadRanking(currentMonth, null, true);
                }

                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadRanking(currentMonth, page + 1, false);
                }
            });
            transaction.add(R.id.fl_group_ranking_framelayout, rankFrag);
        } else {
            transaction.show(rankFrag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every added fragment in its own committed transaction, so the caller's following
     * transaction only has to add or show one fragment.
     */
    private void hideFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    //--Life Cycle Methods
    @Override
    public void initViews() {
        setContentView(R.layout.activity_group_ranking);
        super.initViews();

        this.topOneImage = (ShapeImageView)this.findViewById(R.id.sIv_group_tank_top1);
        this.topTwoImage = (ShapeImageView)this.findViewById(R.id.sIv_group_rank_top2);
        this.topThreeImage = (ShapeImageView)this.findViewById(R.id.sIv_group_rank_top3);
        this.topOneName = (TextView)this.findViewById(R.id.tv_group_rank_top1);
        this.topTwoName = (TextView)this.findViewById(R.id.tv_group_rank_top2);
        this.topThreeName = (TextView)this.findViewById(R.id.tv_group_rank_top3);
        this.rankMenu = (RadioGroup)this.findViewById(R.id.rg_group_rank_menu);

        // 静态固定标题
        setTitleText("排行榜");
    }

    @Override
    public void afterInitViews() {
        // Runs before the handler is built and creates rankFrag, which the handler calls on every
        // reply.
        initFragments();

        // 获取页面传递参数
        currentMonth = this.getCommonParam(Integer.class);

        // Must follow the parameter read above, since the branch it takes depends on whether
        // currentMonth was passed in.
        setupMonthHeader();

        handler = new ActivityHandler(this) {
            public void handleMessage(Message msg) {
                // Every reply, whatever its code or outcome, ends the spinner and the pull gesture
                // before it is routed.
                hideLoading();
                rankFrag.finishRefresh();
                switch (msg.what) {
                    case 1:
                        handleMonthResult(msg);
                        break;
                    case 2:
                        handleRankResult(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // 本月排行榜 & 获奖榜
        rankMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rBtn_group_rank_award) {
                    showAwardPage();
                } else if (checkedId == R.id.rBtn_group_rank_invest) {
                    showRankPage();
                }
            }
        });

        // Uses the handler built in afterInitViews; with currentMonth null the server picks the
        // month.
        loadRanking(currentMonth, null, true); // 获取本月排名
        showLoading();
    }
}
