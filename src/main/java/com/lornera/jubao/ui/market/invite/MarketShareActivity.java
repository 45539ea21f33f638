/*
 * Shows the friend-invite screen. Once the views are bound, afterInitViews creates the float-guide
 * helper and the presenter, then starts three independent loads whose results come back through
 * the MarketInviteView callbacks. showProfile fills the images and counters, showShareBox drives
 * the floating invite-box badge, and showWeChatShare arms the invite button to fetch an icon and
 * open a WeChat share window. The floating box opens a web page with requestCode, and when that
 * page returns, onActivityResult reloads only the share box so its progress updates. The helper
 * and the presenter must exist before any callback or activity result arrives.
 */
package com.lornera.jubao.ui.market.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.ui.home.FloatGuideManager;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.WechatShareWindow;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@Route(path = "/account/invite")
public class MarketShareActivity extends TitleBarActivity implements MarketInviteView {

    private ScrollView scrollView;
    private ImageView topImage;
    private TextView inviteNowButton;
    private TextView myRecordDetail;
    private TextView peopleCount;
    private TextView peopleAward;
    private TextView invCommission;
    private TextView myLevel;
    private TextView commissionNum;
    private TextView moreRules;
    private ImageView rulesImage;
    private RelativeLayout floatGuideLayout;
    private TextView floatGuideText;
    private FloatGuideManager floatGuideHelper;
    /**
     * Request code for the share-box web page. It is an Integer, so the comparison in
     * onActivityResult unboxes it and compares values.
     */
    private Integer requestCode = 222;

    private MarketSharePresenter presenter;
    private WechatShareWindow shareDialog;


    /**
     * Must run after setContentView, since each lookup searches the inflated layout. An id missing
     * from the layout leaves its field null.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.invite_scroll_view);
        topImage = findViewById(R.id.iv_market_invite_top);
        inviteNowButton = findViewById(R.id.tv_invite_now);
        myRecordDetail = findViewById(R.id.tv_invite_my_record_detail);
        peopleCount = findViewById(R.id.tv_invite_people_count);
        peopleAward = findViewById(R.id.tv_invite_people_award);
        invCommission = findViewById(R.id.tv_invite_inv_commission);
        myLevel = findViewById(R.id.tv_invite_my_level);
        commissionNum = findViewById(R.id.tv_invite_commission_num);
        moreRules = findViewById(R.id.tv_invite_more_rules);
        rulesImage = findViewById(R.id.iv_my_invest_rules);
        floatGuideLayout = findViewById(R.id.rl_invite_float_guide);
        floatGuideText = findViewById(R.id.txt_invite_float_guide);
    }

    @Override
    public void showProfile(MarketMyInviteProfileBean profileBean) {
        Picasso.with(this).load(profileBean.inviteTopImage).into(topImage);

        // The rules image is forced to full screen width, with its height following the content
        // and capped at three times the width. On a 1080 px wide screen, that allows up to 3240
        // px.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = rulesImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rulesImage.setLayoutParams(layoutParams);
        rulesImage.setMaxWidth(screenWidth);
        rulesImage.setMaxHeight(screenWidth * 3);
        Picasso.with(this).load(profileBean.inviteBottomImage).into(rulesImage);

        myLevel.setText(profileBean.inviteMyLevel);
        commissionNum.setText(profileBean.commissionNum);
        // inviteCount is turned into text first, so it is not taken by the setText overload that
        // expects a resource id.
        peopleCount.setText(String.valueOf(profileBean.inviteCount));
        peopleAward.setText(profileBean.invitePeopleAward);
        invCommission.setText(profileBean.inviteInvCommission);
    }

    @Override
    public void showShareBox(final MarketShareBoxBean shareBoxBean, boolean isSuccess) {
        // On failure the presenter passes a null bean with false, and this early return keeps that
        // bean from being read.
        if (!isSuccess) {
            floatGuideLayout.setVisibility(View.GONE);
            return;
        }

        // With no url there is no page for the box to open, so the badge is hidden.
        if (CommonUtil.isEmpty(shareBoxBean.url)) {
            floatGuideLayout.setVisibility(View.GONE);
        } else {
            floatGuideLayout.setVisibility(View.VISIBLE);
            // The box shows open once the target is reached: 3 of 3 or 4 of 3 picks the open
            // drawable, 2 of 3 picks the closed one, and the text then reads 2/3. Both counts are
            // unboxed here, and the presenter only calls with success after checking that they are
            // non-null.
            if (shareBoxBean.alreadyInvite >= shareBoxBean.needToInvite) {
                floatGuideLayout.setBackgroundResource(R.drawable.invest_box_open);
            } else {
                floatGuideLayout.setBackgroundResource(R.drawable.invest_box_close);
            }
            floatGuideText.setText(shareBoxBean.alreadyInvite + "/" + shareBoxBean.needToInvite);
            // The listener is replaced on every reload, so it points at the latest url. Passing
            // requestCode lets onActivityResult refresh the box when the page closes.
            floatGuideHelper.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPageFull(null, true, true, shareBoxBean.url, null, requestCode, false);
                }
            });
        }
    }

    @Override
    public void showWeChatShare(final WeChatShareBean bean) {
        // This only arms the button. Nothing is fetched until the user taps it, and each tap
        // downloads the icon again.
        inviteNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String icon = bean.data.icon;
                String url = bean.data.url;

                // The icon and share urls arrive URL-encoded. If decoding throws
                // UnsupportedEncodingException, the raw values assigned above are kept.
                try {
                    icon = URLDecoder.decode(bean.data.icon, "UTF-8");
                    url = URLDecoder.decode(bean.data.url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Final copies are needed because the anonymous classes below capture them.
                final String iconUrl = icon;
                final String shareUrl = url;
                // apply ignores the emitted string and loads iconUrl instead. Picasso's get()
                // blocks the thread it runs on, so the load sits inside map, ahead of the ioToMain
                // transformer.
                Observable.just(icon).map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String s) throws Exception {
                        return Picasso.with(MarketShareActivity.this)
                                .load(iconUrl)
                                .error(R.drawable.icon_app)
                                .get();
                    }
                }).compose(RxUtils.ioToMain()).subscribe(new BaseObserver<Bitmap>(MarketShareActivity.this) {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The window is shown only when the share target is "all", so any other
                        // value makes the tap show nothing. shareDialog keeps the most recently
                        // created window.
                        if ("all".equals(bean.data.to)) {
                            shareDialog = new WechatShareWindow(MarketShareActivity.this, bean.data.title, bean.data.desc, shareUrl, bitmap);
                            shareDialog.show();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews() and bindViews(), so the view lookups that
        // follow resolve against it.
        setContentView(R.layout.activity_market_invite_friends);
        super.initViews();

        setTitleText("好友邀请");
        setRightVisible(false);
        setSwipeBackEnabled(true);

        bindViews();
    }

    @Override
    public Context getContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the share-box page trigger a reload. This relies on presenter having
        // been created in afterInitViews.
        if (this.requestCode == requestCode) {
            presenter.loadShareBox();
        }
    }

    @Override
    public void afterInitViews() {
        // The helper is built before any load starts because showShareBox attaches its click
        // listener to it. The three loads then run independently and may finish in any order.
        floatGuideHelper = new FloatGuideManager(floatGuideLayout, scrollView);
        presenter = new MarketSharePresenter(this);
        presenter.loadShareBox();
        presenter.loadWeChatShare();
        presenter.loadProfile();
    }

    @Override
    public void initListeners() {
        // The left title button simply closes the screen.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        super.initListeners();
        myRecordDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(MarketShareActivity.this, MarketMyFriendActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

        moreRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page url is the configured web host followed by /invite-rule.
                openWebPage("奖励规则", ApiConfig.config.getJBHWebHost() + "/invite-rule");
            }
        });

    }
}
