/*
 * Fragment that shows the basic information part of a product detail page. onCreate reads the
 * product type from the arguments that newInstance stores. onCreateView hands control to an
 * analytics aspect, which proceeds through CreateViewInvocation into createView; createView
 * inflates the layout and binds every view field. showProductDetail, updateExpandHint and
 * scrollToTop all write into those fields, so they must only be called after view creation.
 * showProductDetail also wires a click on the label row that opens the detail dialog for the same
 * bean.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.fragment.InvestIncomeDetailWindow;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ClassName: InvestIncomeDetail1Frag
 * @Description: 金服通/P2P－详情页基本信息Frag
 */

public class InvestIncomeDetail1Frag extends AppBaseFrag {

    /**
     * Static description of the onCreateView execution. It is filled once by the static
     * initializer and reused for each join point that onCreateView builds.
     */
    private static JoinPoint.StaticPart createViewStaticPart = null;

    private ScrollView scrollView;

    /**
     * Created in createView and shown by the label row click with the bean from the latest
     * showProductDetail call.
     */
    private InvestIncomeDetailWindow detailInfoDialog;

    // 金服通产品/p2p产品
    private TextView nameText, hotKeyText, transText, rateNameText, revRateText, periodText, restSharesText;
    private LinearLayout labelLayout;

    // 风险评级（xxx),投资人评级（yyy）
    private TextView gradeText, riskLevelText, userCheckText;
    // 风险评级（xxx),投资人评级（yyy）
    private LinearLayout gradeLayout, riskLevelLayout, userCheckLayout;

    // 起息日,截息日,担保方式,付息方式
    private TextView startDateText, repayDateText, creditText, payTypeText;
    private TextView expandText;

    /* 产品标签 */
    private TextView xinText, shuText, jiText, jiangText, liuText, quanText, zhuanText, groupText;

    private TextView shareMinText;// 起投金额(shareMin*shareAmt;shareMin:1最小份数)

    /**
     * Set in onCreate: it stays 0 if no arguments were set and becomes -1 if the arguments lack
     * the key. The value 2 switches the rate label to the P2P text.
     */
    private int productType;

    static {
        // Must run before any onCreateView call, otherwise createViewStaticPart is still null when
        // the join point is made.
        initJoinPoints();
    }

    /**
     * Stores the type in the fragment arguments under the key that onCreate reads back, so the
     * value is still there when the system re-creates the fragment.
     */
    public static Fragment newInstance(int productType) {
        InvestIncomeDetail1Frag fragment = new InvestIncomeDetail1Frag();
        Bundle args = new Bundle();
        args.putInt("productType", productType);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productType = bundle.getInt("productType", -1);
        }
    }

    /**
     * No work here; all views are bound in createView instead.
     */
    @Override
    public void initComponents() {

    }

    @Override
    public void bindListeners() {

    }

    // View creation runs through the analytics aspect, which proceeds into createView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a join point from the three call arguments, then gives the around advice a
        // closure over the fragment and those arguments. Whatever the advice returns is used as
        // the fragment's view.
        try {
            JoinPoint joinPoint = Factory.makeJP(createViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new CreateViewInvocation(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any throwable from the advice on unchanged, including checked ones that
            // onCreateView cannot declare.
            throw rethrow(thrown);
        }
    }

    /**
     * Static, so the closure can call it with the fragment passed in explicitly. It inflates
     * without attaching to the container and returns the view for the caller to attach.
     */
    static final View createView(InvestIncomeDetail1Frag frag, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.frag_invest_income_detail1, container, false);
        // Every field is assigned on frag, not this. An id missing from the layout leaves its
        // field null, and the failure only shows later in showProductDetail.
        frag.scrollView = (ScrollView) view.findViewById(R.id.scrollview_invest_income_detail);

        frag.hotKeyText = (TextView) view.findViewById(R.id.tv_invest_income_detail_hotkey);
        frag.transText = (TextView) view.findViewById(R.id.tv_invest_income_detail_trans);
        frag.labelLayout = (LinearLayout) view.findViewById(R.id.llayout_income_detail_label);

        frag.gradeLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_detail_grade);
        frag.gradeText = (TextView) view.findViewById(R.id.tv_invest_income_detail_grade);
        frag.riskLevelLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_detail_risklevel);
        frag.riskLevelText = (TextView) view.findViewById(R.id.tv_invest_income_detail_risklevel);
        frag.userCheckLayout = (LinearLayout) view.findViewById(R.id.llayout_invest_income_detail_usercheck);
        frag.userCheckText = (TextView) view.findViewById(R.id.tv_invest_income_detail_usercheck);

        frag.nameText = (TextView) view.findViewById(R.id.tv_invest_income_detail_name);

        frag.shareMinText = (TextView) view.findViewById(R.id.tv_invest_income_detail_sharemin);

        frag.payTypeText = (TextView) view.findViewById(R.id.tv_invest_income_detail_paytype);
        frag.periodText = (TextView) view.findViewById(R.id.tv_invest_income_detail_period);
        frag.rateNameText = (TextView) view.findViewById(R.id.tv_invest_detail_rate_name);
        frag.revRateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_revrate);
        frag.restSharesText = (TextView) view.findViewById(R.id.tv_invest_income_detail_restshares);

        frag.creditText = (TextView) view.findViewById(R.id.tv_invest_income_detail_credit);
        frag.startDateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_startdate);
        frag.repayDateText = (TextView) view.findViewById(R.id.tv_invest_income_detail_repaydate);
        frag.expandText = (TextView) view.findViewById(R.id.tv_invest_income_detail_indicator);

        // 标签控件
        frag.jiText = (TextView) view.findViewById(R.id.tv_income_detail_ji);
        frag.jiangText = (TextView) view.findViewById(R.id.tv_income_detail_jiang);
        frag.liuText = (TextView) view.findViewById(R.id.tv_income_detail_liu);
        frag.quanText = (TextView) view.findViewById(R.id.tv_income_detail_quan);
        frag.shuText = (TextView) view.findViewById(R.id.tv_income_detail_shu);
        frag.xinText = (TextView) view.findViewById(R.id.tv_income_detail_xin);
        frag.zhuanText = (TextView) view.findViewById(R.id.tv_income_detail_zhuan);
        frag.groupText = (TextView) view.findViewById(R.id.tv_income_detail_group);

        // Built with the hosting activity, so it cannot be created before the fragment is
        // attached.
        frag.detailInfoDialog = new InvestIncomeDetailWindow(frag.getActivity(),
                R.layout.dialog_invest_income_detailinfo);
        return view;
    }

    /**
     * Describes onCreateView by name, declaring class, parameter types and names, and return type,
     * so the aspect sees a signature that matches the overridden method.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("InvestIncomeDetail1Frag.java", InvestIncomeDetail1Frag.class);
        createViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.investment.stable.detail.InvestIncomeDetail1Frag",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 105);
    }

    /**
     * @param @param bean 参数
     * @return void 返回类型
     * @Title: showProductDetail
     * @Description: 显示产品信息
     */
    public void showProductDetail(final InvProductDetailBean bean) {

        // 产品标题
        nameText.setText(bean.productName);
        revRateText.setText(bean.annRevDesc);
        periodText.setText(bean.lnPeriod);

        creditText.setText(bean.trustMode);
        startDateText.setText(bean.StartDate);
        repayDateText.setText(bean.repayDate);

        // The remaining amount is restShares times shareAmt; for example, 1200 shares at 100.0
        // each gives 120000.0, which is passed as a string to the compact formatter. restShares
        // and shareAmt must both be set here.
        restSharesText.setText(CommonUtil.formatCompactAmount(String.valueOf(BigDecimalUtil
                .multiply(Double.parseDouble(String.valueOf(bean.restShares)), bean.shareAmt
                        .doubleValue())), true));

        // The hot key, transfer tag and the three rating rows are only ever made visible here,
        // never hidden again, so their hidden state must come from the layout. A later call with
        // empty values leaves the earlier ones shown.
        if (!CommonUtil.isEmpty(bean.hotKey)) {
            hotKeyText.setVisibility(View.VISIBLE);
            hotKeyText.setText(bean.hotKey);
        }
        // 风险评级（XXX）
        if (!CommonUtil.isEmpty(bean.creditGrade)) {
            gradeLayout.setVisibility(View.VISIBLE);
            gradeText.setText(bean.creditGrade);
        }
        // 风险等级（xxx）
        if (!CommonUtil.isEmpty(bean.riskAssessmentLevel)) {
            riskLevelLayout.setVisibility(View.VISIBLE);
            riskLevelText.setText(bean.riskAssessmentLevel);
        }
        // 投资人评级（xxx）
        if (!CommonUtil.isEmpty(bean.userCheck)) {
            userCheckLayout.setVisibility(View.VISIBLE);
            userCheckText.setText(bean.userCheck);
        }
        // 起投金额(最低投资份数 * 产品价格)
        if (!(bean.shareAmt == null || bean.shareMin == null)) {
            double beginInv = bean.shareAmt * bean.shareMin.intValue();
            shareMinText
                    .setText(CommonUtil.formatCompactAmount(String.valueOf(beginInv), true));
        }

        payTypeText.setText(bean.repayMode);
        // 如果是P2P产品
        if (productType == 2) {
            rateNameText.setText(R.string.label_invest_p2p_annrev);
        }

        // Unlike the rows above, these two tags are set both ways, so each call updates them. Only
        // a flag value of 1 shows a tag; null or any other value hides it.
        xinText.setVisibility(bean.isNewCustomer != null && bean.isNewCustomer == 1 ? View.VISIBLE
                : View.GONE);
        shuText.setVisibility(bean.canRedeem != null && bean.canRedeem == 1 ? View.VISIBLE
                : View.GONE);
        if (bean.canTransfer != null && bean.canTransfer == 1) {
            transText.setVisibility(View.VISIBLE);
        }
        // 加息券，奖励金，卷
        boolean giftMoney = false;
        // joinActivity must be non-null and holds comma-separated codes; for example, "3,23"
        // splits into "3" and "23". Each tag's visibility then depends on whether its code is
        // among the parts.
        String[] features = bean.joinActivity.split(",");
        // Codes 3 and 4 both map to the single jiangText tag.
        if (CommonUtil.containsString(features, "3") || CommonUtil.containsString(features, "4")) {
            giftMoney = true;
        }

        jiangText.setVisibility(giftMoney ? View.VISIBLE : View.GONE);
        jiText.setVisibility(CommonUtil.containsString(features, "23") ? View.VISIBLE : View.GONE);
        quanText.setVisibility(CommonUtil.containsString(features, "25") ? View.VISIBLE : View.GONE);
        liuText.setVisibility(CommonUtil.containsString(features, "24") ? View.VISIBLE : View.GONE);
        groupText.setVisibility(CommonUtil.containsString(features, "28") ? View.VISIBLE : View.GONE);

        // 标签显示提示
        labelLayout.setOnClickListener(new View.OnClickListener() {

            // Built once per listener instance and reused for every click's join point.
            private final JoinPoint.StaticPart clickStaticPart = initClickJoinPoint();

            private JoinPoint.StaticPart initClickJoinPoint() {
                Factory factory = new Factory("InvestIncomeDetail1Frag.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.investment.stable.detail.InvestIncomeDetail1Frag$1",
                                "android.view.View", "v", "", "void"), 197);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                    // The dialog is shown first and then filled with the bean. The click aspect is
                    // notified in the finally block, so it still records the click if showing or
                    // updating the dialog throws.
                    try {
                        detailInfoDialog.show();
                        detailInfoDialog.updateForProduct(bean);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

        });

    }

    /**
     * @param @param expanded 参数
     * @return void 返回类型
     * @Title: updateExpandHint
     */
    public void updateExpandHint(boolean expanded) {
        // true shows the up-arrow hint and false the down-arrow hint; both branches place the
        // drawable at the same position.
        if (expanded) {
            expandText.setText("上拉加载更多产品信息");
            ViewUtil2.setDrawableAt(expandText, R.drawable.icon_app_doublearr_up, 3);
        } else {
            expandText.setText("下拉返回产品基本信息");
            ViewUtil2.setDrawableAt(expandText, R.drawable.icon_app_doublearr_down, 3);
        }
    }

    public void scrollToTop() {
        // Requires createView to have run, because scrollView is null before that.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Throws the given throwable as an unchecked type through a generic cast, so checked
     * exceptions can pass through methods that don't declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
