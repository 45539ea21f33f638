/*
 * Shows the coverage details of an insurance order: product, free-look end date, period,
 * beneficiary type, share count and amounts. Like the policy holder screen, it takes the full
 * order bean that the order detail screen passed in. It builds its views, reads the bean, and
 * fills everything in one pass. The root scroll view is only made visible once it is filled. Back
 * on the title bar closes the screen.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

@Route(path = "/invest/insure/order/guarantee")
public class GuaranteeDetailActivity extends TitleBarActivity {

    private ScrollView rootView;
    private TextView productNameView;
    private TextView freeLookView;
    private TextView insurePeriodView;
    private TextView benefitView;
    private TextView shareView;
    private TextView amountLimitView;
    private TextView premiumView;
    private TextView actualPremiumView;

    private void showDetail(InsureOrderDetailBean detailBean) {
        // The root starts out hidden in the layout or elsewhere, so it is shown here before the
        // data is filled, on the same pass.
        rootView.setVisibility(View.VISIBLE);
        productNameView.setText(detailBean.productName);
        freeLookView.setText(detailBean.freeLookEndDate);
        insurePeriodView.setText(detailBean.guaranteeTime);
        // isLegal is a boxed value, so the null check must come first: comparing a null Integer to
        // 1 would unbox it and throw. Null or any value other than 1 shows the
        // non-legal-beneficiary text, and only 1 shows the legal-beneficiary text.
        benefitView.setText(detailBean.isLegal!=null && detailBean.isLegal == 1 ? "法定受益人":"非法定受益人");
        // String concatenation turns a null applyNum into the text "null" followed by the unit,
        // not an empty field.
        shareView.setText(detailBean.applyNum + "份");
        amountLimitView.setText(CommonUtil.formatAmount(detailBean.totalAmtLimit) + "元");
        premiumView.setText(CommonUtil.formatAmount(detailBean.totalPremium) + "元");
        // The actual premium goes through a different formatter than the limit and total premium
        // above, so the three amounts may be rounded differently.
        actualPremiumView.setText(CommonUtil.formatDecimalFloor(detailBean.actualPremium) + "元");
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_insure_order_guarantee);
        super.setTitleText("保障详情");
        rootView = (ScrollView) findViewById(R.id.root_invest_insure_order_guarantee);
        productNameView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_proname);
        freeLookView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_freelook);
        insurePeriodView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_insureperiod);
        benefitView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_benefit);
        shareView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_share);
        amountLimitView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_amtlimit);
        premiumView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_premium);
        actualPremiumView = (TextView) findViewById(R.id.tv_invest_insure_order_gua_actualpremium);
        InsureOrderDetailBean detailBean = getCommonParam(InsureOrderDetailBean.class);
        showDetail(detailBean);
    }

    @Override
    public void initListeners() {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
