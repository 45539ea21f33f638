/*
 * Shows one order's details on an Android screen. The order id arrives as an intent extra, a
 * presenter fetches the detail and the repayment plan, and it calls back showOrderDetail and
 * showRepayPlans to fill the list rows. The rows and the transfer-info builder are bound in
 * initView, and the detail callback fills them, so that callback depends on initView having run.
 * The order status picks the status color, the transfer-info layout and whether the pay card and
 * plan rows appear. Tapping the plan row opens the plan list screen only once a non-empty plan has
 * been received.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.ui.BaseActivity;
import com.belvolia.jubao.base.ui.SimpleActivity;
import com.belvolia.jubao.base.utils.NumUtil;
import com.belvolia.jubao.base.utils.WebViewUtils;
import com.belvolia.jubao.base.view.ListMenuItem;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;
import com.belvolia.jubao.jinjiao.widget.TransferInfoView;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.OrderDetailBean;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;

import java.util.Date;
import java.util.List;

@Route(path = "/jinjiao/orderdetail")
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements OrderDetailView {
    public String orderId;
    public SimpleActivity.TitleBuilder titleBuilder;
    public TransferInfoView.TransferInfoBuilder transferInfo;
    private ListMenuItem productNameItem;
    private ListMenuItem statusItem;
    private ListMenuItem amountItem;
    private ListMenuItem interestItem;
    private ListMenuItem rateItem;
    private ListMenuItem timeItem;
    private ListMenuItem payCardItem;
    private ListMenuItem repayPlanItem;
    private FrameLayout transInfoContainer;
    private View container;
    /**
     * Stays null until showRepayPlans runs; the plan row's click handler takes null to mean the
     * plan has not arrived yet.
     */
    private List<RepayPlainBean> repayPlans;

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {
        this.mPresenter = new OrderDetailPresenter(this);
        // The key must match the one open() writes; a missing or empty id closes the screen
        // without sending any request.
        orderId = getIntent().getStringExtra("orderid");
        if (StringUtils.isNullOrEmpty(orderId)) {
            finish();
        } else {
            // Both requests start together and may finish in either order; each result reaches the
            // view through its own callback.
            mPresenter.loadDetail(orderId);
            mPresenter.loadRepayPlans(orderId);
        }
    }

    @Override
    protected void initView() {

        transInfoContainer = findViewById(R.id.jj_order_detail_transinfo_container);
        productNameItem = findViewById(R.id.jj_orderdetail_lm_productname);
        statusItem = findViewById(R.id.jj_orderdetail_lm_status);
        amountItem = findViewById(R.id.jj_orderdetail_lm_amount);
        interestItem = findViewById(R.id.jj_orderdetail_lm_interest);
        rateItem = findViewById(R.id.jj_orderdetail_lm_rate);
        timeItem = findViewById(R.id.jj_orderdetail_lm_time);
        payCardItem = findViewById(R.id.jj_orderdetail_lm_paybankcard);
        repayPlanItem = findViewById(R.id.jj_orderdetail_lm_repayplain);
        container = findViewById(R.id.jj_orderdetail_ll_container);

        titleBuilder = initTitleBar(this)
                .setTitle("订单详情")
                .setRightText("如何转账");
        titleBuilder.show();

        // Copy is only a default here; configureTransferInfo resets it for each status once the
        // detail arrives.
        transferInfo = TransferInfoView.create(this, transInfoContainer)
                .setShowCopy(true);

        repayPlanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the plan list arrives are ignored without any feedback.
                if (repayPlans == null || StringUtils.isNullOrEmpty(orderId))
                    return;
                // An empty list shows a toast; a non-empty one opens the plan screen, which
                // fetches the plan again by order id.
                if (repayPlans == null || repayPlans.isEmpty()) {
                    ToastUtil.show("还款计划暂未生成！");
                } else {
                    OrderDetailRepayPlainActivity.open(getContext(), orderId);
                }
            }
        });
    }

    @Override
    public void showOrderDetail(final OrderDetailBean detail) {
        container.setVisibility(View.VISIBLE);
        productNameItem.setInfo(detail.projectName);
        statusItem.setInfoTextColor(statusColor(detail.orderStatus));
        statusItem.setInfo(detail.orderTypeName);
        amountItem.setInfo(NumUtil.formatMoney(detail.orderAmount) + "元");

        String couponInfo = "";
        // The coupon suffix is added only for a positive amount; null, zero and negative amounts
        // leave it empty, so the interest row then shows just the interest.
        if (detail.couponAmount != null && !(detail.couponAmount.doubleValue() <= 0)) {
            couponInfo = "+<font color='#ff0000'>" + TextFormatUtil.formatAmount(String.valueOf(detail.couponAmount)) + "元</font> ";
        }

        // Html.fromHtml is needed so the font tag in the coupon suffix renders in red rather than
        // as literal text.
        interestItem.setInfo(Html.fromHtml(NumUtil.formatMoney(detail.interest) + "元" + couponInfo));

        rateItem.setInfo(detail.annualizedRate);

        // Both dates are parsed as yyyy-MM-dd and shown as yyyy.MM.dd, joined by a dash and
        // followed by the loan period text.
        final Date startInterestDate = TextFormatUtil.parseDate(detail.startInterestDate, "yyyy-MM-dd");
        Date repayDate = TextFormatUtil.parseDate(detail.repayDate, "yyyy-MM-dd");
        timeItem.setInfo(TextFormatUtil.formatDate(startInterestDate, "yyyy.MM.dd")
                + " - " + TextFormatUtil.formatDate(repayDate, "yyyy.MM.dd")
                + "  " + detail.lnPeriod);
        //交易编号
        transferInfo.setCode(detail.transMatchCode)
                .setName(detail.channelName)
                .setNum(detail.transBankAccount)
                .setBank(detail.transBankName);

        // Called after the setters above so that the build and refresh inside it use these values.
        configureTransferInfo(detail.orderStatus);

//        支付银行卡
        if (detail.orderStatus == 2) {
            payCardItem.setVisibility(View.VISIBLE);
            payCardItem.setInfo(String.format("%s(%s)", detail.bankName, TextFormatUtil.mask(detail.payCardNo, "*", 4, 4)));
            repayPlanItem.setVisibility(View.VISIBLE);
        }

        // Until a detail arrives this class sets no action on the right title text; the page
        // address comes from the detail's howTransfer field.
        titleBuilder.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewUtils.openUniversalBridgePage(getContext(), "", detail.howTransfer);
            }
        });
    }

    @Override
    public void showRepayPlans(List<RepayPlainBean> repayPlans) {
        this.repayPlans = repayPlans;
    }

    /**
     * 配置转账信息展示的内容。
     *
     * @param orderStatus 订单状态
     */
    private void configureTransferInfo(int orderStatus) {
        // Status 1 keeps copy enabled and shows the title. Statuses 2 to 4 switch to a collapsed
        // form with arrow and tips and no content or copy. Any other status skips build and
        // refresh entirely.
        switch (orderStatus) {
            case 1:
                transferInfo.setShowCopy(true)
                        .setShowTitle(true)
                        .build()
                        .refresh();
                break;
            case 2:
            case 3:
            case 4:
                transferInfo.setShowCopy(false)
                        .setShowTitle(true)
                        .setShowArrow(true)
                        .setShowContent(false)
                        .setShowTips(true)
                        .build()
                        .refresh();
                break;
        }
    }

    /**
     * Status 2 gets rgb(241, 78, 77); every other status, including unknown ones, gets rgb(101,
     * 177, 255).
     */
    private int statusColor(int status) {
        if (status == 2) return Color.rgb(241, 78, 77);
        return Color.rgb(101, 177, 255);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_deatail;
    }

    public static void open(Context context, String orderId) {
        // Rejects a null or empty id with a log entry instead of opening a screen that would
        // finish at once.
        if (StringUtils.isNullOrEmpty(orderId)) {
            Log.e("OrderDetailActivity", "orderID不能为空");
            return;
        }
        RoadMap
                .Builder
                .from(context, Uri.parse("/jinjiao/orderdetail"))
                .withExtra("orderid", orderId)
                .build()
                .route();
    }
}
