/*
 * Shows the policy holder of an insurance order in read-only text fields. The order detail screen
 * opens it through its route path and passes the whole order bean as the common parameter.
 * initViews binds the layout and every field first, then reads that bean and fills the fields, so
 * the views are never empty references when filled. The back button on the title bar only closes
 * the screen.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.view.activity.TitleBarActivity;

@Route(path = "/invest/insure/order/customer")
public class CustomerDetailActivity extends TitleBarActivity {

    private TextView nameView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView idView;
    private TextView mobileView;
    private TextView addressView;
    private TextView zipCodeView;

    /**
     * Copies seven policy holder fields into their views one for one. If the order has no policy
     * holder, nothing is set and each view keeps whatever text the layout gives it.
     */
    private void showCustomer(InsureOrderDetailBean detailBean) {
        if (detailBean.policyHolder != null) {
            nameView.setText(detailBean.policyHolder.name);
            genderView.setText(detailBean.policyHolder.gender);
            birthdayView.setText(detailBean.policyHolder.birthDay);
            idView.setText(detailBean.policyHolder.certiCode);
            mobileView.setText(detailBean.policyHolder.mobile);
            addressView.setText(detailBean.policyHolder.address);
            zipCodeView.setText(detailBean.policyHolder.zipCode);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The content view must be set before the findViewById calls below, or they would find
        // nothing in this screen's layout.
        setContentView(R.layout.activity_invest_insure_order_customer);
        super.setTitleText("投保人");
        nameView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_name);
        genderView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_gender);
        birthdayView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_birthday);
        idView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_id);
        mobileView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_mobile);
        addressView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_address);
        zipCodeView = (TextView) findViewById(R.id.tv_invest_insure_order_customer_postcode);
        // This is the same bean the order detail screen put under its common parameter key, so
        // this screen makes no request of its own.
        InsureOrderDetailBean detailBean = getCommonParam(InsureOrderDetailBean.class);
        showCustomer(detailBean);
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
