/*
 * Order confirmation screen: it loads order info for a product id and share count through
 * PurchasePresenter, shows it, lets the user pick a coupon and submits payment. initData creates
 * the presenter and starts loading, and showOrderInfo stores orderInfo and preselects the first
 * coupon. Neither the submit button nor the coupon row acts before that data arrives. Coupon
 * choices come back from JJCouponListActivity under request code 100 and replace selectedCoupon,
 * which pay receives with orderInfo. A successful payment opens the transfer information screen
 * with the result's fields.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.ui.BaseActivity;
import com.belvolia.jubao.base.utils.NumUtil;
import com.belvolia.jubao.base.view.ListMenuItem;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseCouponBean;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchaseOrderInfo;
import com.belvolia.jubao.jinjiao.ui.purchase.bean.PurchasePayResultBean;

import io.reactivex.annotations.Nullable;

@Route(path = "/jinjiao/incomeorder")
public class JJOrderActivity extends BaseActivity<PurchasePresenter> implements PurchaseOrderView {

    private ListMenuItem productNameItem;
    private ListMenuItem productMoneyItem;
    private ListMenuItem couponItem;
    private ListMenuItem incomeItem;
    private ListMenuItem bankCardItem;
    private ListMenuItem orderAmountItem;

    private Button submitButton;
    private View contentContainer;

    /**
     * Both extras are read back in initData, where a missing shares falls back to 0.
     */
    public static void start(Context context, String productId, int shares) {
        RoadMap.Builder.from(context, Uri.parse("/jinjiao/incomeorder"))
                .withExtra("productId", productId)
                .withExtra("shares", shares)
                .build()
                .route();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_purchase_order;
    }

    private String productId;
    private int shares;
    private PurchaseOrderInfo orderInfo;
    private PurchaseCouponBean selectedCoupon;

    @Override
    public void initAction() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderInfo stays null until showOrderInfo runs, so an early tap only shows a
                // toast.
                if (orderInfo == null) {
                    ToastUtil.show("界面正在初始化，请稍后重试！");
                    return;
                }

                // selectedCoupon may be null, meaning no coupon is applied.
                mPresenter.pay(orderInfo, selectedCoupon);
            }
        });

        couponItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons the row does nothing rather than open an empty list.
                if (orderInfo == null || orderInfo.couponList == null || orderInfo.couponList.isEmpty()) return;
                // Request code 100 is the value onActivityResult checks for.
                JJCouponListActivity.start(mContext, orderInfo.couponList,
                        selectedCoupon == null ? "" : selectedCoupon.id, 100);
            }
        });
    }

    @Override
    protected void initData() {
        // mPresenter is created here, so it is null before initData has run.
        this.mPresenter = new PurchasePresenter(this);
        Intent intent = getIntent();
        // With no intent, productId stays null and shares 0, and loadOrderInfo is still called
        // with them.
        if (intent != null) {
            this.productId = intent.getStringExtra("productId");
            this.shares = intent.getIntExtra("shares", 0);
        }
        mPresenter.loadOrderInfo(productId, shares);
    }

    @Override
    public void initView() {
        productNameItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_productname);
        productMoneyItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_productmoney);
        couponItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_coupon);
        incomeItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_income);
        bankCardItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_bankcard);
        orderAmountItem = (ListMenuItem) findViewById(R.id.jj_porder_lm_orderamt);

        submitButton = (Button) findViewById(R.id.jj_porder_btn_submit);
        contentContainer = findViewById(R.id.jj_porder_ll_container);

        initTitleBar(this).setTitle("订单信息").show();
    }

    @Override
    public void showOrderInfo(PurchaseOrderInfo orderInfo) {
        // The content container is made visible only once order data arrives.
        contentContainer.setVisibility(View.VISIBLE);
        this.orderInfo = orderInfo;
        productNameItem.setInfo(orderInfo.projectName);
        productMoneyItem.setInfo(NumUtil.formatMoney(orderInfo.buyAmount));
        // Plain income from interest; when a coupon is preselected below, showCouponInfo
        // overwrites this row.
        incomeItem.setInfo(NumUtil.formatMoney(Double.valueOf(orderInfo.interest)) + "元");
        if (orderInfo.couponList != null && !orderInfo.couponList.isEmpty()) {
            // The first coupon is preselected; with no coupons, selectedCoupon keeps its earlier
            // value and the coupon row keeps its layout text.
            selectedCoupon = orderInfo.couponList.get(0);
            showCouponInfo(orderInfo.couponList.get(0));
        }
        if (orderInfo.bankInfo != null && !orderInfo.bankInfo.isEmpty()) {
            PurchaseOrderInfo.BankInfoBean bankCard = orderInfo.bankInfo.get(0);
            // Only the first bank card is shown, as its card name followed by showCardNumber in
            // parentheses.
            String showCardNumber = bankCard.cardName + "(" + bankCard.showCardNumber + ")";
            bankCardItem.setInfo(showCardNumber);
        }
        // The order total is buyAmount drawn in red through an HTML font tag.
        orderAmountItem.setInfo(Html.fromHtml(String.format("<font color=\"#dd2726\">%s元</font>", NumUtil.formatMoney(orderInfo.buyAmount))));
    }

    /**
     * A null coupon restores the no-coupon label and the plain income. Otherwise the coupon row
     * reads as one coupon of the formatted couponWelfare, and the income row becomes plain income
     * plus the coupon's earnings and name in red, e.g. interest 10 with earnings 2 shows
     * formatMoney(10)元+formatMoney(2)元(name).
     */
    private void showCouponInfo(@Nullable PurchaseCouponBean selectedCoupon) {
        if (selectedCoupon == null) {
            couponItem.setInfo("未选择卡券");
            incomeItem.setInfo(Html.fromHtml(NumUtil.formatMoney(Double.valueOf(orderInfo.interest)) + "元"));
        } else {
            // Falls back to a generic coupon label when couponName is null or empty.
            String couponName = StringUtils.isNullOrEmpty(selectedCoupon.couponName) ? "卡券" : selectedCoupon.couponName;
            // The count is fixed at "1" because only one coupon can be selected; the unit is
            // percent for couponType 2 and yuan for any other type.
            String counponInfo = String.format("<span>您已使用%s张<font color=\"#dd2726\">%s</font>的%s</span>", "1",
                    NumUtil.formatMoney(selectedCoupon.couponWelfare) + (selectedCoupon.couponType == 2 ? "%" : "元"),
                    couponName);
            couponItem.setInfo(Html.fromHtml(counponInfo));
            String originIncome = NumUtil.formatMoney(Double.valueOf(orderInfo.interest)) + "元";
            String couponIncome = NumUtil.formatMoney(selectedCoupon.couponEarnings) + "元";
            String incomeInfo = String.format("%s+<font color=\"#dd2726\">%s(%s)</font>", originIncome, couponIncome, couponName);
            incomeItem.setInfo(Html.fromHtml(incomeInfo));
        }
    }

    @Override
    public void showPayResult(PurchasePayResultBean payResultBean) {
        // Passes the result fields in the order the success screen expects: transCode,
        // channelName, transBankAccount, transBankName, orderId, then the two gold fields as
        // explanation and tips.
        JJOrderResultSucActivity.start(JJOrderActivity.this, payResultBean.transCode, payResultBean.channelName, payResultBean.transBankAccount, payResultBean.transBankName,
                payResultBean.orderId, payResultBean.goldReserveInformation, payResultBean.goldHowTransfer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the coupon list with RESULT_OK is handled; a back press leaves the
        // current selection unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String couponID = data.getStringExtra("couponID");
            // A missing or empty id means the user chose the no-card option.
            if (StringUtils.isNullOrEmpty(couponID)) {
                selectedCoupon = null;
                showCouponInfo(null);
            } else {
                // An id that matches no coupon in orderInfo.couponList changes nothing.
                if (orderInfo != null) {
                    // The loop does not break, so every coupon with a matching id is applied in
                    // turn and the last one wins.
                    for (PurchaseCouponBean coupon : orderInfo.couponList) {
                        if (couponID.equals(coupon.id)) {
                            selectedCoupon = coupon;
                            showCouponInfo(selectedCoupon);
                        }
                    }
                }
            }
        }
    }
}
