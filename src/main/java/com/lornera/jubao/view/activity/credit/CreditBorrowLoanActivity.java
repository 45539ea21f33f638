/*
 * Runs the credit loan application screen: the user enters an amount, picks a loan term and a
 * repayment method from one shared popup list, and gets a trial calculation before moving on to
 * confirmation. Loan info is requested first and supplies the amount hint, the daily rate text, up
 * to five amount tiers with their term choices, and the repayment method codes. Once both choices
 * exist, each picker choice re-runs the trial. The trial result triggers a coupon request, and
 * only the coupon result fills the interest line and enables the submit button. Background results
 * come back through the static handler by message code, and a coupon picked on another screen
 * returns through onActivityResult and re-runs the trial.
 */
package com.lornera.jubao.view.activity.credit;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;
import com.lornera.jubao.beans.credit.CreditBorrowTrialBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoListBean;
import com.lornera.jubao.beans.credit.CreditRepayPlanListBean;
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditgetCouponListBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowTrialDataBean;
import com.lornera.jubao.beans.credit.data.CreditLoanInfoDataBean;
import com.lornera.jubao.beans.credit.data.CreditgetCouponDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.credit.model.CouponRequest;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.credit.model.PersonInfo;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.RepayMethodAdapter;
import com.lornera.jubao.view.adapter.credit.RepayPlanAdapter;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 申请借款
 */

public class CreditBorrowLoanActivity extends TitleBarActivity {

    /**
     * Results arrive here by message code: 1 is the trial, 2 the loan info, 3 clears the
     * selection, and 4 the coupons. The handler is created in afterInitViews.
     */
    public static ActivityHandler handler;
    /**
     * Holds the screen that last passed through afterInitViews.
     */
    public static CreditBorrowLoanActivity instance;
    private final CreditApi apiService = ServiceFactory.getCreditService();
    @BindView(R.id.btn_credit_borrow_enter)
    Button btnCreditBorrowEnter;
    @BindView(R.id.et_credit_borrow_amount)
    EditText etCreditBorrowAmount;
    @BindView(R.id.tv_credit_first_borrow)
    TextView tvCreditFirstBorrow;
    @BindView(R.id.tv_credit_borrow_detail)
    TextView tvCreditBorrowDetail;
    @BindView(R.id.li_borrownDate)
    ListMenuItem liBorrownDate;
    @BindView(R.id.li_repayType)
    ListMenuItem liRepayType;
    @BindView(R.id.li_interest)
    ListMenuItem liInterest;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    @BindView(R.id.tv_all_borrow)
    TextView tvAllBorrow;


    /**
     * Rate text with four decimals and a percent sign, built in parseLoanTerms.
     */
    private String dailyRateText;
    /**
     * Latest trial result. It is read when showing results, filling the submit params, opening the
     * repayment detail and opening the coupon page, so those paths need a finished trial.
     */
    private CreditBorrowTrialDataBean<CreditRepayPlanListBean> trialData;
    private CreditLoanInfoDataBean loanInfoData;
    private List<Map<String, String>> loanTermList;
    /**
     * Order passed in as the serializable param. It supplies the product and credit ids, the
     * available amount and the fixed rate.
     */
    private CrediLoanOderListBean orderBean;
    private CreditLoanInfoListBean loanInfo;
    private List<CreditRepayPlanListBean> repayPlans;
    private CreditgetCouponDataBean<CreditgetCouponListBean> couponData;
    /**
     * Amount tiers parsed from loanTerm. Each map has "min", "max" and a comma-separated "value"
     * of term choices, and slots with no tier stay null.
     */
    private Map<String, String> firstLoanTerm, secondLoanTerm, thirdLoanTerm, fourthLoanTerm;
    private Map<String, String> fifthLoanTerm;

    /**
     * Popup shared by the term picker and the repayment-method picker; pickerType tells its item
     * clicks which list is shown.
     */
    private View borrowDatePopupView;
    private RelativeLayout popupRoot;
    private TextView borrowDateCancelView;
    private ListView borrowDateListView;
    private List<String> borrowDateOptions;

    private View repayDetailPopupView;
    private RelativeLayout repayDetailRoot;
    private LinearLayout repayDetailContainer;
    private TextView allNeedRepayView;
    private TextView totalInterestView;
    private ImageView dismissView;
    private ListView repayDetailListView;

    /**
     * Created in afterInitViews and filled by showTrialResult and fillSubmitParams before it is
     * handed to the confirm screen.
     */
    private CreditBorrowApplyInfo submitParams;
    private List<String> repayMethods;
    private RepayMethodAdapter pickerAdapter;
    private CouponRequest couponRequest;

    private int pickerType;    // 0: borrowDate  1: repayType

    /**
     * Formatted date of the first planned repayment from the latest trial.
     */
    private String firstRepayDate;
    /**
     * Total interest from a trial run with a coupon. It is paired with originalInterest, the total
     * from the run without one, to show the saving.
     */
    private String interestWithCoupon;
    private String originalInterest;
    /**
     * Coupon number returned from the coupon page; while it is null or empty, trials run without a
     * coupon.
     */
    private String couponNo;

    /**
     * Chosen term count as text, e.g. "6", parsed to an int for the trial and for the coupon page.
     */
    private String borrowTerm;
    /**
     * Chosen repayment method code such as "1"; its label is set in the picker's item click
     * handler.
     */
    private String repayTypeCode;

    public CreditBorrowLoanActivity() {
        // Registers each new instance with the app-wide activity list as soon as it is
        // constructed.
        EkApp.getInstance().addActivity(this);
    }

    /**
     * Starts the trial calculation for the typed amount, the chosen term and method, and the
     * current couponNo. Amounts below 1000 are refused with a toast before any request, and that
     * includes unparsable text, which reads as 0. The 1 passed to execute is the message code that
     * handleTrialResult receives.
     */
    private void requestTrial() {
        if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
            showToast("起贷金额为1000");
            return;
        }
        showLoading();
        DataLoader<CreditBorrowTrialBean, String> loader = new DataLoader<CreditBorrowTrialBean, String>() {
            @Override
            public LoadResult<CreditBorrowTrialBean> load(String param) {
                // Integer.parseInt needs borrowTerm to be numeric. Every caller shown here runs
                // after a term has been chosen.
                return apiService.trialBorrow(
                        orderBean.productId,
                        Integer.parseInt(borrowTerm),
                        etCreditBorrowAmount.getText().toString(),
                        repayTypeCode,
                        getAppUser().owner.userId,
                        "",
                        orderBean.creditId,
                        couponNo);
            }
        };
        new AsyncTaskRunner<CreditBorrowTrialBean, String>(handler, "").execute(loader, 1);
    }

    /**
     * Requests loan info for the current app user; the result arrives as message 2 and feeds
     * parseLoanTerms. It is started at the end of initListeners.
     */
    private void requestLoanInfo() {
        showLoading();
        DataLoader<CreditLoanInfoBean, ProductInfo> loader = new DataLoader<CreditLoanInfoBean, ProductInfo>() {
            @Override
            public LoadResult<CreditLoanInfoBean> load(ProductInfo param) {
                return apiService.fetchLoanInfo(param);
            }
        };
        new AsyncTaskRunner<CreditLoanInfoBean, ProductInfo>(handler, getAppUser()).execute(loader, 2);
    }


    /**
     * Asks for the user's coupons as message 4. It runs after every successful trial, so the
     * coupon count shown beside the interest is current. No loading indicator is shown here
     * because the handler has already hidden the trial's indicator when message 1 arrived.
     */
    private void requestCoupon() {
        CouponRequest request = buildCouponRequest();
        DataLoader<CreditgetCouponBean, CouponRequest> loader = new DataLoader<CreditgetCouponBean, CouponRequest>() {
            @Override
            public LoadResult<CreditgetCouponBean> load(CouponRequest param) {
                return apiService.getCoupon(param);
            }
        };
        new AsyncTaskRunner<CreditgetCouponBean, CouponRequest>(handler, request).execute(loader, 4);
    }


    /**
     * Builds a fresh request on each call and also keeps it in couponRequest; the two fixed "0"
     * codes are sent as given.
     */
    private CouponRequest buildCouponRequest() {
        couponRequest = new CouponRequest();
        couponRequest.userId = getAppUser().owner.userId;
        couponRequest.marketStatusCode = "0";
        couponRequest.type = "0";
        return couponRequest;
    }

    /**
     * Runs on every amount edit. It clears the shown choices, the chosen codes and the coupon
     * state, so a new amount always needs a new term, a new method and a new trial. Unlike
     * clearSelection, it keeps the typed text.
     */
    private void resetForm() {
        liBorrownDate.setInfo("");
        liRepayType.setInfo("");
        liInterest.setInfo("");
        tvCreditBorrowDetail.setVisibility(View.GONE);
        btnCreditBorrowEnter.setEnabled(false);
        tvCreditFirstBorrow.setVisibility(View.GONE);
        repayTypeCode = null;
        borrowTerm = null;
        interestWithCoupon = null;
        originalInterest = null;
        couponNo = null;
    }

    /**
     * Works like resetForm, but also empties the amount box and leaves the coupon fields alone. It
     * is used at start-up and for message 3.
     */
    private void clearSelection() {
        etCreditBorrowAmount.getText().clear();
        liBorrownDate.setInfo("");
        liRepayType.setInfo("");
        liInterest.setInfo("");
        tvCreditBorrowDetail.setVisibility(View.GONE);
        btnCreditBorrowEnter.setEnabled(false);
        tvCreditFirstBorrow.setVisibility(View.GONE);
        repayTypeCode = null;
        borrowTerm = null;
    }

    /**
     * Stores the trial data and plans but shows nothing yet, because the display waits for the
     * coupon result. The total interest is filed as interestWithCoupon when a coupon was applied
     * and as originalInterest otherwise. A plain trial followed by a coupon trial therefore leaves
     * both set for the saving in showTrialResult.
     */
    private void handleTrialResult(Message msg) {
        LoadResult<CreditBorrowTrialBean> loadResult = (LoadResult<CreditBorrowTrialBean>) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
            return;
        }

        CreditBorrowTrialBean trialBean = loadResult.data;
        trialData = trialBean.data;
        repayPlans = trialData.repayPlanList;
        // Relies on at least one planned repayment; the first plan's repayDay gives the first
        // repayment date.
        firstRepayDate = CommonUtils.formatTimestamp(String.valueOf(repayPlans.get(0).repayDay), "");

        if (couponNo != null && !couponNo.isEmpty()) {
            interestWithCoupon = trialData.allLeftRepayInterest;
        } else {
            originalInterest = trialData.allLeftRepayInterest;
        }
        requestCoupon();
    }

    /**
     * Fills the interest line, the first-repayment text and the submit state. With a coupon, the
     * saving is originalInterest minus interestWithCoupon: for example, 120.50 − 100.00 shows a
     * saving of 20.5 through formatAmount. Without a coupon, it shows either the available coupon
     * count from couponData or a note that none is available.
     */
    private void showTrialResult(CreditBorrowTrialDataBean<CreditRepayPlanListBean> trialData) {
        if (interestWithCoupon != null && !interestWithCoupon.isEmpty()) {
            // originalInterest comes from the coupon-free trial that follows each picker choice,
            // and that trial runs before the coupon page can be opened.
            double a = Double.parseDouble(originalInterest);
            double b = Double.parseDouble(interestWithCoupon);
            double mRst = a - b;
            liInterest.setInfo(trialData.allLeftRepayInterest + "（已优惠" + CommonUtil.formatAmount(mRst) + "）元");
        } else {
            if (couponData.totalCount == null || couponData.totalCount.isEmpty() || couponData.totalCount.equals("0")) {
                liInterest.setInfo(trialData.allLeftRepayInterest + "（无可用的优惠券）");
            } else {
                // The count is wrapped in a red font tag and passed through Html.fromHtml.
                String availableCount = String.format("<font color=\"red\">%s</font>", couponData.totalCount);
                Spanned temp = Html.fromHtml(availableCount);
                liInterest.setInfo(trialData.allLeftRepayInterest + "（可用优惠券）" + temp + "张");
            }
        }

        // The first payment is the first plan's principal plus its interest, with blanks read as
        // 0. For example, 1000 and 15 give 1015, which is stored in submitParams as "1015.0" by
        // string concatenation.
        double firstPrincipal = CommonUtil.parseDoubleOrDefault(repayPlans.get(0).leftRepayPrincipal, 0);
        double firstInterest = CommonUtil.parseDoubleOrDefault(repayPlans.get(0).leftRepayInterest, 0);
        tvCreditBorrowDetail.setVisibility(View.VISIBLE);
        // This is the only place that enables submit; resetForm and clearSelection disable it
        // again.
        btnCreditBorrowEnter.setEnabled(true);
        tvCreditFirstBorrow.setVisibility(View.VISIBLE);
        tvCreditFirstBorrow.setText("首次需还" + CommonUtil.formatAmount(firstPrincipal + firstInterest) + "元(" + CommonUtils.formatTimestamp(String.valueOf(repayPlans.get(0).repayDay), "") + ")");
        submitParams.firstRepayAmount = "" + (firstPrincipal + firstInterest);
    }

    /**
     * Message 4 keeps the coupon data and then shows the pending trial result. On failure the
     * trial result stays hidden and submit stays disabled.
     */
    private void handleCouponResult(Message msg) {
        LoadResult<CreditgetCouponBean> rs = (LoadResult<CreditgetCouponBean>) msg.obj;
        if (!rs.success) {
            showToast(rs.errorMessage);
            return;
        }
        CreditgetCouponBean bean = rs.data;
        couponData = bean.data;
        showTrialResult(trialData);
    }

    /**
     * Message 2 takes the first entry of the returned list as the loan info, which needs a
     * non-empty list, and then parses its terms.
     */
    private void handleLoanInfoResult(Message msg) {
        LoadResult<CreditLoanInfoBean> loadResult = (LoadResult<CreditLoanInfoBean>) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
            return;
        }
        CreditLoanInfoBean loanInfoBean = loadResult.data;
        loanInfoData = loanInfoBean.data;
        loanInfo = loanInfoData.dataList.get(0);
        parseLoanTerms();
    }

    /**
     * Uses orderBean for the hint and the rate, and loanInfo for the JSON tier and method lists.
     */
    private void parseLoanTerms() {
        etCreditBorrowAmount.setHint("最高可借" + CommonUtil.formatDecimalFloor(orderBean.availCreditAmt) + "元");
        BigDecimal rate = orderBean.fixedRate;
        // For example, a fixedRate of 0.05 gives "0.0500%".
        dailyRateText = rate.setScale(4, RoundingMode.HALF_UP).toString() + "%";
        // Interest on 1000 for one day, reading the rate as a percent: 0.05 × 1000 / 100 = 0.50,
        // rounded half-up to two places.
        BigDecimal benefit = rate.multiply(new BigDecimal(1000)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        tvInterest.setText("日利率" + dailyRateText + "(1千元借1天，利息仅" + CommonUtil.formatDecimalFloor(benefit.toString()) + "元)");

        String loanTermJson = loanInfo.loanTerm;
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        loanTermList = gson.fromJson(loanTermJson, type);
        // Copies up to five amount tiers into the fixed slots, and any beyond five are ignored.
        // The amount watcher matches no tier while firstLoanTerm is null, so no terms are offered
        // until the list has at least one entry.
        switch (loanTermList.size()) {
            case 1:
                firstLoanTerm = loanTermList.get(0);
                break;
            case 2:
                firstLoanTerm = loanTermList.get(0);
                secondLoanTerm = loanTermList.get(1);
                break;
            case 3:
                firstLoanTerm = loanTermList.get(0);
                secondLoanTerm = loanTermList.get(1);
                thirdLoanTerm = loanTermList.get(2);
                break;
            case 4:
                firstLoanTerm = loanTermList.get(0);
                secondLoanTerm = loanTermList.get(1);
                thirdLoanTerm = loanTermList.get(2);
                fourthLoanTerm = loanTermList.get(3);
                break;
            case 5:
                firstLoanTerm = loanTermList.get(0);
                secondLoanTerm = loanTermList.get(1);
                thirdLoanTerm = loanTermList.get(2);
                fourthLoanTerm = loanTermList.get(3);
                fifthLoanTerm = loanTermList.get(4);
                break;
        }

        String repayMethodsJson = loanInfo.repayMethod;
        type = new TypeToken<List<String>>() {
        }.getType();
        // Method codes as strings, e.g. ["1","4"], which the picker's item click later maps to
        // labels.
        repayMethods = gson.fromJson(repayMethodsJson, type);
    }

    /**
     * Inflates the shared picker popup once; its list view gets a new adapter each time a picker
     * opens.
     */
    private void initBorrowDatePopup() {
        borrowDatePopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);

        popupRoot = borrowDatePopupView.findViewById(R.id.parent_account_rl);
        borrowDateCancelView = borrowDatePopupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        borrowDateListView = borrowDatePopupView.findViewById(R.id.lv_borrowndate_pop);
    }

    /**
     * Inflates the repayment-plan popup once; it is filled when the detail link is tapped.
     */
    private void initRepayDetailPopup() {
        repayDetailPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow_repaydetail, null);

        repayDetailRoot = repayDetailPopupView.findViewById(R.id.parent_account_rl_repaydetail);
        repayDetailContainer = repayDetailPopupView.findViewById(R.id.ll_repaydetail);
        dismissView = repayDetailPopupView.findViewById(R.id.iv_dismiss);
        repayDetailListView = repayDetailPopupView.findViewById(R.id.lv_repayDetail_pop);
        allNeedRepayView = repayDetailPopupView.findViewById(R.id.tv_all_needrepay);
        totalInterestView = repayDetailPopupView.findViewById(R.id.tv_allinterest);
    }

    /**
     * Checks that a method and a term are chosen and stops at the first missing one with a toast.
     * Otherwise it copies the amount, the two choices and values from the trial, the order and the
     * loan info into submitParams. Its only caller is the submit button, which showTrialResult
     * enables after a trial.
     */
    private boolean fillSubmitParams() {
        boolean rst = true;
        if (repayTypeCode == null || TextUtils.isEmpty(repayTypeCode)) {
            showToast("请选择还款方式");
            return false;
        } else {
            submitParams.repayType = repayTypeCode;
        }

        if (borrowTerm == null || TextUtils.isEmpty(borrowTerm)) {
            showToast("请选择借款期限");
            return false;
        } else {
            submitParams.loanTerm = borrowTerm;
        }

        // The trimmed text is sent; the caller has already checked the 1000 minimum.
        submitParams.amount = etCreditBorrowAmount.getText().toString().trim();
        submitParams.channel = "18";
        submitParams.loanTermUnit = loanInfo.loanTermUnit;
        submitParams.executeRate = trialData.executeRate;
        submitParams.firstRepayDate = firstRepayDate;
        submitParams.creditId = orderBean.creditId;
        submitParams.productId = orderBean.productId;

        // couponNo is written when present, and cleared otherwise so no earlier value stays in
        // submitParams.
        if (couponNo != null && !couponNo.isEmpty()) {
            submitParams.couponNo = couponNo;
        } else {
            submitParams.couponNo = null;
        }
        return rst;
    }

    /**
     * Content is set before ButterKnife.bind, which needs the views to be present. The popups are
     * inflated here because initListeners attaches listeners to their children.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_borrow);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("借款申请");

        initBorrowDatePopup();
        initRepayDetailPopup();
    }

    /**
     * Wires every listener and ends by starting the loan info request.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCreditBorrowEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses amounts under 1000, then opens the confirm screen with submitParams and
                // an isCredit flag of 1.
                if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showToast("起贷金额为1000");
                    return;
                }
                if (fillSubmitParams()) {
                    EkIntent intent = new EkIntent(CreditBorrowLoanActivity.this, CreditBorrowAffirmActivity.class);
                    intent.putParam(submitParams);
                    intent.putExtra("isCredit", 1);
                    startActivity(intent);
                }
            }
        });

        etCreditBorrowAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit resets the form first. It then either trims an over-limit amount or picks
            // the term choices for the tier that contains the amount.
            @Override
            public void afterTextChanged(Editable s) {
                resetForm();
                if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) > CommonUtil.parseDoubleOrDefault(orderBean.availCreditAmt, 0)) {
                    showToast("输入金额大于可用额度");
                    // Drops the last character: with a limit of 5000, the text 50001 becomes 5000.
                    // setText fires this watcher again with the shorter text.
                    CharSequence txt = s.subSequence(0, s.length() - 1);
                    etCreditBorrowAmount.setText(txt.toString());
                } else {
                    // Tiers are tested in order, with min inclusive and max exclusive, and the
                    // first match wins. With tiers 1000–5000 and 5000–20000, an amount of 5000
                    // falls in the second. When no tier matches, borrowDateOptions keeps its
                    // previous list.
                    if (firstLoanTerm != null && CommonUtil.parseDoubleOrDefault(firstLoanTerm.get("min"), 0) <= CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                            && CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < CommonUtil.parseDoubleOrDefault(firstLoanTerm.get("max"), 0)) {
                        String options = firstLoanTerm.get("value");
                        // Splitting "3,6,12" gives the choices 3, 6 and 12 shown in the term
                        // picker.
                        borrowDateOptions = Arrays.asList(options.split(","));
                    } else if (secondLoanTerm != null && CommonUtil.parseDoubleOrDefault(secondLoanTerm.get("min"), 0) <= CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                            && CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < CommonUtil.parseDoubleOrDefault(secondLoanTerm.get("max"), 0)) {
                        String options = secondLoanTerm.get("value");
                        borrowDateOptions = Arrays.asList(options.split(","));
                    } else if (thirdLoanTerm != null && CommonUtil.parseDoubleOrDefault(thirdLoanTerm.get("min"), 0) <= CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                            && CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < CommonUtil.parseDoubleOrDefault(thirdLoanTerm.get("max"), 0)) {
                        String options = thirdLoanTerm.get("value");
                        borrowDateOptions = Arrays.asList(options.split(","));
                    } else if (fourthLoanTerm != null && CommonUtil.parseDoubleOrDefault(fourthLoanTerm.get("min"), 0) <= CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                            && CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < CommonUtil.parseDoubleOrDefault(fourthLoanTerm.get("max"), 0)) {
                        String options = fourthLoanTerm.get("value");
                        borrowDateOptions = Arrays.asList(options.split(","));
                    } else if (fifthLoanTerm != null && CommonUtil.parseDoubleOrDefault(fifthLoanTerm.get("min"), 0) <= CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                            && CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < CommonUtil.parseDoubleOrDefault(fifthLoanTerm.get("max"), 0)) {
                        String options = fifthLoanTerm.get("value");
                        borrowDateOptions = Arrays.asList(options.split(","));
                    }


                }
            }
        });

        liBorrownDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers refuse amounts under 1000 and close any open popup before showing
                // the shared list.
                CommonUtils.hideKeyboard(CreditBorrowLoanActivity.this);
                if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    Toast.makeText(getApplicationContext(), "起贷金额为1000", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                        PopupHelper.popupWindow.dismiss();
                    }
                    pickerType = 0;
                    // The adapter is rebuilt with the term list and pickerType 0, so item clicks
                    // read borrowDateOptions.
                    pickerAdapter = new RepayMethodAdapter(CreditBorrowLoanActivity.this, R.layout.item_credit_borrowdate_pop, borrowDateOptions, pickerType);
                    borrowDateListView.setAdapter(pickerAdapter);
                    PopupHelper.show(llParent, borrowDatePopupView);
                }

            }
        });

        liRepayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(CreditBorrowLoanActivity.this);
                if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showLongToast("起贷金额为1000");
                    return;
                } else {
                    if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                        PopupHelper.popupWindow.dismiss();
                    }
                    pickerType = 1;
                    // Uses the same popup and list view as the term picker, now backed by the
                    // method codes with pickerType 1.
                    pickerAdapter = new RepayMethodAdapter(CreditBorrowLoanActivity.this, R.layout.item_credit_borrowdate_pop, repayMethods, pickerType);
                    borrowDateListView.setAdapter(pickerAdapter);
                    PopupHelper.show(llParent, borrowDatePopupView);
                }
            }
        });

        // Tapping either popup's background, the cancel text or the close icon dismisses whichever
        // popup PopupHelper holds.
        popupRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        repayDetailRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        borrowDateCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });

        // Records the chosen term or method according to pickerType and closes the popup. Once
        // both are set, it clears the coupon and interest state and runs a fresh coupon-free
        // trial.
        borrowDateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickerType == 0 && borrowDateOptions != null) {
                    borrowTerm = borrowDateOptions.get(position);
                    liBorrownDate.setInfo(borrowTerm + "个月");
                }
                if (pickerType == 1 && repayMethods != null) {
                    repayTypeCode = repayMethods.get(position);
                    // A code with no case here leaves the label unchanged, but repayTypeCode is
                    // still stored.
                    switch (repayTypeCode) {
                        case "8":
                            liRepayType.setInfo("按月到期一次性还本付息");
                            break;
                        case "7":
                            liRepayType.setInfo("按日计息，等额还款");
                            break;
                        case "6":
                            liRepayType.setInfo("到期一次性还本付息");
                            break;
                        case "5":
                            liRepayType.setInfo("随借随还，按月付息，到期还本");
                            break;
                        case "4":
                            liRepayType.setInfo("先息后本");
                            break;
                        case "3":
                            liRepayType.setInfo("等本等息");
                            break;
                        case "2":
                            liRepayType.setInfo("等额本金");
                            break;
                        case "1":
                            liRepayType.setInfo("等额本息");
                            break;
                    }
                }
                PopupHelper.popupWindow.dismiss();
                // With only one of the two choices made, there is nothing to try yet.
                if (borrowTerm == null || repayTypeCode == null) {
                    return;
                }
                // Clearing couponNo makes the next trial fill originalInterest, the base for the
                // saving shown later.
                interestWithCoupon = null;
                originalInterest = null;
                couponNo = null;
                requestTrial();
            }
        });

        tvAllBorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the box with the whole available amount. A value containing a point loses
                // its last three characters, so "8000.00" becomes "8000".
                if (orderBean.availCreditAmt.contains(".")) {
                    etCreditBorrowAmount.setText(orderBean.availCreditAmt.substring(0, orderBean.availCreditAmt.length() - 3));
                } else {
                    etCreditBorrowAmount.setText(orderBean.availCreditAmt);
                }
            }
        });

        // Shows the trial's repayment plans with the total to repay (profit) and the total
        // interest; without a trial it only shows a prompt.
        tvCreditBorrowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repayPlans == null || repayPlans.size() == 0) {
                    showLongToast("请先完成试算");
                    return;
                }

                RepayPlanAdapter adapter = new RepayPlanAdapter(CreditBorrowLoanActivity.this, R.layout.item_credit_borrow_repaydetail, repayPlans);
                repayDetailListView.setAdapter(adapter);
                PopupHelper.show(llParent, repayDetailPopupView);
                allNeedRepayView.setText(trialData.profit);
                totalInterestView.setText("总利息" + trialData.allLeftRepayInterest);
            }
        });


        // Opens the coupon page only when the amount is at least 1000, coupons are available and a
        // term is chosen. The page receives the current interest, rate, amount, product number and
        // term in a PersonInfo. Request code 1 ties its result to onActivityResult.
        liInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showToast("起贷金额为1000");
                    return;
                }
                if (couponData == null || couponData.totalCount == null || couponData.totalCount.isEmpty() || couponData.totalCount.equals("0")) {
                    showToast("无可用的优惠券");
                    return;
                }

                if (borrowTerm == null || TextUtils.isEmpty(borrowTerm)) {
                    showToast("请选择借款期限");
                    return;
                }

                EkIntent intent = new EkIntent(CreditBorrowLoanActivity.this, CreditCouponActivity.class);
                PersonInfo info = new PersonInfo();
                info.code = trialData.allLeftRepayInterest;
                info.description = trialData.executeRate;
                info.note = etCreditBorrowAmount.getText().toString();
                info.name = loanInfo.productNo;
                info.sortOrder = Integer.parseInt(borrowTerm);
                intent.putParam(info);

                startActivityForResult(intent, 1);
            }
        });

        requestLoanInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With an Intent holding "couponsNo", RESULT_CANCELED means a coupon was picked; Back
        // gives no Intent.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            // The returned coupon number re-runs the trial, and handleTrialResult then files the
            // total as interestWithCoupon.
            couponNo = data.getStringExtra("couponsNo");
            requestTrial();
        }
    }

    /**
     * Sets up start-up state: clears the inputs, records this instance, reads the order passed in,
     * and creates the handler and submitParams.
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();
        clearSelection();
        instance = this;
        orderBean = (CrediLoanOderListBean) getSerializableParam();
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every message, including a failed one, hides the loading indicator before it is
                // dispatched.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleTrialResult(msg);
                        break;
                    case 2:
                        handleLoanInfoResult(msg);
                        break;
                    case 3:
                        clearSelection();
                        break;
                    case 4:
                        handleCouponResult(msg);
                        break;
                }
            }
        };

        // One params object per screen is reused on every submit.
        submitParams = new CreditBorrowApplyInfo();
    }

}
