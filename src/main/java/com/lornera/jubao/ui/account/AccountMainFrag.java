/*
 * Builds the signed-in user's account home screen: a header with grade badge, avatar and nickname,
 * asset, interest and cash amounts that can be masked, an unread-message badge, a sign-in entry,
 * notices, an ad and a grid from app resources, and menu tiles leading to other screens. Android
 * calls onCreateView to bind the views, and the AccountView callbacks receive data loaded by the
 * AccountPresenter held in presenter. refreshData starts the presenter loads and runs from
 * initComponents, from pull-down refresh and from a broadcast receiver. initComponents must run
 * before bindListeners and onResume, because it creates the receiver, signInEntry and
 * headerWaveController that they use. assetsBean keeps the latest assets and gates the detail
 * screens until it arrives.
 */
package com.lornera.jubao.ui.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.picasso.Picasso;
import com.eking.curtain.HeaderWave.HeaderWaveAnimator;
import com.eking.curtain.HeaderWave.HeaderWaveView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvolia.fincloud.mobile.lib.tools.CollectionUtils;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.account.assets.ActAssetChartActivity;
import com.lornera.jubao.ui.account.assets.record.ActAssetRecordActivity;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.income.ActInterestChartActivity;
import com.lornera.jubao.ui.account.withdraw.WithdrawIndexActivity;
import com.lornera.jubao.ui.home.FloatGuideManager;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.ActCenterActivity;
import com.lornera.jubao.view.activity.InvMyFundActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.activity.credit.CreditMainActivity;
import com.lornera.jubao.view.activity.intermsg.IndexActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.BadgeView;
import com.lornera.jubao.view.widget.BlockMenuItem;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.lornera.jubao.view.widget.notice.NoticeView;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 我的账户-首页
 */
public class AccountMainFrag extends AppBaseFrag implements AccountView {

    private ImageView adImage;
    private HeaderWaveView headerWaveView;
    /**
     * Public, and also handed to FloatGuideManager in initComponents; hideLoading2 ends its
     * refresh indicator.
     */
    public PullToRefreshScrollView refreshScrollView;
    private ImageView gradeIcon;
    private LinearLayout gotoUserLayout;
    private TextView assetTitleText;
    private RelativeLayout interestLayout;
    private ImageView recordIcon;
    private TextView riskValueText;
    private View riskValueView;
    private LinearLayout riskValueLayout;
    private ImageView userAvatarIcon;
    private TextView nicknameText;
    private ImageView internalMsgIcon;
    private BadgeView badgeView;
    private TextView assetText;
    private TextView assetCoverText;
    private TextView validCashText;
    private TextView validCashCoverText;
    /**
     * Found by the same view id as assetCoverText in onCreateView, so both fields hold one view;
     * the eye toggle changes its visibility through this field.
     */
    private TextView assetCoverLabel;
    private TextView validCashInterestCoverText;
    private TextView interestText;
    private Button chargeButton;
    private Button withdrawButton;
    private ImageView eyeIcon;

    private BlockMenuItem myInvestRegularItem;
    private BlockMenuItem myInvestP2pItem;
    private BlockMenuItem myInvestInsuranceItem;

    private BlockMenuItem myFundItem;

    private BlockMenuItem myLoanItem;

    private IndicateGridViewPager gridPager;

    private ImageView signInIcon;
    private View recommendContainer;

    /**
     * Built lazily by the first refreshData that finds a user, then reused and refreshed on later
     * calls.
     */
    public RecommendView recommendHelper;
    /**
     * Set up in initNoticeSection during onCreateView; showOpenLetters binds its texts.
     */
    public NoticeSectionHolder noticeHelper;
    /**
     * Created in initComponents; showSignStatus sets its click listener, so the presenter must not
     * report sign status before initComponents has run.
     */
    private FloatGuideManager signInEntry;

    private int indexRequestCode = 10;
    /**
     * Request code for the sign-in web page; onActivityResult reloads the sign status for it
     * whatever the result code.
     */
    private int webRequestCode = 11;
    /**
     * Null until the first showAssets; while null, the asset and interest detail clicks show a
     * loading toast instead of opening a screen.
     */
    private ActAssetsBean assetsBean;
    /**
     * Created in initComponents, registered on the host activity in bindListeners and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver dirtyReceiver;

    /**
     * Started in onResume and refreshData and stopped in onPause; refreshData calls stop first so
     * a running animation restarts from scratch.
     */
    private HeaderWaveAnimator headerWaveController;

    /**
     * Built with this fragment as its view, so its results come back through the AccountView
     * methods below.
     */
    private AccountPresenter presenter = new AccountPresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_account_main, container, false);
        adImage = (ImageView) view.findViewById(R.id.img_main_ad);
        headerWaveView = (HeaderWaveView) view.findViewById(R.id.wave_account_main_header);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_account_main);
        gradeIcon = (ImageView) view.findViewById(R.id.account_main_tv_grade);
        gotoUserLayout = (LinearLayout) view.findViewById(R.id.llayout_account_main_gotouser);
        assetTitleText = (TextView) view.findViewById(R.id.tv_account_main_asset_title);
        interestLayout = (RelativeLayout) view.findViewById(R.id.rlayout_account_main_interest);
        recordIcon = (ImageView) view.findViewById(R.id.iv_account_main_gotorecord);
        riskValueText = (TextView) view.findViewById(R.id.account_main_tv_riskvalue);
        riskValueView = view.findViewById(R.id.account_main_view_riskvalue);
        riskValueLayout = (LinearLayout) view.findViewById(R.id.account_main_ll_riskvalue);
        userAvatarIcon = (ImageView) view.findViewById(R.id.img_account_user_icon);
        nicknameText = (TextView) view.findViewById(R.id.tv_account_main_nickname);
        internalMsgIcon = (ImageView) view.findViewById(R.id.iv_account_main_internalMsg);
        assetText = (TextView) view.findViewById(R.id.tv_account_main_asset);
        assetCoverText = (TextView) view.findViewById(R.id.tv_account_main_asset_cover);
        validCashText = (TextView) view.findViewById(R.id.tv_account_main_validcash);
        validCashCoverText = (TextView) view.findViewById(R.id.tv_account_main_validcash_cover);
        assetCoverLabel = (TextView) view.findViewById(R.id.tv_account_main_asset_cover);
        validCashInterestCoverText = (TextView) view.findViewById(R.id.tv_account_main_validcash_cover_interest);
        interestText = (TextView) view.findViewById(R.id.tv_account_main_interest);
        chargeButton = (Button) view.findViewById(R.id.btn_account_main_charge);
        withdrawButton = (Button) view.findViewById(R.id.btn_account_main_withdraw);
        eyeIcon = (ImageView) view.findViewById(R.id.account_wealth_img_eye);
        myInvestRegularItem = (BlockMenuItem) view.findViewById(R.id.account_invest_menu_myinvest_regular);
        myInvestP2pItem = (BlockMenuItem) view.findViewById(R.id.account_invest_menu_myinvest_p2p);
        myInvestInsuranceItem = (BlockMenuItem) view.findViewById(R.id.account_invest_menu_myinvest_insurance);
        myFundItem = (BlockMenuItem) view.findViewById(R.id.account_invest_menu_myfund);
        myLoanItem = (BlockMenuItem) view.findViewById(R.id.account_invest_menu_myloan);
        gridPager = (IndicateGridViewPager) view.findViewById(R.id.account_indicate_grid);
        signInIcon = (ImageView) view.findViewById(R.id.iv_account_center_user_sign_in);
        recommendContainer = view.findViewById(R.id.view_recommend);
        // The badge is attached to the message icon here, so it exists before any showUnreadBadge
        // call.
        badgeView = new BadgeView(getContext(), internalMsgIcon);
        initNoticeSection(view.findViewById(R.id.llayout_app_notice));
        return view;
    }

    private void initNoticeSection(View view) {
        // Makes the holder show its left icon and give its container a light gray background; the
        // notice texts come later from showOpenLetters.
        noticeHelper = new NoticeSectionHolder(view)
                .withLeftIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
                    @Override
                    public void accept(ImageView view) {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
                    @Override
                    public void accept(LinearLayout layout) {
                        layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_bg_gray_light));
                    }
                });
    }

    /**
     * Redraws the header from getAppHelper(). If that returns null, the grade, avatar and nickname
     * keep whatever they showed before.
     */
    private void refreshUserInfo() {
        // Fallback grade when sortOrder is null or not one of 2, 4, 8 or 16; for example sortOrder
        // 8 picks grade4 and sortOrder 3 keeps grade1.
        int gradeResource = R.drawable.icon_account_main_grade1;
        ProductInfo productInfo = getAppHelper();
        if (productInfo != null) {
            if (productInfo.sortOrder != null) {
                switch (productInfo.sortOrder) {
                    case 2:
                        gradeResource = R.drawable.icon_account_main_grade2;
                        break;
                    case 4:
                        gradeResource = R.drawable.icon_account_main_grade3;
                        break;
                    case 8:
                        gradeResource = R.drawable.icon_account_main_grade4;
                        break;
                    case 16:
                        gradeResource = R.drawable.icon_account_main_grade5;
                        break;
                }
            }
            gradeIcon.setImageResource(gradeResource);

            // The avatar is set in three layers: the default logo, then the female or male icon
            // for term 0 or 1, then a Picasso image from orderRemark, else orderNo, which replaces
            // the icon once it loads.
            userAvatarIcon.setImageResource(R.drawable.icon_account_main_userlogo);
            if (getAppHelper().term != null) {
                switch (getAppHelper().term) {
                    case 0:
                        userAvatarIcon.setImageResource(R.drawable.icon_account_center_user_female);
                        break;
                    case 1:
                        userAvatarIcon.setImageResource(R.drawable.icon_account_center_user_male);
                        break;
                }
            }
            if (!CommonUtil.isEmpty(productInfo.orderRemark)) {
                Picasso.with(getActivity()).load(productInfo.orderRemark).fit().into(userAvatarIcon);
            } else if (!CommonUtil.isEmpty(productInfo.orderNo)) {
                Picasso.with(getActivity()).load(productInfo.orderNo).fit().into(userAvatarIcon);
            }
            // The nickname comes from orderDesc, else note, else the empty string, so a stale name
            // never stays on screen.
            String nick = CommonUtil.isEmpty(productInfo.orderDesc) ?
                    (CommonUtil.isEmpty(productInfo.note) ? "" : productInfo.note) : productInfo.orderDesc;
            nicknameText.setText(nick);
        }
    }

    @Override
    public void showAssets(ActAssetsBean assetsInfo) {
        // Stored before formatting so the detail screens opened by the click handlers get this
        // same bean.
        this.assetsBean = assetsInfo;
        assetText.setText(CommonUtil.formatAmount(assetsInfo.totalAssets));
        interestText.setText(CommonUtil.formatAmount(assetsInfo.totalInterests));
        validCashText.setText(CommonUtil.formatAmount(assetsInfo.validCash));
        // A null amount is shown as "--,--", overwriting the formatted text set just above.
        if (assetsInfo.totalAssets == null) {
            assetText.setText("--,--");
        }
        if (assetsInfo.totalInterests == null) {
            interestText.setText("--,--");
        }
        if (assetsInfo.validCash == null) {
            validCashText.setText("--,--");
        }

        // An empty credit amount clears the loan tile's info line; for example "5000" shows as
        // "可用额度5000元".
        if (CommonUtil.isEmpty(assetsInfo.creditAmount)) {
            myLoanItem.setBlockInfo("");
        } else {
            myLoanItem.setBlockInfo("可用额度" + assetsInfo.creditAmount + "元");
        }
    }

    @Override
    public void showUnreadBadge(InternalMsgBean internalMsgBean) {
        // Counts above 9 collapse to "9+": 12 shows "9+" and 3 shows "3". Zero or a negative count
        // hides the badge.
        if (internalMsgBean.newMsgCount > 0) {
            String num = internalMsgBean.newMsgCount > 9 ? "9+" : String.valueOf(internalMsgBean.newMsgCount);
            badgeView.setBadgeMargin(0);
            badgeView.setBadgeBackgroundColor(Color.rgb(255, 255, 255));
            badgeView.setTextColor(Color.rgb(254, 80, 66));
            badgeView.setText(num);
            badgeView.setTextSize(10);
            badgeView.show();
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAccountSummary(ProductInfo productInfo) {
        ((EkApp) getActivity().getApplication()).login(productInfo);
        refreshUserInfo();
    }

    @Override
    public void showError(String code, String message) {
        // Assumes the host activity is an EkBaseActivity; auth failures are passed to it with the
        // server's code and message.
        EkBaseActivity host = (EkBaseActivity) getActivity();
        host.handleAuthFailure(code, message);
    }

    @Override
    public void showAppResources(List<AppResourceBean> beans) {
        // A bean whose type is null stops the loop, so no later beans in the list are applied.
        for (int i = 0; i < beans.size(); i++) {
            AppResourceBean bean = beans.get(i);
            if (bean.type == null) {
                return;
            }
            switch (bean.type) {
                case 18:
                    // Type 18 fills the grid pager from the bean's item list.
                    gridPager.bindGridPages(bean.datalist, 8, 4,
                            25, 12);
                    gridPager.setIndicatorStyle(1, ActivityCompat.getColor(getContext(), R.color.font_gray));
                    break;

                case 30:
                    // An empty or null item list for type 30 hides the ad and also returns,
                    // skipping any beans after it.
                    if (bean.datalist == null || bean.datalist.isEmpty()) {
                        adImage.setVisibility(View.GONE);
                        return;
                    }
                    adImage.setVisibility(View.VISIBLE);
                    // Only the first item is used; it is final so the click listener below can
                    // capture it.
                    final AppResourceBean.AppResourceItem item = bean.datalist.get(0);
                    if (!TextUtils.isEmpty(item.img_src)) {
                        // The ad spans the screen width and keeps its aspect ratio, capped at
                        // three times that width; on a 1080-pixel-wide screen the height is capped
                        // at 3240.
                        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                        ViewGroup.LayoutParams lp = adImage.getLayoutParams();
                        lp.width = screenWidth;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        adImage.setLayoutParams(lp);
                        adImage.setMaxWidth(screenWidth);
                        adImage.setMaxHeight(screenWidth * 3);
                        Picasso.with(getActivity()).load(item.img_src).into(adImage);
                    }
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Assumes the host is an AppHomeActivity, which handles the ad item's
                            // click.
                            AppHomeActivity host = (AppHomeActivity) getActivity();
                            host.handleAdItem(item);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showSignStatus(boolean havedSign, final SignEveryDayBean signInfo) {
        // Without a sign-in offer the entry is hidden; otherwise it is shown and opens the sign-in
        // URL in a web page.
        if (!havedSign) {
            signInIcon.setVisibility(View.GONE);
        } else {
            signInIcon.setVisibility(View.VISIBLE);
            signInEntry.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewSettingModel model = new WebViewSettingModel();
                    model.title = null;
                    model.showTitle = true;
                    model.showClose = true;
                    model.url = signInfo.url;
                    model.formData = null;
                    model.loadMethod = WebViewSettingModel.LOAD_METHOD_GET;
                    model.requestCode = webRequestCode;
                    model.enableZoom = false;

                    Intent intent = new Intent(getActivity(), UniversalJsWebViewActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", model);
                    // Started from the fragment rather than the activity so the result reaches
                    // this fragment's onActivityResult with webRequestCode, which reloads the sign
                    // status.
                    AccountMainFrag.this.startActivityForResult(intent, model.requestCode);
                }
            });
        }
    }

    @Override
    public void openCredit() {
        // Called by the presenter to open the credit screen.
        startActivityForUser(new EkIntent(getActivity(), CreditMainActivity.class), true);
    }

    @Override
    public void hideLoading2() {
        // Ends the pull-to-refresh spinner once the presenter's loading is done.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void showOpenLetters(final List<ActOpenLetterBean> letters) {
        List<CharSequence> texts = new ArrayList<>();
        // The letters shown, in the order of texts, so a clicked position finds its own letter.
        final List<ActOpenLetterBean> shown = new ArrayList<>();
        // A null or empty list binds an empty text list. Null letters and letters with a blank
        // title are skipped, and titles are trimmed and read as HTML.
        if (!CollectionUtils.isEmpty(letters)) {
            for (ActOpenLetterBean letter : letters) {
                if (letter != null && !StringUtils.isNullOrEmpty(letter.title)) {
                    texts.add(Html.fromHtml(letter.title.trim()));
                    shown.add(letter);
                }
            }
        }
        noticeHelper.bindNotices((EkBaseActivity) getActivity(), texts, new NoticeView.ItemClickListener() {
            @Override
            public void onItemClick(int position, TextView view) {
                ActOpenLetterBean letter = shown.get(position);
                // A letter without content opens nothing; otherwise the host opens its HTML
                // content with its title and watermark.
                if (letter != null && !StringUtils.isNullOrEmpty(letter.content)) {
                    ((EkBaseActivity) getActivity()).openHtmlWebView(letter.title, letter.content,
                            letter.watermark);
                }
            }
        });
    }

    @Override
    public void onLoginExpired() {
        ((EkApp) getActivity().getApplication()).revokeToken();
        refreshUserInfo();
    }

    @Override
    public void openRecharge() {
        startActivityForUser(new EkIntent(getActivity(), DepChargeActivity.class), true);
    }

    @Override
    public void openWithdraw() {
        // Opens the withdraw screen with a null second argument.
        WithdrawIndexActivity.start(getActivity(), null);
    }

    @Override
    public void initComponents() {

        com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountPage");
        // Needs signInIcon and refreshScrollView, so it runs after onCreateView has bound them.
        signInEntry = new FloatGuideManager(signInIcon, refreshScrollView);

        headerWaveController = new HeaderWaveAnimator(headerWaveView);
        // Requests the two resource types, 18 and 30, that showAppResources handles.
        presenter.loadResources("18,30");

        // Reloads the account whenever the "com.lornera.jubao.view.user.dirty" broadcast arrives,
        // but only while getAppHelper() returns a user.
        dirtyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getAppHelper() != null) {
                    refreshData();
                }
            }
        };

        refreshData();
    }

    /**
     * Does nothing when getAppHelper() is null. Otherwise it starts five presenter loads together,
     * restarts the header wave and refreshes the recommendations; each load reports back through
     * its own AccountView callback.
     */
    public void refreshData() {
        if (getAppHelper() != null) {
            presenter.loadAccountInfo();
            presenter.loadAssets();
            presenter.loadMessages();
            presenter.loadSignStatus();
            presenter.loadOpenLetters();
            // The null check covers a call that comes before initComponents has created the wave
            // controller.
            if (headerWaveController != null) {
                headerWaveController.stop();
                headerWaveController.start();
            }
            if (recommendHelper == null) {
                // Built once with type "zh", bound to recommendContainer and given an empty
                // marker.
                recommendHelper = RecommendView.builder()
                        .setContext((EkBaseActivity) getActivity())
                        .setType("zh")
                        .setRootView(recommendContainer)
                        .setMarker(new RecommendView.RecommendMarker() {

                        })
                        .build();
            }
            recommendHelper.refresh();
        }
    }

    @Override
    public void bindListeners() {
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountTopupButton");
                // Recharge and withdraw go through the presenter's handleAction, which replies by
                // calling openRecharge or openWithdraw or another callback.
                presenter.handleAction(2);
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountWithdrawButton");
                presenter.handleAction(4);
            }
        });
        // Only pull-down refreshes; the pull-up callback is left empty.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        gotoUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountPersonalInfoButton");
                startActivityForUser(new EkIntent(getActivity(), ActCenterActivity.class), true);
            }
        });
        // The asset title, the amount and the amount cover all open the asset chart with the
        // loaded assetsBean, after logging the same events.
        assetTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountAllassetsButton");
                com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "账户", "资产明细", "按钮", 1);
                if (null == assetsBean) {
                    showToast("正在加载");
                    return;
                }
                EkIntent intent = new EkIntent(getActivity(), ActAssetChartActivity.class);
                intent.putParam(assetsBean);
                startActivityForUser(intent, true);
            }
        });
        assetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountAllassetsButton");
                com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "账户", "资产明细", "按钮", 1);
                if (null == assetsBean) {
                    showToast("正在加载");
                    return;
                }
                EkIntent intent = new EkIntent(getActivity(), ActAssetChartActivity.class);
                intent.putParam(assetsBean);
                startActivityForUser(intent, true);
            }
        });
        assetCoverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountAllassetsButton");
                com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "账户", "资产明细", "按钮", 1);
                if (null == assetsBean) {
                    showToast("正在加载");
                    return;
                }
                EkIntent intent = new EkIntent(getActivity(), ActAssetChartActivity.class);
                intent.putParam(assetsBean);
                startActivityForUser(intent, true);
            }
        });
        // Opens the interest chart with the loaded assetsBean, or shows the loading toast while it
        // is still null.
        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountAccumulatedearningsButton");
                com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "账户", "累计收益", "按钮", 1);
                if (null == assetsBean) {
                    showToast("正在加载");
                    return;
                }
                EkIntent intent = new EkIntent(getActivity(), ActInterestChartActivity.class);
                intent.putParam(assetsBean);
                startActivityForUser(intent, true);
            }
        });
        // The funds record needs no loaded data, so it opens at once.
        recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMoneyRecordButton");
                com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "账户", "资金记录", "按钮", 1);
                EkIntent intent = new EkIntent(getActivity(), ActAssetRecordActivity.class);
                startActivityForUser(intent, true);
            }
        });
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountAssetsShowButton");
                // switch between the masked covers and the real amounts, then store the new state
                boolean isShow = PreferenceStore.getBoolean("IS_VALID_CASH_OPEN", true);
                // Traced: with nothing stored, the default true masks the amounts, shows the
                // closed eye and stores false; the next click finds false, shows the amounts and
                // the open eye, and stores true.
                int visiable = isShow ? View.VISIBLE : View.GONE;
                int visiable2 = isShow ? View.GONE : View.VISIBLE;
                validCashCoverText.setVisibility(visiable);
                assetCoverLabel.setVisibility(visiable);
                validCashInterestCoverText.setVisibility(visiable);
                assetText.setVisibility(visiable2);
                validCashText.setVisibility(visiable2);
                interestText.setVisibility(visiable2);
                eyeIcon.setImageResource(isShow ? R.drawable.icon_account_close_eye : R.drawable.icon_account_open_eye);
                PreferenceStore.putBoolean("IS_VALID_CASH_OPEN", !isShow);

            }
        });

        // The investment and insurance tiles navigate through ARouter paths instead of explicit
        // activity classes.
        myInvestRegularItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMyinvestmentIcon");
                ARouter.getInstance().build("/account/myinvest").navigation();
            }
        });
        myInvestP2pItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMyinvestmentIcon");
                ARouter.getInstance().build("/account/myinvest/p2p").navigation();
            }
        });
        myInvestInsuranceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMyinvestmentIcon");
                ARouter.getInstance().build("/invest/insure/order/index").navigation();
            }
        });
        myFundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMyfundIcon");
                EkIntent intent = new EkIntent(getActivity(), InvMyFundActivity.class);
                startActivityForUser(intent, true);
            }
        });

        internalMsgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; onActivityResult reloads the unread count when this screen
                // returns RESULT_OK.
                startActivityForResult(new EkIntent(getActivity(), IndexActivity.class), 0);
            }
        });
        myLoanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "AccountMyLoanIcon");
                // The loan tile goes through the presenter, which may reply with openCredit.
                presenter.handleAction(7);
            }
        });

        // Registered on the host activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(dirtyReceiver, new IntentFilter("com.lornera.jubao.view.user.dirty"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Messages reload only on an OK result from the message screen, while the sign status
        // reloads on any return from the sign-in page.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter.loadMessages();
        }
        if (requestCode == webRequestCode) {
            presenter.loadSignStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the sign status and open letters and redraws the header, so changes
        // made on other screens show up here.
        presenter.loadSignStatus();
        headerWaveController.start();
        refreshUserInfo();
        presenter.loadOpenLetters();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in bindListeners; it relies on the fragment still being
        // attached to its activity.
        getActivity().unregisterReceiver(dirtyReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation started in onResume while the fragment is not visible.
        headerWaveController.stop();
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View bindViews(AccountMainFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Returns the view built by onCreateView with the same arguments, so its fields are bound
        // exactly as in a normal creation.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
