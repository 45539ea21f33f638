/*
 * Shows a transferred investment product and starts its purchase. After the views are set up,
 * afterInitViews reads the product id from the launching intent and asks the presenter for the
 * product detail and the notices, which come back through onProductLoaded and onNoticesLoaded.
 * onProductLoaded stores the bean, rebuilds the vertical pager and the price texts, and fills the
 * shared SensorTracker product bean. The submit button runs a local availability check and then a
 * server check. The server check's result code routes to goToPurchase, which fills orderInfo,
 * validates the share count and opens either plan selection or the order page.
 */
package com.lornera.jubao.ui.investment.transfer.detail;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PeriodFormatter;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.investment.purchase.confirmation.transfer.InvTransferOrderActivity;
import com.lornera.jubao.ui.investment.transfer.detail.plan.ChoosePlanActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.adapter.FragmentListPagerAdapter;
import com.lornera.jubao.view.fragment.AppWebFrag;
import com.lornera.jubao.view.widget.VerticalViewPager;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer Invest Detail Page
 * 转让投资产品详情
 *
 */

public class InvTransferProductDetailActivity extends NoActionBarActivity implements InvTransferProductDetailView {

    private LinearLayout rootLayout;
    private VerticalViewPager viewPager;
    /**
     * Page list for the vertical pager. Index 0 is always the InvestTransferDetailFrag, which the
     * casts in onPageSelected and showProduct rely on. A risk-info web page follows it only when
     * projectRiskUrl is non-empty.
     */
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;
    private ImageView backImage;
    private Button submitButton;
    private TextView investMoneyText, interestText, sellersOfferText;
    private String productId;
    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeBar;
    /**
     * Starts as an empty bean so code that runs before loading does not see null; onProductLoaded
     * replaces it with the server bean.
     */
    private InvTransferProductDetailBean product = new InvTransferProductDetailBean();
    /**
     * One instance reused across purchase attempts; fillOrderInfo overwrites its fields each time
     * goToPurchase runs.
     */
    private OrderInfo orderInfo = new OrderInfo();
    /**
     * Built during field initialisation with this activity as its view, so all presenter callbacks
     * target this instance.
     */
    private InvTransferProductDetailPresenter presenter = new InvTransferProductDetailPresenter(this);

    /**
     * Builds a fresh fragment list and adapter on each call and attaches a new page-change
     * listener to the same pager. showProduct calls it on every product load.
     */
    private void initPages() {
        fragments = new ArrayList<>();
        fragments.add(new InvestTransferDetailFrag());
        // The risk page is added only when the loaded product has a non-empty projectRiskUrl, so
        // the pager holds one or two pages.
        if (product != null && !CommonUtil.isEmpty(product.projectRiskUrl)) {
            fragments.add(new AppWebFrag(product.projectRiskUrl, true));//风控信息
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 flips the hint to point back down. Returning to page 0 restores
                // the hint and scrolls the basic-info fragment to its top, so the user lands at
                // the start.
                final InvestTransferDetailFrag frag = (InvestTransferDetailFrag)fragments.get(0);
                if(position == 0) {
                    frag.setIndicatorExpanded(true);
                    frag.scrollToTop();
                }else {
                    frag.setIndicatorExpanded(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Runs after product has been replaced. Each price is shown through CommonUtil.formatMoney
     * with false plus the yuan suffix, and the first page receives the bean with originPrice as
     * its capital value.
     */
    private void showProduct() {
        initPages();
        if (product != null) {
            investMoneyText.setText(CommonUtil.formatMoney(product.originPrice, false) + "元");//原始交易价格
            interestText.setText(CommonUtil.formatMoney(product.originInterest, false) + "元");//原始交易利息
            sellersOfferText.setText(CommonUtil.formatMoney(product.sellersOffer, false) + "元");//出让价格
            final InvestTransferDetailFrag frag = (InvestTransferDetailFrag)fragments.get(0);
            frag.bindProduct(product, product.originPrice);
        }
        //按钮可用性
        if (product.saleStatus != null && product.saleStatus == 0) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public Context getContext(){
        return null;
    }

    /** 储存购买订单信息
     *
     */
    private void fillOrderInfo() {
        // Copies the loaded product into orderInfo before validation. orderType defaults to 2 and
        // is replaced by restShares when that is present; this is the value checkOrder then tests
        // against shareMin and restShares.
        if(product != null) {
            orderInfo.user = getAppUser().toSummary();
            orderInfo.orderNo = product.productId;//产品ID
            orderInfo.orderType = 2;
            if (product.restShares != null) {
                orderInfo.orderType = product.restShares;//购买数量
            }
            // Grouping commas are stripped before parsing, so "10,000.00" becomes 10000.0. A value
            // that still does not parse throws NumberFormatException out of goToPurchase.
            orderInfo.price = Double.parseDouble(product.originPrice.replace(",", ""));//投资额
            orderInfo.discount = Double.parseDouble(product.originInterest.replace(",", ""));//预期利息
            if(product.businessType != null) {
                orderInfo.businessType = product.businessType;
            }
            if(product.isP2P != null) {
                // paid becomes true only when isP2P equals 2; a null isP2P leaves the previous
                // value in orderInfo.
                orderInfo.paid = (product.isP2P == 2);
            }
        }
    }

    /** 检查产品是否可买
     * @return
     */
    private ValidationResult checkOrder() {
        // Checks run in order, and the first failing one sets the message and leaves valid false:
        // the user's productCode equal to the product uid, then a count of 0 or less, then a count
        // below shareMin, then a count above restShares. Example: shareMin 5 and orderType 3 give
        // "最少购买份数为5份".
        ValidationResult result = new ValidationResult();
        //布尔：是否可购买
        if (getAppUser().toSummary().productCode.equals(product.uid)) {
            result.message = "无法购买自己转让的产品";
        } else if (orderInfo.orderType <= 0) {
            result.message = "购买份数须大于0";
        } else if (orderInfo.orderType < product.shareMin) {
            result.message = "最少购买份数为" + product.shareMin + "份";
        } else if (orderInfo.orderType > product.restShares) {
            result.message = "最多购买份数为" + product.restShares + "份";
        } else {
            result.valid = true;
        }
        return result;
    }

    /** 检查是否能确认订单
     * @return
     */
    private ValidationResult checkProduct() {
        // Local gate before the server check. A null product fails with a fixed message, and an
        // isProductUseable of null or 0 fails with disableMsg as the toast text; any other value
        // passes.
        ValidationResult result = new ValidationResult();
        if (product == null) {
            result.message = "获取产品信息失败";
        } else if (product.isProductUseable == null || product.isProductUseable == 0) {
            result.message = product.disableMsg;
        } else {
            result.valid = true;
        }
        return result;
    }

    //Interface override methods
    @Override
    public void onProductLoaded(InvTransferProductDetailBean bean) {
        // The bean is stored before showProduct, which reads it. The sensor fields are set
        // afterwards, so the ViewProduct event carries this product's data.
        rootLayout.setVisibility(View.VISIBLE);
        product = bean;
        showProduct();
        //sensor 产品基本信息
        SensorTracker.getProductBean().ProjectName = bean.productName;
        SensorTracker.getProductBean().ProductType = bean.productType;
        SensorTracker.getProductBean().ProjectType = bean.projectType;
        SensorTracker.getProductBean().InterestStartTime = bean.StartDate;
        SensorTracker.getProductBean().ReleaseTime = bean.bornTime;
        SensorTracker.getProductBean().IncomeType = bean.repayMode;
        // period is reduced to its first integer by PeriodFormatter.parseFirstInt for the expiry
        // property.
        SensorTracker.getProductBean().projectexpires = PeriodFormatter.parseFirstInt(bean.period);
        SensorTracker.getProductBean().InterestRateText = bean.annRevDesc;
        SensorTracker.getProductBean().LeastAmountOfInvestment = BigDecimalUtil.multiply(bean.shareAmt, bean.shareMin);
        // An annRev that does not parse leaves InterestRate as it was, and the ViewProduct event
        // is still sent.
        try {
            double annRev = Double.parseDouble(bean.annRev);
            SensorTracker.getProductBean().InterestRate = annRev;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SensorTracker.trackEvent("ViewProduct", this);
    }

    @Override
    public void onNoticesLoaded(List<NoticeItem> notices) {
        noticeBar.bindNotices(this, notices);
    }

    @Override
    public void onProductChecked(String code, String message) {
        // "1000" is the code the presenter sends when the check passes. Any other code goes to
        // handleAuthFailure together with the server's message.
        if (!"1000".equals(code)) {
            //购买之前check数据库中product信息被抛错
            handleAuthFailure(code, message);
        } else {
            goToPurchase();//判断产品是否可售，跳转next page
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_income_detail_transfer);//invest_income_detail
        rootLayout = (LinearLayout) findViewById(R.id.root_invest_income_detail);
        backImage = (ImageView) findViewById(R.id.img_invest_income_titlebar);
        submitButton = (Button) findViewById(R.id.btn_invest_income_submit);
        investMoneyText = (TextView) findViewById(R.id.tv_invest_income_detail_investMoney);//原始投资额
        interestText = (TextView) findViewById(R.id.tv_invest_income_detail_interest);//原始交易利息
        sellersOfferText = (TextView) findViewById(R.id.tv_invest_income_sellers_offer);//出让价格
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager_invest_income_detail);
        noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
        // The notice bar gets a close icon that hides the whole notice layout, a yellow container
        // background, and multi-line yellow text at size 12.
        noticeBar = new NoticeSectionHolder(noticeLayout)
                .withRightIcon(new NoticeSectionHolder.ViewConsumer<ImageView>() {
                    @Override
                    public void accept(ImageView actionView) {
                        actionView.setVisibility(View.VISIBLE);
                        actionView.setImageResource(R.drawable.ic_close_yellow_16dp);
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                })
                .withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
                    @Override
                    public void accept(LinearLayout view) {
                        view.setBackgroundColor(ActivityCompat.getColor(InvTransferProductDetailActivity.this, R.color.bg_transfer_notice_yellow));
                    }
                })
                .setTextColor(ActivityCompat.getColor(this, R.color.txt_transfer_notice_yellow))
                .setTextSize(12)
                .setSingleLine(false);
    }

    /**
     * Public because onProductChecked reaches it after the server check passes. It refills
     * orderInfo and validates it locally, and it shows a toast instead of navigating when
     * validation fails.
     */
    public void goToPurchase() {
        fillOrderInfo();
        final ValidationResult result = checkOrder();
        if (!result.valid) {
            showToast(result.message);
        } else {
            //sensor
            SensorTracker.trackEvent("ClickToInvest", this);
            //开启方案选择时先进入方案选择页
            if (product != null && product.schemeSwitch != null && product.schemeSwitch == 1) {
                ChoosePlanActivity.start(this, orderInfo, product.productName, product.levelOneId);
            } else {
                EkIntent intent = new EkIntent(this, InvTransferOrderActivity.class);
                intent.putParam(orderInfo);
                startActivityNeedUser(intent, true);
            }
        }
    }

    @Override
    public void afterInitViews() {
        // The id comes from the intent extra INTENT_KEY_PARAM_COMMEN. The presenter skips the
        // detail request when the id is empty, while notices load either way.
        productId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        //load product detail
        presenter.loadProductDetail(productId);
        presenter.loadNotices();
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//back to previous page
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click first runs checkProduct locally. Only a passing result triggers the
                // server availability request, whose answer arrives in onProductChecked.
                final ValidationResult result = checkProduct();
                if (!result.valid) {
                    showToast(result.message);
                } else {
                    presenter.checkProductAvailable(productId);//check product availability
                }
            }
        });
    }
}
