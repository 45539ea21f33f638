/*
 * Builds the discovery tab: onCreateView binds the views, initComponents creates the FindPresenter
 * and the message and news list adapters, and bindListeners wires the clicks, list spacing,
 * pull-to-refresh and the banner image loader. Each onResume and each pull-to-refresh calls
 * refreshData, which asks the presenter for news, resources and the member task and then rebuilds
 * the header from getAppHelper(). The presenter answers through the FindView callbacks, which fill
 * the banner, grid pager, lists and header. showResourceItem, showFeatures and showNews also stop
 * the refresh spinner. Most click handlers cast getActivity() to AppHomeActivity and hand an
 * AppResourceBean item to handleAdItem, so the host activity must be an AppHomeActivity.
 */
package com.lornera.jubao.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppHomeNewsBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.JPushBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.account.IndicateGridViewPager;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.CustomerServiceLauncher;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

public class MoreFindFrag extends AppBaseFrag implements FindView {

    /**
     * Root of the inflated layout; every other view field is looked up inside it.
     */
    View rootView;

    PullToRefreshScrollView pullRefreshScrollView;

    ImageView questionIcon;

    /** 头部模块 */
    LinearLayout headRoot;
    CircleImageView headIcon;
    TextView memberName;
    TextView memberCenterText;
    TextView integralText;
    TextView levelText;
    TextView levelRemarkText;

    /** 未登录头部模块 */
    LinearLayout headRootNotLogin;
    Button loginButton;
    TextView registerRemarkText;

    /**
     * Grid pager of resource entries; only showResources makes it visible, and only when that call
     * gets a non-empty list.
     */
    IndicateGridViewPager indicateGridViewPager;

    /**
     * Each row is a group title with a "more" link, then either a card or a single image, chosen
     * by the item's displayStyle in createMsgAdapter.
     */
    RecyclerView msgListView;
    CommonAdapter<AppResourceBean.AppResourceItem> msgAdapter;
    /**
     * Starting list handed to msgAdapter at construction; later entries arrive through
     * msgAdapter.setData in showEntries.
     */
    List<AppResourceBean.AppResourceItem> msgItems;

    /** 会员任务模块 */
    View memberTaskView;

    /** 新闻模块 */
    TextView newsTitleText;
    RecyclerView newsListView;
    CommonAdapter<AppHomeNewsBean> newsAdapter;
    /**
     * Starting list handed to newsAdapter at construction; showNews later sets at most ten items
     * through setData.
     */
    List<AppHomeNewsBean> newsItems;

    /**
     * Filled by showBanners; its images go through the Picasso loader that bindListeners installs.
     */
    private Banner banner;
    private String bannerTag = "fragTag_moreBanner";

    /**
     * Created in initComponents, or in refreshData if it is still null at that point.
     */
    FindPresenter presenter;
    /**
     * Cached host cast, used by the news title click; the other handlers cast getActivity() again
     * when the click happens.
     */
    AppHomeActivity homeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_more_find, container, false);

        pullRefreshScrollView = (PullToRefreshScrollView)rootView
                .findViewById(R.id.root_more_find);
        questionIcon = (ImageView)rootView.findViewById(R.id.iv_frag_more_find_question);

        headRoot = (LinearLayout)rootView.findViewById(R.id.ll_frag_more_find_headroot);

        headIcon = (CircleImageView)rootView.findViewById(R.id.civ_frag_more_find_headicon);
        memberName = (TextView)rootView.findViewById(R.id.tv_frag_more_find_membername);
        integralText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_integral);
        memberCenterText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_membercenter);
        levelText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_level);
        levelRemarkText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_levelremark);

        headRootNotLogin = (LinearLayout)rootView
                .findViewById(R.id.ll_frag_more_find_headrootnotlogin);
        loginButton = (Button)rootView.findViewById(R.id.btn_frag_more_find_login);
        registerRemarkText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_registerremark);

        indicateGridViewPager = (IndicateGridViewPager)rootView
                .findViewById(R.id.indicategv_frag_more_find);
        banner = (Banner)rootView.findViewById(R.id.banner_app_find);

        memberTaskView = rootView.findViewById(R.id.view_frag_more_find_membertask);

        msgListView = (RecyclerView)rootView.findViewById(R.id.recycler_frag_more_find_msglist);

        newsTitleText = (TextView)rootView.findViewById(R.id.tv_frag_more_find_news);
        newsListView = (RecyclerView)rootView.findViewById(R.id.recycler_frag_more_find_news);

        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        indicateGridViewPager.setIndicatorStyle(2,
                ActivityCompat.getColor(getContext(), R.color.primary_bg_red_heavy));

        return rootView;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initComponents() {
        // The presenter receives this fragment as its FindView, so load results come back through
        // the show* callbacks below.
        presenter = new FindPresenter(this);

        // This cast throws ClassCastException if the host activity is not an AppHomeActivity.
        homeActivity = (AppHomeActivity)getActivity();

        // Each list has to exist before its create*Adapter call, because the adapter is built
        // around msgItems or newsItems; swapping the order would pass null.
        msgItems = new ArrayList<>();
        msgAdapter = createMsgAdapter();
        msgListView.setLayoutManager(new LinearLayoutManager(getContext()));
        msgListView.setAdapter(msgAdapter);

        newsItems = new ArrayList<>();
        newsAdapter = createNewsAdapter();
        newsListView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsListView.setAdapter(newsAdapter);
    }

    @Override
    public void bindListeners() {

        // Adds 2dp of space above every news row; dpToPx turns the dp value into pixels for the
        // offset rect.
        newsListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = CommonUtil.dpToPx(2.0F);
            }
        });

        // Adds 12dp below every message group so the groups read as separate blocks.
        msgListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = CommonUtil.dpToPx(12.0F);
            }
        });

        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.startChat(getAppHelper(), getContext());
            }
        });

        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // After login returns, onResume runs refreshData again, and updateHeader switches to the
        // logged-in header once getAppHelper() is non-null.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreFindFrag.this.getContext(), ActLoginActivity.class);
                startActivity(intent);
            }
        });

        pullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> scrollView) {
                        // The spinner is stopped right after the loads are requested; the show*
                        // callbacks stop it again through onLoadFinished.
                        refreshData();
                        pullRefreshScrollView.onRefreshComplete();
                    }
                });

        // Cast to String because showBanners feeds the banner the img_src strings; a null URL
        // loads nothing into the view.
        BannerImageLoader bannerImageLoader = new BannerImageLoader() {

            @Override
            public void displayImage(Context context, Object imgUrl, ImageView imageView) {

                if (imgUrl != null) {
                    Picasso.with(context).load((String)imgUrl).into(imageView);

                }
            }
        };
        banner.setImageLoader(bannerImageLoader);

    }

    /**
     * Requests news, resources and the member task, then redraws the header; the header step also
     * asks for assets only when a user is logged in.
     */
    public void refreshData() {
        if (presenter == null) {
            presenter = new FindPresenter(this);
        }

        presenter.loadNews();

        presenter.loadResources();
        presenter.loadMemberTask();

        updateHeader();
    }

    @Override
    public void onResume() {
        // Refreshes before super.onResume, so every return to the tab reloads, including the
        // return from the login screen.
        refreshData();
        super.onResume();
    }

    /**
     * Binds each AppResourceItem as a group title whose "more" link calls handleAdItem, followed
     * by one of two bodies: with displayStyle 1, a card with icon contentOne, title contentTwo,
     * text contentThree and a button that opens contentFour; with any other value, a single
     * clickable img_src image.
     */
    protected CommonAdapter<AppResourceBean.AppResourceItem> createMsgAdapter() {
        return new CommonAdapter<AppResourceBean.AppResourceItem>(getContext(), R.layout.item_more_find_msg_list,
                msgItems) {
            @Override
            public void convert(CommonViewHolder holder, final AppResourceBean.AppResourceItem item) {
                int position = holder.getAdapterPosition();
                if (item != null) {
                    holder.setText(R.id.tv_item_more_find_grouptitle, item.title);
                    holder.setOnClickListener(R.id.tv_item_more_find_groupmore,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((AppHomeActivity)getActivity()).handleAdItem(item);
                                }
                            });

                    // Both bodies are hidden first because holders are recycled; without this
                    // reset a row reused from another style could show both bodies.
                    holder.setVisible(R.id.iv_item_more_find, false);
                    holder.setVisible(R.id.ll_item_more_find, false);

                    // For example, an item with displayStyle 1 shows only the card, while
                    // displayStyle 0 or 2 falls through to the image branch.
                    if (1 == item.displayStyle) {
                        holder.setVisible(R.id.ll_item_more_find, true);
                        holder.setOnClickListener(R.id.ll_item_more_find,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((AppHomeActivity)getActivity()).handleAdItem(item);
                                    }
                                });
                        // An empty contentOne leaves the card icon blank instead of loading
                        // anything.
                        if (!CommonUtil.isEmpty(item.contentOne)) {
                            ImageView recommendImage = holder
                                    .getView(R.id.iv_item_more_find_itemicon);
                            Picasso.with(MoreFindFrag.this.getContext()).load(item.contentOne)
                                    .into(recommendImage);
                        } else {
                            ImageView recommendImage = holder.getView(R.id.iv_item_more_find_itemicon);
                            // Cancelling the pending Picasso load stops an earlier item's image
                            // from landing in this recycled view after it has been cleared.
                            Picasso.with(MoreFindFrag.this.getContext()).cancelRequest(recommendImage);
                            recommendImage.setImageDrawable(null);
                        }

                        holder.setText(R.id.tv_item_more_find_itemtitle, item.contentTwo);
                        holder.setText(R.id.tv_item_more_find_itemcontext, item.contentThree);

                        holder.setOnClickListener(R.id.btn_item_more_find,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Packs contentFour into a JPushBean url, serializes it to
                                        // JSON and starts AppHomeActivity with it under the
                                        // "cn.jpush.android.EXTRA" extra; when contentFour is
                                        // empty the button does nothing.
                                        if (!CommonUtil.isEmpty(item.contentFour)) {
                                            JPushBean bean = new JPushBean();
                                            bean.url = item.contentFour;
                                            String url = JsonUtils.toJson(bean);

                                            Intent intent = new Intent(MoreFindFrag.this.getContext(),
                                                    AppHomeActivity.class);
                                            intent.putExtra("cn.jpush.android.EXTRA", url);

                                            startActivity(intent);
                                        }

                                    }
                                });

                    } else {
                        holder.setVisible(R.id.iv_item_more_find, true);
                        // The image stays visible even when img_src is empty. In that case the
                        // image and its click handler are cleared.
                        if (!CommonUtil.isEmpty(item.img_src)) {
                            ImageView recommendImage = holder.getView(R.id.iv_item_more_find);
                            Picasso.with(MoreFindFrag.this.getContext()).load(item.img_src)
                                    .into(recommendImage);
                            recommendImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((AppHomeActivity)getActivity()).handleAdItem(item);
                                }
                            });

                        } else {
                            ImageView recommendImage = holder.getView(R.id.iv_item_more_find);
                            Picasso.with(MoreFindFrag.this.getContext()).cancelRequest(recommendImage);
                            recommendImage.setImageDrawable(null);
                            // The listener is dropped because a recycled holder would otherwise
                            // still open the previous item's ad.
                            recommendImage.setOnClickListener(null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Binds each news row: title, createdAt in the author slot, a blanked count, and the thumbnail
     * if there is one; tapping the title opens item.url in a web page, titled "资讯" when the item
     * has no title.
     */
    public CommonAdapter<AppHomeNewsBean> createNewsAdapter() {
        return new CommonAdapter<AppHomeNewsBean>(getContext(), R.layout.item_home_news_list,
                newsItems) {
            @Override
            public void convert(CommonViewHolder holder, final AppHomeNewsBean item) {

                if (item != null) {
                    holder.setText(R.id.tv_home_news_item_content, item.title);
                    holder.setText(R.id.tv_home_news_item_author, item.createdAt);
                    holder.setText(R.id.tv_home_news_item_count, "");

                    ImageView newsImage = holder.getView(R.id.iv_home_news_item_news);
                    if (!TextUtils.isEmpty(item.thumbnail)) {
                        // this.context is the adapter's own context, taken from getContext() when
                        // the adapter was built.
                        Picasso.with(this.context)
                                .load(item.thumbnail).into(newsImage);
                    } else
                        holder.setImageBitmap(R.id.iv_home_news_item_news, null);

                    holder.setOnClickListener(R.id.tv_home_news_item_content,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    homeActivity.openWebPage(
                                            TextUtils.isEmpty(item.title) ? "资讯" : item.title,
                                            item.url);
                                }
                            });
                }
            }
        };
    }

    /**
     * A null bean leaves the previous header texts in place. For example, needWealth 120 and
     * nextWealthLevel "V3" give "还差<b>120</b>分成长升级为V3", which parseHtml renders with 120 in bold.
     */
    @Override
    public void showActAssets(ActAssetsBean bean) {

        if (bean != null) {
            integralText.setText("积分：" + bean.availableIntegral);

            String text = "还差<b>" + bean.needWealth + "</b>分成长升级为" + bean.nextWealthLevel;

            levelRemarkText.setText(CommonUtil.parseHtml(text));
            levelText.setText(bean.wealthLevel);

        }
    }

    /**
     * Ends the refresh, then makes the news section title open the given item; a null item keeps
     * whatever listener was set before.
     */
    @Override
    public void showResourceItem(final AppResourceBean.AppResourceItem item) {
        onLoadFinished();
        if (item != null) {
            newsTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppHomeActivity)getActivity()).handleAdItem(item);
                }
            });
        }
    }

    @Override
    public void showResources(List<AppResourceBean.AppResourceItem> items) {
        // A null or empty list leaves the pager as it was, so a failed load does not hide entries
        // that are already shown.
        if (items != null && !items.isEmpty()) {
            indicateGridViewPager.bindGridPages(items, 4, 4, 25, 12);
            indicateGridViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBanners(final List<AppResourceBean.AppResourceItem> items) {
        // Image URLs are collected in the same order as items, so the click position the banner
        // reports indexes straight back into items.
        if (items != null && !items.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            List<String> imgs = new ArrayList<>();
            for (AppResourceBean.AppResourceItem item : items) {
                imgs.add(item.img_src);
            }
            banner
                    .setImages(imgs).setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(int position) {
                            ((AppHomeActivity)getActivity()).handleAdItem(items.get(position));
                        }
                    }).start();

        }
    }

    @Override
    public void showEntries(List<AppResourceBean.AppResourceItem> items) {
        // Null or empty results keep the current groups on screen rather than clearing them.
        if (items != null && !items.isEmpty()) {

            msgAdapter.setData(items);
        }
    }

    @Override
    public void showMemberTask(final MarketMemberTaskBean item) {

        // The section is hidden up front, so a missing task or a taskId of 0 leaves it hidden
        // after the early return below.
        if (memberTaskView != null) {
            memberTaskView.setVisibility(View.GONE);
        } else {
            return;
        }

        if (item == null || item.taskId == 0) {
            return;
        }

        memberTaskView.setVisibility(View.VISIBLE);

        // These ids are the same ones used by the message item layout, so the task section reuses
        // the card layout of a displayStyle 1 entry.
        TextView groupTitle = (TextView)memberTaskView.findViewById(R.id.tv_item_more_find_grouptitle);
        TextView groupMore = (TextView)memberTaskView.findViewById(R.id.tv_item_more_find_groupmore);

        LinearLayout line = (LinearLayout)memberTaskView.findViewById(R.id.ll_item_more_find);
        ImageView iconView = (ImageView)memberTaskView.findViewById(R.id.iv_item_more_find_itemicon);
        TextView title = (TextView)memberTaskView.findViewById(R.id.tv_item_more_find_itemtitle);
        TextView context = (TextView)memberTaskView.findViewById(R.id.tv_item_more_find_itemcontext);
        Button confirm = (Button)memberTaskView.findViewById(R.id.btn_item_more_find);
        confirm.setText("去完成");

        String titleStr = CommonUtil.isEmpty(item.title) ? "会员任务" : item.title;
        groupTitle.setText(titleStr);
        // A synthetic resource item, so that "更多任务" and the whole row both open moreTaskUrl
        // through the usual handleAdItem path.
        final AppResourceBean.AppResourceItem taskItem = new AppResourceBean.AppResourceItem();
        taskItem.jump_type = 2;
        taskItem.useIdentity = 1;
        taskItem.url = item.moreTaskUrl;
        groupMore.setText("更多任务");
        groupMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((AppHomeActivity)getActivity()).handleAdItem(taskItem);

            }
        });

        line.setVisibility(View.VISIBLE);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppHomeActivity)getActivity()).handleAdItem(taskItem);
            }
        });

        // When taskImg is empty, the icon is left untouched and keeps any image it already had.
        if (!CommonUtil.isEmpty(item.taskImg)) {
            Picasso.with(getContext()).load(item.taskImg).into(iconView);

        }

        title.setText(item.taskTitle);
        context.setText(item.taskRewardInfo);

        // Works like the card button in the message list: a non-empty jumpUrl is wrapped as JSON
        // and sent to AppHomeActivity, and an empty one does nothing.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isEmpty(item.jumpUrl)) {
                    JPushBean bean = new JPushBean();
                    bean.url = item.jumpUrl;
                    String url = JsonUtils.toJson(bean);

                    Intent intent = new Intent(MoreFindFrag.this.getContext(), AppHomeActivity.class);
                    intent.putExtra("cn.jpush.android.EXTRA", url);

                    startActivity(intent);

                }
            }
        });

    }

    @Override
    public void showFeatures(List<AppResourceBean.AppResourceItem> items) {
        // Only the first feature is used: it becomes the target of the member-center link, and a
        // null or empty list keeps the old target.
        onLoadFinished();
        if (items != null && !items.isEmpty()) {
            final AppResourceBean.AppResourceItem item = items.get(0);
            memberCenterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppHomeActivity)getActivity()).handleAdItem(item);
                }
            });
        }
    }

    @Override
    public void showNews(List<AppHomeNewsBean> newses) {
        onLoadFinished();
        // Caps the list at ten. For example, 15 results copy indexes 0 through 9 into a new list,
        // 7 results are passed through as they are, and null or empty keeps the old news.
        if (newses != null && !newses.isEmpty())
            if (newses.size() > 10) {
                List<AppHomeNewsBean> newsList = new ArrayList<>();
                for (int i = 0; i < 10; i++)
                    newsList.add(newses.get(i));
                newsAdapter.setData(newsList);
            } else
                newsAdapter.setData(newses);
    }

    @Override
    public void onLoadFinished() {
        // Shared stop point for the pull-to-refresh spinner, called by several callbacks.
        pullRefreshScrollView.onRefreshComplete();
    }

    /**
     * Both header variants are hidden first so that exactly one is visible afterwards: the sign-up
     * prompt when getAppHelper() is null, otherwise the member header.
     */
    private void updateHeader() {
        ProductInfo productInfo = getAppHelper();

        headRoot.setVisibility(View.GONE);
        headRootNotLogin.setVisibility(View.GONE);
        if (productInfo == null) {
            headRootNotLogin.setVisibility(View.VISIBLE);

            registerRemarkText.setText(CommonUtil.parseHtml("精彩活动不容错过"));
        } else {

            headRoot.setVisibility(View.VISIBLE);
            // Assets are only requested for a logged-in user, so showActAssets has data to fill
            // the points and level texts.
            presenter.loadAssets();

            memberName.getPaint().setFakeBoldText(true);

            // The name is orderDesc when non-empty, otherwise note, otherwise an empty string.
            memberName.setText(
                    CommonUtil.isEmpty(productInfo.orderDesc) ? CommonUtil
                            .isEmpty(productInfo.note) ? "" : productInfo.note : productInfo.orderDesc);
            // term 0 and 1 pick the female and male default avatars and any other non-null value
            // picks the generic one; a null term leaves the avatar unchanged.
            if (getAppHelper().term != null) {
                switch (getAppHelper().term) {
                    case 0:
                        headIcon.setImageResource(R.drawable.icon_account_center_user_female);
                        break;
                    case 1:
                        headIcon.setImageResource(R.drawable.icon_account_center_user_male);
                        break;
                    default:
                        headIcon.setImageResource(R.drawable.icon_account_main_userlogo);
                        break;
                }
            }

            // A non-empty orderRemark URL takes priority over orderNo for the avatar image; fit()
            // scales the image to the measured size of headIcon.
            if (!CommonUtil.isEmpty(productInfo.orderRemark)) {
                Picasso.with((this.getActivity()))
                        .load(productInfo.orderRemark)
                        .fit().into(headIcon);
            } else if (!CommonUtil.isEmpty(productInfo.orderNo)) {
                Picasso.with(((this.getActivity())))
                        .load(productInfo.orderNo)
                        .fit().into(headIcon);
            }

        }
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(MoreFindFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Passes the arguments unchanged to onCreateView, so whatever wraps view creation gets the
        // same inflated root.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
