/*
 * The main insurance order detail screen and the view half of a view and presenter pair. initViews
 * reads the order id from the intent and builds the presenter. initListeners shows the loading
 * indicator and asks the presenter to load. That order matters, because the presenter only exists
 * after initViews has run. When the load succeeds, the presenter calls showOrderDetail. That fills
 * the summary and wires three click targets, surrender, policy and customer, and each of them
 * forwards the same loaded bean to a child screen under the common parameter key.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;

@Route(path = "/invest/insure/order/detail")
public class OrderDetailActivity extends TitleBarActivity implements OrderDetailView {

    private ScrollView rootView;
    private TextView amountView;
    private ImageView statusImage;
    private LinearLayout policyLayout;
    private TextView policyNoView;
    private TextView productNameView;
    private TextView guaranteeTimeView;
    private TextView orderTimeView;
    private LinearLayout customerLayout;
    private TextView customerView;
    private TextView insuredView;
    private TextView benefitView;
    private OrderDetailPresenter presenter;
    private LinearLayout surrenderLayout;
    private Button surrenderButton;

    // Keeps at most the first four characters, followed by an ellipsis
    private String abbreviate(String src) {
        String dest;
        if(CommonUtil.isEmpty(src)) {
            dest = "";
        } else {
            // Null and empty input both give "". "Comprehensive" becomes "Comp...", while "Plan"
            // or anything else of four or fewer characters is returned as it is.
            dest = src.length() <= 4 ? src : src.substring(0,4)+"...";
        }
        return dest;
    }

    /**
     * This is called by the presenter only after a successful load with non-null data. The bean is
     * captured as final so that all three click listeners can pass it to the screen they open.
     */
    @Override
    public void showOrderDetail(final InsureOrderDetailBean bean) {

        // This unboxes surrenderAvailable directly. A value of 1 shows the surrender section, and
        // any other value hides it with GONE, so the layout closes up.
        if (bean.surrenderAvailable.intValue()==1) {
            surrenderLayout.setVisibility(View.VISIBLE);
        } else {
            surrenderLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the section is hidden. Clicking opens the surrender screen
        // with the full order bean.
        surrenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.getInstance().navigate(OrderDetailActivity.this,
                        RouteRequest.builder().setTag("/invest/insure/order/guarantee/surrender")
                                .putSerializable("INTENT_KEY_PARAM_COMMEN",bean)
                                .build());
            }
        });
        rootView.setVisibility(View.VISIBLE);
        amountView.setText(CommonUtil.formatAmount(bean.amt) + "元");
        // Picasso is only asked to load when there is a URL. With no URL, the status image keeps
        // whatever the layout gave it.
        if (!CommonUtil.isEmpty(bean.statusPic)) {
            Picasso.with(this).load(bean.statusPic).into(statusImage);
        }
        policyNoView.setText("保单号 " + bean.policyNo);
        productNameView.setText(abbreviate(bean.productName));
        guaranteeTimeView.setText(bean.guaranteeTime);
        orderTimeView.setText(bean.orderTime);
        if (bean.policyHolder != null) {
            // The holder shows as name(certiCode). For example, a name of Li and a code of 1234
            // gives "Li(1234)". If the holder is null, the line is left as it is.
            String customer = String.format("%s(%s)", bean.policyHolder.name, bean.policyHolder.certiCode);
            customerView.setText(customer);
        }
        if (bean.insuredPerson != null) {
            insuredView.setText(bean.insuredPerson.insuredRelation);
            // The beneficiary text is only set when an insured person exists, even though it reads
            // isLegal from the order itself. Null is checked before the comparison with 1 to avoid
            // an unboxing error.
            benefitView.setText(bean.isLegal!=null && bean.isLegal==1 ? "法定受益人":"非法定受益人");
        }


        // The policy row opens the coverage detail screen, and the customer row opens the policy
        // holder screen. Both get the same bean, so neither screen fetches it again.
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterNavigator.getInstance().navigate(OrderDetailActivity.this,
                        RouteRequest.builder().setTag("/invest/insure/order/guarantee")
                        .putSerializable("INTENT_KEY_PARAM_COMMEN", bean).build());
            }
        });
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterNavigator.getInstance().navigate(OrderDetailActivity.this,
                        RouteRequest.builder().setTag("/invest/insure/order/customer")
                                .putSerializable("INTENT_KEY_PARAM_COMMEN", bean).build());
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_insure_order_detail);
        super.setTitleText("保单详情");
        rootView = (ScrollView) findViewById(R.id.root_invest_insure_order_detail);
        amountView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_amt);
        statusImage = (ImageView) findViewById(R.id.img_invest_insure_order_detail_status);
        policyLayout = (LinearLayout) findViewById(R.id.llayout_invest_insure_order_detail_policy);
        policyNoView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_policyno);
        productNameView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_proname);
        guaranteeTimeView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_guarenteetime);
        orderTimeView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_ordertime);
        customerLayout = (LinearLayout) findViewById(R.id.llayout_invest_insure_order_detail_customer);
        customerView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_customer);
        insuredView = (TextView) findViewById(R.id.tv_invest_insure_order_detail_insured);
        benefitView = (TextView)findViewById(R.id.tv_invest_insure_order_detail_benefit);
        surrenderLayout = (LinearLayout) findViewById(R.id.ll_surrender);
        surrenderButton = (Button) findViewById(R.id.btn_surrender);

        // The same intent key carries the order id string into this screen. The child screens
        // opened from here receive the whole bean under that key instead.
        String orderId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        presenter = new OrderDetailPresenter(this, orderId);
    }

    /**
     * The presenter casts this context to Activity to build its handler, so it must stay an
     * Activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initListeners() {
        // The indicator shown here is hidden by the presenter's handler when a message comes back,
        // whatever the outcome.
        showLoading();
        presenter.loadDetail();

        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
