/*
 * Shows the credit home screen: available and total credit, a main button whose label and action
 * follow the application status, a rotating banner, up to four fixed ads and a scrolling notice
 * list. Data arrives through one chain of background loads that all report to a single handler.
 * The product list (message 3) builds the account request and triggers banners (1), and the banner
 * reply triggers notices (6). The step query (4) and the application commit (5) start only from
 * the main button. creditApplyInfo and getAppUser().owner are set together, and most taps need
 * them and creditProduct loaded first.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tongdun.android.shell.FMAgent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.eking.curtain.banner.Banner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommitBean;
import com.lornera.jubao.beans.credit.CreditMainBannerBean;
import com.lornera.jubao.beans.credit.CreditMainBannerListBean;
import com.lornera.jubao.beans.credit.CreditQueryDataListBean;
import com.lornera.jubao.beans.credit.CreditQueryNoticeListBean;
import com.lornera.jubao.beans.credit.CreditSearchStepBean;
import com.lornera.jubao.beans.credit.CreditqueryProductListBean;
import com.lornera.jubao.beans.credit.data.CreditBannerDataBean;
import com.lornera.jubao.beans.credit.data.CreditQueryNoticeListDataBean;
import com.lornera.jubao.beans.credit.data.CreditSearchStepDataBean;
import com.lornera.jubao.beans.credit.data.CreditUserDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.credit.model.CommitRequest;
import com.lornera.jubao.view.activity.ActTradePwdSetActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.loan.LoanMainActivity;
import com.lornera.jubao.view.widget.CreditPageGuidePopWindow;
import com.lornera.jubao.view.widget.MarqueeTextView;
import com.lornera.jubao.view.widget.ViewClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through the router path in the annotation. Views are bound in initViews, the handler
 * and the first load are set up in afterInitViews, and taps are wired in initListeners.
 */
@Route(path = "/home/loan")
public class CreditMainActivity extends TitleBarActivity implements View.OnClickListener {
    @BindView(R.id.tv_available_credit)
    TextView tvAvailableCredit;
    @BindView(R.id.bt_loans)
    TextView btLoans;
    @BindView(R.id.ll_check_credit)
    LinearLayout llCheckCredit;
    @BindView(R.id.ll_credit_main_repay)
    LinearLayout llCreditMainRepay;
    @BindView(R.id.ll_credit_main_loans)
    LinearLayout llCreditMainLoans;
    @BindView(R.id.ll_credit_main_addcredit)
    LinearLayout llCreditMainAddcredit;
    @BindView(R.id.ll_credit_main_record)
    LinearLayout llCreditMainRecord;
    @BindView(R.id.ll_credit_main_discountcoupon)
    LinearLayout llCreditMainDiscountcoupon;
    @BindView(R.id.ll_credit_main_invitingfriends)
    LinearLayout llCreditMainInvitingfriends;
    @BindView(R.id.ll_credit_main_personcenter)
    LinearLayout llCreditMainPersoncenter;
    @BindView(R.id.ll_credit_main_setting)
    LinearLayout llCreditMainSetting;
    @BindView(R.id.bn_credit_main)
    Banner bnCreditMain;
    @BindView(R.id.iv_credit_ad1)
    ImageView ivCreditAd1;
    @BindView(R.id.iv_credit_ad2)
    ImageView ivCreditAd2;
    @BindView(R.id.iv_credit_ad3)
    ImageView ivCreditAd3;
    @BindView(R.id.iv_credit_ad4)
    ImageView ivCreditAd4;
    @BindView(R.id.root_loan_main)
    PullToRefreshScrollView rootLoanMain;
    @BindView(R.id.credit_total_amount)
    TextView creditTotalAmount;
    @BindView(R.id.tv_ad_des1)
    TextView tvAdDes1;
    @BindView(R.id.tv_ad_des2)
    TextView tvAdDes2;
    @BindView(R.id.ll_ad1)
    LinearLayout llAd1;
    @BindView(R.id.tv_ad_des3)
    TextView tvAdDes3;
    @BindView(R.id.tv_ad_des4)
    TextView tvAdDes4;
    @BindView(R.id.ll_ad2)
    LinearLayout llAd2;
    @BindView(R.id.tv_amount_des)
    TextView tvAmountDes;
    @BindView(R.id.ll_guide_parent)
    LinearLayout llGuideParent;
    @BindView(R.id.marqueeTv)
    MarqueeTextView marqueeTv;
    @BindView(R.id.tv_ad_content1)
    TextView tvAdContent1;
    @BindView(R.id.tv_ad_content2)
    TextView tvAdContent2;
    @BindView(R.id.tv_ad_content3)
    TextView tvAdContent3;
    @BindView(R.id.tv_ad_content4)
    TextView tvAdContent4;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Built by handleProductInfo from the first product and the user data, and null until a
     * product load succeeds. Its status string ("02", "01", "6" or other) drives the button label,
     * the amount texts and the main button's action.
     */
    private AccountRequest creditApplyInfo;
    /**
     * Holds the non-rotating banner entries in server order. handleBannerMessage replaces it on
     * each banner load, and the ad image taps index it 0 to 3.
     */
    private List<CreditMainBannerListBean> adList;
    /**
     * Receives every load result, keyed by message code. It is handed to each AsyncTaskRunner when
     * that runner is built, so it must be assigned before any load starts.
     */
    private ActivityHandler handler;
    /**
     * First entry of the product list. It is read for the amounts, the button rules, the contract
     * file and the credit detail screen.
     */
    private CreditqueryProductListBean creditProduct;
    /**
     * Titles shown in the marquee. They are kept in the same order as the notice list, so a tapped
     * index points at the matching notice.
     */
    private List<String> noticeTitles = new ArrayList<>();
    /**
     * Each load method calls into this shared service from inside its DataLoader.
     */
    private final CreditApi creditService = ServiceFactory.getCreditService();
    /**
     * Obtained in afterInitViews before the first product load. It is then copied into each
     * AccountRequest built by handleProductInfo.
     */
    private String deviceToken;

    /**
     * Sends the application commit through a runner, and the result comes back as message 5 to
     * handleCommitMessage. The request is built right away from getAppUser().owner, so owner must
     * already be set.
     */
    private void commitApply() {
        final CommitRequest request = buildCommitRequest();
        DataLoader<CreditCommitBean, CommitRequest> commitLoader = new DataLoader<CreditCommitBean, CommitRequest>() {
            @Override
            public LoadResult<CreditCommitBean> load(CommitRequest request) {
                return creditService.commitCredit(request);
            }
        };
        AsyncTaskRunner<CreditCommitBean, CommitRequest> runner = new AsyncTaskRunner<CreditCommitBean, CommitRequest>(handler, request);
        final int msgCommit = 5;
        runner.execute(commitLoader, msgCommit);
    }

    /**
     * Fetches the notices and reports them as message 6. handleBannerMessage starts this, so the
     * notices reload every time the banners do.
     */
    private void loadNoticeList() {
        DataLoader<CreditQueryNoticeListBean, String> noticeLoader = new DataLoader<CreditQueryNoticeListBean, String>() {
            @Override
            public LoadResult<CreditQueryNoticeListBean> load(String s) {
                return creditService.queryNoticeList("0", "20");
            }
        };
        AsyncTaskRunner<CreditQueryNoticeListBean, String> nRunner = new AsyncTaskRunner<CreditQueryNoticeListBean, String>(handler, "");
        final int msgNotices = 6;
        nRunner.execute(noticeLoader, msgNotices);
    }

    /**
     * Clears every sticky event on the default bus before unregistering. A sticky StringHolder is
     * therefore delivered on at most one resume, and any other sticky events on the bus are
     * dropped as well.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The isRegistered check keeps a repeated onResume from registering this subscriber twice,
     * which the bus would reject.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles message 1. It starts the notice load before looking at the result, so the chain goes
     * on even when the banner load fails. On success, banners whose adType is "滚动" go in order to
     * the rotating banner. The url list and the entry list stay index-parallel. Every other banner
     * goes to adList, which fills up to four ad slots.
     */
    private void handleBannerMessage(Message msg) {
        loadNoticeList();
        LoadResult<CreditBannerDataBean> result = (LoadResult<CreditBannerDataBean>) msg.obj;
        if (result.success) {
            if (result.data.data != null) {
                CreditMainBannerBean data = result.data.data;
                if (data.banners != null) {
                    List<CreditMainBannerListBean> banners = data.banners;
                    List<CreditMainBannerListBean> creditMainBannerListBeen = new ArrayList<>();
                    adList = new ArrayList<CreditMainBannerListBean>();
                    List<String> imgs = new ArrayList<>();
                    if (banners != null && banners.size() > 0) {
                        for (int i = 0; i < banners.size(); i++) {
                            // adType is dereferenced here, so each banner must carry a non-null
                            // adType.
                            if (banners.get(i).adType.equals("滚动")) {
                                imgs.add(banners.get(i).url);
                                creditMainBannerListBeen.add(banners.get(i));
                            } else {
                                adList.add(banners.get(i));
                            }
                        }
                    }
                    setupBanner(imgs, creditMainBannerListBeen);
                    // adName 以 & 分隔：第一个 & 之前为描述，最后一个 & 之后为内容
                    if (banners == null || adList.size() == 0) {
                        return;
                    } else if (adList.size() == 1) {
                        Picasso.with(this).load(adList.get(0).url).into(ivCreditAd1);
                        String des = adList.get(0).adName;
                        // Example: for the adName "Quick loan&Low rate&Apply now", the first & is
                        // at index 10. substring(10) is "&Low rate&Apply now", and removing it
                        // leaves "Quick loan" as the description. The last & is at 19, so the
                        // content is "Apply now". Each adName needs at least one &, because
                        // indexOf would return -1 and substring rejects it.
                        tvAdDes1.setText(des.replace(des.substring(des.indexOf("&")), ""));
                        tvAdContent1.setText(des.substring(des.lastIndexOf("&") + 1));
                    } else if (adList.size() == 2) {
                        Picasso.with(this).load(adList.get(0).url).into(ivCreditAd1);
                        String des = adList.get(0).adName;
                        tvAdDes1.setText(des.replace(des.substring(des.indexOf("&")), ""));
                        tvAdContent1.setText(des.substring(des.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(1).url).into(ivCreditAd2);
                        String des2 = adList.get(1).adName;
                        tvAdDes2.setText(des2.replace(des2.substring(des2.indexOf("&")), ""));
                        tvAdContent2.setText(des2.substring(des2.lastIndexOf("&") + 1));
                    } else if (adList.size() == 3) {
                        Picasso.with(this).load(adList.get(0).url).into(ivCreditAd1);
                        String des = adList.get(0).adName;
                        tvAdDes1.setText(des.replace(des.substring(des.indexOf("&")), ""));
                        tvAdContent1.setText(des.substring(des.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(1).url).into(ivCreditAd2);
                        String des2 = adList.get(1).adName;
                        tvAdDes2.setText(des2.replace(des2.substring(des2.indexOf("&")), ""));
                        tvAdContent2.setText(des2.substring(des2.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(2).url).into(ivCreditAd3);
                        String des3 = adList.get(2).adName;
                        tvAdDes3.setText(des3.replace(des3.substring(des3.indexOf("&")), ""));
                        tvAdContent3.setText(des3.substring(des3.lastIndexOf("&") + 1));
                    } else if (adList.size() == 4) {
                        Picasso.with(this).load(adList.get(0).url).into(ivCreditAd1);
                        String des = adList.get(0).adName;
                        tvAdDes1.setText(des.replace(des.substring(des.indexOf("&")), ""));
                        tvAdContent1.setText(des.substring(des.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(1).url).into(ivCreditAd2);
                        String des5 = adList.get(1).adName;
                        tvAdDes2.setText(des5.replace(des5.substring(des5.indexOf("&")), ""));
                        tvAdContent2.setText(des5.substring(des5.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(2).url).into(ivCreditAd3);
                        String des6 = adList.get(2).adName;
                        tvAdDes3.setText(des6.replace(des6.substring(des6.indexOf("&")), ""));
                        tvAdContent3.setText(des6.substring(des6.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(3).url).into(ivCreditAd4);
                        String des4 = adList.get(3).adName;
                        tvAdDes4.setText(des4.replace(des4.substring(des4.indexOf("&")), ""));
                        tvAdContent4.setText(des4.substring(des4.lastIndexOf("&") + 1));
                    } else {
                        Picasso.with(this).load(adList.get(0).url).into(ivCreditAd1);
                        String des = adList.get(0).adName;
                        tvAdDes1.setText(des.replace(des.substring(des.indexOf("&")), ""));
                        tvAdContent1.setText(des.substring(des.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(1).url).into(ivCreditAd2);
                        String des5 = adList.get(1).adName;
                        tvAdDes2.setText(des5.replace(des5.substring(des5.indexOf("&")), ""));
                        tvAdContent2.setText(des5.substring(des5.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(2).url).into(ivCreditAd3);
                        String des6 = adList.get(2).adName;
                        tvAdDes3.setText(des6.replace(des6.substring(des6.indexOf("&")), ""));
                        tvAdContent3.setText(des6.substring(des6.lastIndexOf("&") + 1));
                        Picasso.with(this).load(adList.get(3).url).into(ivCreditAd4);
                        String des4 = adList.get(3).adName;
                        tvAdDes4.setText(des4.replace(des4.substring(des4.indexOf("&")), ""));
                        tvAdContent4.setText(des4.substring(des4.lastIndexOf("&") + 1));
                    }
                }
            }
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * Sets the label, the large amount and the summary line from creditApplyInfo.status, so
     * handleProductInfo must set creditApplyInfo first. Status "02" shows the available amount and
     * a daily cost line, and "01" shows zero with an under-review line. "6" and any other status
     * end in the fixed maximum of 300000 with a promotional line.
     */
    private void updateAmountView(CreditqueryProductListBean productListBean) {

        if (creditApplyInfo.status.equals("02")) {
            tvAmountDes.setText("可用额度(元)");
            if (productListBean.productConfigPojo != null) {
                String interest = productListBean.productConfigPojo.get(0).fixedRate.setScale(4, BigDecimal.ROUND_HALF_UP).toString() + "%";
                tvAvailableCredit.setText(CommonUtil.formatDecimalFloor(productListBean.availCreditAmt));
                // The daily cost of borrowing 1000 is fixedRate × 1000 / 100, rounded half up to
                // two places. For example, fixedRate 0.05 gives 50, then 0.50. Only the first
                // config entry is read, so a non-null list must not be empty.
                BigDecimal mul = productListBean.productConfigPojo.get(0).fixedRate.multiply(new BigDecimal(1000));
                BigDecimal div = mul.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                String date = div.toString();
                creditTotalAmount.setText("总额度" + CommonUtil.formatDecimalFloor(productListBean.creditSumAmt)
                        + "，1千元借1天利息只需" + date + "元");
            }
        } else if (creditApplyInfo.status.equals("01")) {
            tvAmountDes.setText("可用额度(元)");
            tvAvailableCredit.setText(CommonUtil.formatDecimalFloor("0.00"));
            creditTotalAmount.setText("您的额度正在审批中");
        } else if (creditApplyInfo.status.equals("6")) {
            // The refusal text appears only while IS_FIST_REFUSE is still true in stored
            // preferences. The flag is cleared immediately, so every later load with status "6"
            // shows the open-application texts instead.
            boolean isFist = PreferenceStore.getBoolean("IS_FIST_REFUSE", true);
            if (isFist) {
                tvAmountDes.setText("可用额度(元)");
                tvAvailableCredit.setText(CommonUtil.formatDecimalFloor("0.00"));
                creditTotalAmount.setText("您的额度申请未通过");
                PreferenceStore.putBoolean("IS_FIST_REFUSE", false);
            } else {
                tvAmountDes.setText("最高可申请(元)");
                tvAvailableCredit.setText(CommonUtil.formatDecimalFloor("300000"));
                creditTotalAmount.setText("快速审批，超低利率，秒速到账");
            }
        } else {
            tvAmountDes.setText("最高可申请(元)");
            tvAvailableCredit.setText(CommonUtil.formatDecimalFloor("300000"));
            creditTotalAmount.setText("快速审批，超低利率，秒速到账");
        }
    }

    /**
     * Builds the AccountRequest for the first product and publishes it as both getAppUser().owner
     * and creditApplyInfo. It then sets the main button label, refreshes the amount texts and
     * starts the banner load, which continues the chain. It runs on every successful product
     * reload, so each reload replaces owner with a new object.
     */
    private void handleProductInfo(CreditqueryProductListBean creditData, CreditUserDataBean<CreditqueryProductListBean> userData) {
        AccountRequest applyInfo = new AccountRequest();
        applyInfo.userId = userData.userId;
        applyInfo.certificateNo = userData.certificateNo;
        applyInfo.certificateKindCode = userData.certificateKindCode;
        applyInfo.productId = creditData.productId;
        applyInfo.productNo = creditData.productNo;
        applyInfo.status = creditData.status;
        applyInfo.deviceToken = deviceToken;
        // Without product configs, the combination type falls back to "CASH_LOAN". With configs,
        // only the first entry is read.
        if (creditData.productConfigPojo != null) {
            applyInfo.productCombinationTypeCode = creditData.productConfigPojo.get(0).productCombinationTypeCode;
        } else {
            applyInfo.productCombinationTypeCode = "CASH_LOAN";
        }

        getAppUser().owner = applyInfo;
        creditApplyInfo = applyInfo;
        // These labels mirror the bt_loans branches in onClick. Under "02", zero available with a
        // non-zero total reads 提额, both zero reads 申请, and anything else reads 借款. Amounts are
        // compared after formatDecimalFloor, so only an output of exactly "0.00" counts as zero.
        if (creditApplyInfo.status.equals("02")) {
            if (CommonUtil.formatDecimalFloor(creditData.availCreditAmt).equals("0.00") && !CommonUtil.formatDecimalFloor(creditData.creditSumAmt).equals("0.00")) {
                btLoans.setText("提额");
            } else if (CommonUtil.formatDecimalFloor(creditData.availCreditAmt).equals("0.00") && CommonUtil.formatDecimalFloor(creditData.creditSumAmt).equals("0.00")) {
                btLoans.setText("申请");
            } else {
                btLoans.setText("借款");
            }
        } else if (creditApplyInfo.status.equals("01")) {
            btLoans.setText("详情");
        } else if (creditApplyInfo.status.equals("6")) {
            btLoans.setText("申请");
        } else {
            btLoans.setText("申请");
        }
        updateAmountView(creditData);

        // Started last, so the banner and notice loads follow each successful product load. A
        // failed product load ends the chain before this point.
        loadBanners();
    }

    /**
     * Opens the screen for the application step the server reports, 0 through 3. Step 4 commits
     * the application unless the IS_COOMMIT flag says it was already committed, in which case a
     * toast explains instead. Any other step value does nothing.
     */
    private void navigateToStep(CreditSearchStepDataBean stepData) {
        switch (stepData.step) {
            case 0:
                startActivity(new EkIntent(this, CreditAmountApplyActivity.class));
                break;
            case 1:
                startActivity(new EkIntent(this, CreditIDCardActivity.class));
                break;
            case 2:
                startActivity(new EkIntent(this, CreditApplyIdentityFaceInfoActivity.class));
                break;
            case 3:
                startActivity(new EkIntent(this, CreditApplyIdentityInfoActivity.class));
                break;
            case 4:
                boolean finish = PreferenceStore.getBoolean("IS_COOMMIT", false);
                if (finish) {
                    showToast("授信申请已提交，请耐心等待审核结果");
                } else {
                    commitApply();
                }
                break;
        }
    }

    /**
     * The marquee shows noticeTitles. A tap reads the item's position from the view tag, which
     * must be an Integer, and opens the detail screen with that notice's content and title.
     * notices and noticeTitles must keep the same length and order. handleNoticeMessage ensures
     * this by filling one from the other just before this call.
     */
    private void setupNoticeMarquee(final List<CreditQueryNoticeListDataBean> notices) {
        marqueeTv.setItems(noticeTitles, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                Intent intent = new EkIntent(CreditMainActivity.this, CreditNoticeDetailActivity.class);
                intent.putExtra("content", notices.get(index).content);
                intent.putExtra("title", noticeTitles.get(index));
                startActivity(intent);
            }
        });
    }

    /**
     * Handles message 3. Only the first entry of dataList is used, so a successful reply must
     * carry at least one product. On failure the earlier creditProduct and owner stay in place,
     * and no banner or notice load follows.
     */
    private void handleProductMessage(Message msg) {
        LoadResult<CreditQueryDataListBean> pResult = (LoadResult<CreditQueryDataListBean>) msg.obj;
        if (pResult.success) {
            CreditUserDataBean<CreditqueryProductListBean> creditUserData = pResult.data.data;
            creditProduct = creditUserData.dataList.get(0);
            handleProductInfo(creditProduct, creditUserData);
        } else {
            showToast(pResult.errorMessage);
        }
    }

    /**
     * Handles message 4. It is sent only after the main button is tapped with a status other than
     * "02", "01" or "6".
     */
    private void handleStepMessage(Message msg) {
        LoadResult<CreditSearchStepBean> sResult = (LoadResult<CreditSearchStepBean>) msg.obj;
        if (sResult.success) {
            CreditSearchStepDataBean stepData = sResult.data.data;
            navigateToStep(stepData);
        } else {
            showToast(sResult.errorMessage);
        }
    }

    /**
     * Handles message 5. On success it opens the finish screen, and on failure it shows the error
     * message.
     */
    private void handleCommitMessage(Message msg) {
        hideLoading();
        LoadResult<CreditCommitBean> cResult = (LoadResult<CreditCommitBean>) msg.obj;
        if (cResult.success) {
            // If this activity is registered on the bus when the event is posted, its onEvent
            // reloads the product list. A plain post is not kept for later delivery.
            EventBus.getDefault().post(new StringHolder("borrowsu"));
            startActivity(new EkIntent(this, CreditApplyFinishActivity.class));
        } else {
            showToast(cResult.errorMessage);
        }
    }

    /**
     * Handles message 6, the end of the load chain. noticeTitles is refilled with the titles in
     * list order.
     */
    private void handleNoticeMessage(Message msg) {
        LoadResult<CreditQueryNoticeListBean> sResult = (LoadResult<CreditQueryNoticeListBean>) msg.obj;
        if (sResult.success) {
            hideLoading();
            List<CreditQueryNoticeListDataBean> noticeList = sResult.data.data;
            if (noticeList != null && noticeList.size() > 0) {
                marqueeTv.setVisibility(View.VISIBLE);
                noticeTitles.clear();
                for (int i = 0; i < noticeList.size(); i++) {
                    noticeTitles.add(noticeList.get(i).title);
                }
                setupNoticeMarquee(noticeList);
            } else {
                // A null or empty list hides the marquee, and noticeTitles is left unchanged.
                marqueeTv.setVisibility(View.GONE);
            }

        } else {
            showToast(sResult.errorMessage);
            hideLoading();
        }
    }

    /**
     * Sizes views from the screen width. The main button is a fifth of it wide and a twelfth tall,
     * and the banner and each ad image are a quarter tall. Example: at 1080 px the button is 216 ×
     * 90 and the images are 270 high. This must run after ButterKnife.bind, since it reads the
     * bound fields.
     */
    private void adjustViewSizes() {
        ViewGroup.LayoutParams tvBtParam = btLoans.getLayoutParams();
        tvBtParam.width = CommonUtil.getScreenWidth() / 5;
        tvBtParam.height = CommonUtil.getScreenWidth() / 12;
        btLoans.setLayoutParams(tvBtParam);

        ViewGroup.LayoutParams bnParam = bnCreditMain.getLayoutParams();
        bnParam.height = CommonUtil.getScreenWidth() / 4;
        bnCreditMain.setLayoutParams(bnParam);

        ViewGroup.LayoutParams iv1Param = ivCreditAd1.getLayoutParams();
        iv1Param.height = CommonUtil.getScreenWidth() / 4;
        ivCreditAd1.setLayoutParams(iv1Param);

        ViewGroup.LayoutParams iv2Param = ivCreditAd2.getLayoutParams();
        iv2Param.height = CommonUtil.getScreenWidth() / 4;
        ivCreditAd2.setLayoutParams(iv2Param);

        ViewGroup.LayoutParams iv3Param = ivCreditAd3.getLayoutParams();
        iv3Param.height = CommonUtil.getScreenWidth() / 4;
        ivCreditAd3.setLayoutParams(iv3Param);

        ViewGroup.LayoutParams iv4Param = ivCreditAd4.getLayoutParams();
        iv4Param.height = CommonUtil.getScreenWidth() / 4;
        ivCreditAd4.setLayoutParams(iv4Param);
    }

    /**
     * Queries the banners with an empty argument and reports the result as message 1 to
     * handleBannerMessage.
     */
    private void loadBanners() {
        AccountRequest applyInfo = getAppUser().owner;
        DataLoader<CreditBannerDataBean, String> bannerLoader = new DataLoader<CreditBannerDataBean, String>() {
            @Override
            public LoadResult<CreditBannerDataBean> load(String s) {
                return creditService.queryBannerData(s);
            }
        };

        AsyncTaskRunner<CreditBannerDataBean, String> bRunner = new AsyncTaskRunner<CreditBannerDataBean, String>(handler, "");
        final int msgBanner = 1;
        bRunner.execute(bannerLoader, msgBanner);
    }

    /**
     * Start of the load chain: queries the product list for the app user's product code and this
     * device's id, and reports the result as message 3. It is called on the first load, on
     * pull-down refresh and whenever a StringHolder event arrives.
     */
    private void loadProductList() {
        DataLoader<CreditQueryDataListBean, String> productLoader = new DataLoader<CreditQueryDataListBean, String>() {
            @Override
            public LoadResult<CreditQueryDataListBean> load(String s) {
                return creditService.queryDataList(getAppUser().productCode, CommonUtil.getDeviceId(), 0, 1);
            }
        };
        AsyncTaskRunner<CreditQueryDataListBean, String> pRunner = new AsyncTaskRunner<CreditQueryDataListBean, String>(handler, "");
        final int msgProducts = 3;
        pRunner.execute(productLoader, msgProducts);
    }

    /**
     * Asks the server which application step the user has reached, and reports the result as
     * message 4. creditApplyInfo is read inside the load itself, so handleProductInfo must already
     * have set it.
     */
    private void loadStepStatus() {
        DataLoader<CreditSearchStepBean, String> stepLoader = new DataLoader<CreditSearchStepBean, String>() {
            @Override
            public LoadResult<CreditSearchStepBean> load(String s) {
                return creditService.searchStep(creditApplyInfo.userId, creditApplyInfo.productNo);
            }
        };
        AsyncTaskRunner<CreditSearchStepBean, String> sRunner = new AsyncTaskRunner<CreditSearchStepBean, String>(handler, "");
        final int msgSteps = 4;
        sRunner.execute(stepLoader, msgSteps);
    }

    /**
     * Copies the user, product, combination type and device token from getAppUser().owner, which
     * handleProductInfo fills. commitType is always "0" here, and deviceOs is given the device id.
     */
    private CommitRequest buildCommitRequest() {
        CommitRequest request = new CommitRequest();
        AccountRequest applyInfo = getAppUser().owner;
        request.userId = applyInfo.userId;
        request.productId = applyInfo.productId;
        request.combinationType = applyInfo.productCombinationTypeCode;
        request.token = applyInfo.deviceToken;
        request.commitType = "0";
        request.deviceOs = CommonUtil.getDeviceId();
        return request;
    }

    /**
     * Starts the rotating banner with the given urls, each shown for 3000 ms with an 800 ms
     * transition. A null or empty url list changes nothing, so the banner keeps its earlier
     * images. A click uses its position to index creditMainBannerListBeen, which must be parallel
     * to urls. It opens a web page only when that entry has a non-empty linkUrl.
     */
    public void setupBanner(List<String> urls, List<CreditMainBannerListBean> creditMainBannerListBeen) {
        if (urls != null && !urls.isEmpty()) {
            bnCreditMain.setImageLoader(new BannerImageLoader());
            //设置图片集合
            bnCreditMain.setImages(urls);
            bnCreditMain.isAutoPlay(true);
            bnCreditMain.setBannerAnimation(com.eking.curtain.banner.Transformer.DepthPage);
            bnCreditMain.setDelayTime(3000);
            bnCreditMain.setScrollTime(800);

            //开始图片轮播
            bnCreditMain.start();

            bnCreditMain.setOnBannerClickListener(new com.eking.curtain.banner.listener.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    if (creditMainBannerListBeen.get(position).linkUrl != null && !creditMainBannerListBeen.get(position).linkUrl.equals("")) {
                        openWebPage(creditMainBannerListBeen.get(position).adName, creditMainBannerListBeen.get(position).linkUrl);
                    }
                }
            });
        }
    }

    /**
     * Restyles the shared title bar for this screen: no divider, a white back arrow and title, and
     * the credit title colour.
     */
    @Override
    protected void initTitleBar(int resId) {
        super.initTitleBar(resId);
        dividerView.setVisibility(View.GONE);
        leftButton.setBackgroundResource(R.drawable.icon_app_arrow_white_left);
        titleText.setTextColor(getResources().getColor(R.color.white));
        setTitleBarBackground(R.color.credit_main_title);
    }

    /**
     * setContentView must come before ButterKnife.bind, which looks the views up in that layout.
     * adjustViewSizes must come after the bind, since it reads the bound fields.
     */
    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_credit_main);
        ButterKnife.bind(this);
        setTitleText("示例信用");
        setRightText("进入旧版");
        setRightTextColor(ContextCompat.getColor(this, R.color.white));
        adjustViewSizes();
    }

    @Override
    public void onClick(View v) {
        // Until a product load has set getAppUser().owner, every tap only shows a refresh hint.
        // The setting and credit-detail actions below also read creditProduct, which
        // handleProductMessage sets just before handleProductInfo sets owner.
        if (getAppUser().owner == null) {
            showToast("网络开小差了，请刷新后重试");
            return;
        }
        EkIntent intent;
        switch (v.getId()) {
            case R.id.ll_credit_main_addcredit: {
                intent = new EkIntent(this, CreditPromoteAmountActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_credit_main_discountcoupon: {
                intent = new EkIntent(this, CreditCouponActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_credit_main_invitingfriends: {
                intent = new EkIntent(this, CreditInviteFriendActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_credit_main_loans:
                intent = new EkIntent(this, CreditLoanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_credit_main_personcenter:
                intent = new EkIntent(CreditMainActivity.this, CreditPersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_loans: {
                if (getAppUser().owner != null) {
                    // These branches follow the same status and amount rules as the label set in
                    // handleProductInfo, so each label leads to the matching action.
                    if (creditApplyInfo.status.equals("02")) {
                        //如果已经确认即可用额度是0有总额度，则进入提额
                        PreferenceStore.putBoolean("IS_COOMMIT", false);
                        if (CommonUtil.formatDecimalFloor(creditProduct.availCreditAmt).equals("0.00")
                                && !CommonUtil.formatDecimalFloor(creditProduct.creditSumAmt).equals("0.00")) {
                            intent = new EkIntent(this, CreditPromoteAmountActivity.class);
                            startActivity(intent);
                        } else if (CommonUtil.formatDecimalFloor(creditProduct.availCreditAmt).equals("0.00")
                                && CommonUtil.formatDecimalFloor(creditProduct.creditSumAmt).equals("0.00")) {
                            showToast("您的申请已在处理中，请稍后刷新查看额度");
                        } else {
                            // When getAppUser().deleted is false, a dialog offering the trade
                            // password screen is shown and the borrow screen is not opened. Only
                            // when deleted is true does the tap go straight to borrowing.
                            if (!getAppUser().deleted) {
                                showDialogWithTwoTips("设置交易口令", "您尚未设置交易口令，为了便于购物和借钱，赶快设置吧", "去设置", "暂不设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new EkIntent(CreditMainActivity.this, ActTradePwdSetActivity.class);
                                        startActivityNeedUser(intent, true);
                                    }
                                });
                                return;
                            }
                            intent = new EkIntent(this, CreditBorrowActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (creditApplyInfo.status.equals("01")) {
                            PreferenceStore.putBoolean("IS_COOMMIT", false);
                            intent = new EkIntent(this, CreditApplyFinishActivity.class);
                            startActivity(intent);
                        } else if (creditApplyInfo.status.equals("6")) {
                            PreferenceStore.putBoolean("IS_COOMMIT", false);
                            intent = new EkIntent(this, CreditAmountApplyActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other status asks the server for the current step. The handler
                            // hides the loading indicator when message 4 arrives, and
                            // navigateToStep picks the screen.
                            showLoading();
                            loadStepStatus();
                        }
                    }
                }
                break;
            }
            case R.id.ll_credit_main_repay:
                intent = new EkIntent(this, CreditRepayActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_credit_main_record:
                intent = new EkIntent(this, CreditTradingRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_credit_main_setting:
                intent = new EkIntent(this, CreditSettingActivity.class);
                intent.putExtra("contractFile", creditProduct.contractFile);
                startActivity(intent);
                break;
            case R.id.ll_check_credit:
                intent = new EkIntent(this, CreditAmountActivity.class);
                intent.putParam(creditProduct);
                startActivity(intent);
                break;
            // Each ad image opens its adList entry only if that index exists and has a non-empty
            // link. The size checks keep a tap on an unfilled slot from indexing past the list.
            case R.id.iv_credit_ad1:
                if (adList != null && adList.size() > 0) {
                    if (adList.get(0).linkUrl != null && !adList.get(0).linkUrl.equals("")) {
                        openWebPage(adList.get(0).adName, adList.get(0).linkUrl);
                    }
                }
                break;
            case R.id.iv_credit_ad2:
                if (adList != null && adList.size() > 1) {
                    if (adList.get(1).linkUrl != null && !adList.get(1).linkUrl.equals("")) {
                        openWebPage(adList.get(1).adName, adList.get(1).linkUrl);
                    }
                }
                break;
            case R.id.iv_credit_ad3:
                if (adList != null && adList.size() > 2) {
                    if (adList.get(2).linkUrl != null && !adList.get(2).linkUrl.equals("")) {
                        openWebPage(adList.get(2).adName, adList.get(2).linkUrl);
                    }
                }
                break;
            case R.id.iv_credit_ad4:
                if (adList != null && adList.size() > 3) {
                    if (adList.get(3).linkUrl != null && !adList.get(3).linkUrl.equals("")) {
                        openWebPage(adList.get(3).adName, adList.get(3).linkUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        marqueeTv.release();
    }

    /**
     * Any StringHolder, whatever its text, reloads the product list on the main thread, which
     * restarts the whole chain. Because the subscription is sticky, it also receives a
     * StringHolder that was postSticky'd before registration in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StringHolder event) {
        loadProductList();
        Log.i("bus", "回调============================");
    }

    /**
     * Registration lasts only from resume to pause. Plain events posted while another screen is on
     * top are missed, and sticky ones arrive on the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterEventBus();
        Log.i("bus", "解注册============================");
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerEventBus();
        Log.i("bus", "注册============================");
    }

    /**
     * Runs on every focus change, but shows the three-image guide only while IS_FIST_IN_Credit is
     * still true. It clears the flag right after, so the guide appears once for the stored
     * preferences.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        boolean isFist = PreferenceStore.getBoolean("IS_FIST_IN_Credit", true);
        if (isFist) {
            new CreditPageGuidePopWindow.CreditPageGuideBuilder().setImageResId(R.drawable.credit_guide3).build(CreditMainActivity.this)
                    .setGuideImages(R.drawable.credit_guide2, R.drawable.credit_guide1)
                    .enableTouchDismiss()
                    .show(llGuideParent);
            PreferenceStore.putBoolean("IS_FIST_IN_Credit", false);
        }
    }

    /**
     * On Android 6.0 and later this requests location, phone-state and storage permissions with
     * request code 100. requestPermissions returns at once, so the steps below do not wait for the
     * user's answer. The device token comes next, then the handler, and only then the first
     * product load, because every runner posts to handler.
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();

        //检查版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 100;
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
        }

        FMAgent.init(this, FMAgent.ENV_PRODUCTION);
        deviceToken = FMAgent.onEvent(this);

        Log.e("TD_JAVA", "=============" + deviceToken);

        // Every message first hides loading and calls rootLoanMain.onRefreshComplete(), even for unknown codes.
        // The case numbers must match the constants in the load methods.
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                rootLoanMain.onRefreshComplete();
                switch (msg.what) {
                    case 6:
                        handleNoticeMessage(msg);
                        break;
                    case 1:
                        handleBannerMessage(msg);
                        break;
                    case 3:
                        handleProductMessage(msg);
                        break;
                    case 4:
                        handleStepMessage(msg);
                        break;
                    case 5:
                        handleCommitMessage(msg);
                        break;
                }
            }
        };

        // The handler hides this indicator when the first reply of the chain arrives.
        showLoading();
        loadProductList();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The back button closes this screen.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title text opens LoanMainActivity, and this activity is not finished.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoanMainActivity.class);
                startActivity(intent);
            }
        });
        // Every view here routes to onClick, which switches on the view id. Only views registered
        // here can reach those cases.
        llCreditMainRepay.setOnClickListener(this);
        llCreditMainRecord.setOnClickListener(this);
        llCreditMainSetting.setOnClickListener(this);
        llCreditMainDiscountcoupon.setOnClickListener(this);
        llCreditMainInvitingfriends.setOnClickListener(this);
        llCreditMainAddcredit.setOnClickListener(this);
        llCreditMainPersoncenter.setOnClickListener(this);
        llCreditMainLoans.setOnClickListener(this);
        btLoans.setOnClickListener(this);
        llCheckCredit.setOnClickListener(this);

        ivCreditAd1.setOnClickListener(this);
        ivCreditAd2.setOnClickListener(this);
        ivCreditAd3.setOnClickListener(this);
        ivCreditAd4.setOnClickListener(this);

        // Pull-down restarts the load chain from the product list, and the handler ends the
        // refresh animation on the first reply. Pull-up does nothing.
        rootLoanMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showLoading();
                loadProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Loads each banner path with Picasso. setupBanner passes url strings, so the cast to String
     * holds.
     */
    private class BannerImageLoader extends com.eking.curtain.banner.loader.BannerImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Picasso.with(context).load((String) path).into(imageView);
        }
    }
}
