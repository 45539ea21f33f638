/*
 * Shows the basic-information page of a transfer product as the first page of the detail
 * activity's vertical pager. onCreateView inflates the layout, caches its views and creates the
 * detail window. bindProduct then fills those views from a loaded bean, so it must run after the
 * view exists. The activity also calls setIndicatorExpanded and scrollToTop from its page-change
 * listener to switch the pull hint and reset scrolling as the user moves between pages.
 */
package com.lornera.jubao.ui.investment.transfer.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.fragment.InvestIncomeDetailWindow;

/**
 * Transfer Product Basic Info
 * 转让产品基本信息
 *
 */

public class InvestTransferDetailFrag extends AppBaseFrag {

    private ScrollView scrollView;
    private InvestIncomeDetailWindow detailDialog;
    /**
     * Optional rows: they keep the layout's own visibility until bindProduct makes grade, risk or
     * check visible. This class never hides them.
     */
    private LinearLayout labelLayout,
            gradeLayout,
            riskLayout,
            checkLayout;
    private TextView gradeText,
            riskText,
            checkText,
            nameText,
            hotkeyText,
            transText,
            revRateText,
            periodText,
            capitalText,
            payTypeText,
            creditText,
            startDateText,
            repayDateText,
            indicatorText,
            jiText,
            jiangText;

    @Override
    public void initComponents() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_invest_transfer_detail,
                container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_invest_income_detail);
        hotkeyText = (TextView) view.findViewById(R.id.tv_invest_income_detail_hotkey);
        transText = (TextView) view.findViewById(R.id.tv_invest_income_detail_trans);
        labelLayout = (LinearLayout) view.findViewById(R.id.llayout_income_detail_label);
        gradeLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_detail_grade);
        gradeText = (TextView) view.findViewById(R.id.tv_invest_income_detail_grade);
        riskLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_transferdetail_risklevel);
        riskText = (TextView) view.findViewById(R.id.tv_invest_income_transferdetail_risklevel);
        checkLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_transferdetail_usercheck);
        checkText = (TextView) view.findViewById(R.id.tv_invest_income_transferdetail_usercheck);
        nameText = (TextView) view.findViewById(R.id.tv_invest_income_detail_name);
        capitalText = (TextView) view.findViewById(R.id.tv_invest_income_origin_capital);
        payTypeText = (TextView) view.findViewById(R.id.tv_invest_income_detail_paytype);
        periodText = (TextView) view.findViewById(R.id.tv_invest_income_detail_period);
        revRateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_revrate);
        creditText = (TextView) view.findViewById(R.id.tv_invest_income_detail_credit);
        startDateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_startdate);
        repayDateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_repaydate);
        indicatorText = (TextView) view.findViewById(R.id.tv_invest_income_detail_indicator);
        jiText = (TextView) view.findViewById(R.id.tv_income_detail_ji);
        jiangText = (TextView) view.findViewById(R.id.tv_income_detail_jiang);
        // Created once per view. The label click set up in bindProduct shows this window and fills
        // it from the bound bean.
        detailDialog = new InvestIncomeDetailWindow(getActivity(),
                R.layout.dialog_invest_income_detailinfo);
        return view;
    }

    /**
     * Fills the fields from bean. originPrice is formatted separately with formatMoney and true,
     * and a null originPrice leaves the capital text unchanged.
     */
    public void bindProduct(final InvTransferProductDetailBean bean, String originPrice) {
        nameText.setText(bean.productName);
        nameText.setCompoundDrawablePadding(CommonUtil.dpToPx(6.0F));
        ViewUtil2.setDrawableAt(nameText, R.drawable.icon_invest_trans_zhuan, 2);
        revRateText.setText(bean.annRevDesc);
        // period is shown as given with a day suffix, so "90" becomes "90天".
        periodText.setText(bean.period + "天");//投资期限
        creditText.setText(bean.trustMode);
        startDateText.setText(bean.StartDate);
        repayDateText.setText(bean.repayDate);
        // Each optional row is made visible only for a non-empty value, and its text is set at the
        // same time.
        if (!CommonUtil.isEmpty(bean.creditGrade)) {
            gradeLayout.setVisibility(View.VISIBLE);
            gradeText.setText(bean.creditGrade);
        }

        if (!CommonUtil.isEmpty(bean.riskAssessmentLevel)) {
            riskLayout.setVisibility(View.VISIBLE);
            riskText.setText(bean.riskAssessmentLevel);
        }

        if (!CommonUtil.isEmpty(bean.userCheck)) {
            checkLayout.setVisibility(View.VISIBLE);
            checkText.setText(bean.userCheck);
        }

        if (originPrice != null) {
            capitalText.setText(CommonUtil.formatMoney(originPrice, true));//原始投资额
        }

        payTypeText.setText(bean.repayMode);//还款方式
        // joinActivity is split on commas, and the tokens decide two labels: "3" or "4" shows the
        // jiang label, and "23" shows the ji label. For "3,23" the tokens are "3" and "23", so
        // both labels show; for "4" only jiang shows.
        String[] joinActivities = bean.joinActivity.split(",");
        jiangText.setVisibility(CommonUtil.containsString(joinActivities, "3") || CommonUtil.containsString(joinActivities, "4") ? View.VISIBLE : View.GONE);
        jiText.setVisibility(CommonUtil.containsString(joinActivities, "23") ? View.VISIBLE : View.GONE);
        // The listener captures this bean, and each bind replaces the listener, so the window
        // shows the most recently bound product. show is called before updateForTransfer fills the
        // window.
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.show();
                detailDialog.updateForTransfer(bean);
            }
        });
    }

    /**
     * Expanded means the user is on the first page, so the hint invites pulling up for more.
     * Collapsed means the hint points back down to the basic info.
     */
    public void setIndicatorExpanded(boolean isExpanded) {
        if (isExpanded) {
            indicatorText.setText("上拉加载更多产品信息");
            ViewUtil2.setDrawableAt(indicatorText,R.drawable.icon_app_doublearr_up,3);
        } else {
            indicatorText.setText("下拉返回产品基本信息");
            ViewUtil2.setDrawableAt(indicatorText,R.drawable.icon_app_doublearr_down,3);
        }
    }

    /**
     * Resets the scroll view to its top-left; the activity calls this when page 0 is selected
     * again.
     */
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

}
