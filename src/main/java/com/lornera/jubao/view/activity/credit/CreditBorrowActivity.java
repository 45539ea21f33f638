/*
 * Drives a loan-application form. Each resume fetches the product, whose config sets the amount
 * hint, the daily-rate line, up to five amount ranges with their allowed terms, and the repayment
 * methods. Typing an amount picks the term list of the matching range. Once a term and a repayment
 * method are chosen in one shared popup, a repayment trial runs; its reply triggers a coupon
 * query, and only that reply fills the interest line and first-payment text and enables submit.
 * Background replies return on the static handler as messages 1, 2 and 4, and submit copies the
 * choices into applyInfo for the confirmation screen.
 */
package com.lornera.jubao.view.activity.credit;

import static com.lornera.jubao.util.CommonUtil.formatAmount;
import static com.lornera.jubao.util.CommonUtil.formatDecimalFloor;
import static com.lornera.jubao.util.CommonUtil.parseDoubleOrDefault;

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
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.beans.credit.CreditBorrowTrialBean;
import com.lornera.jubao.beans.credit.CreditQueryDataListBean;
import com.lornera.jubao.beans.credit.CreditRepayPlanListBean;
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditgetCouponListBean;
import com.lornera.jubao.beans.credit.CreditqueryProductListBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowTrialDataBean;
import com.lornera.jubao.beans.credit.data.CreditgetCouponDataBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.credit.model.CouponRequest;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.credit.model.PersonInfo;
import com.lornera.jubao.view.adapter.credit.RepayMethodAdapter;
import com.lornera.jubao.view.adapter.credit.RepayPlanAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreditBorrowActivity extends TitleBarActivity {
    /**
     * Static and public, so code outside this instance can post to it. It is created in
     * afterInitViews and set to null in onDestroy, so a later instance replaces an earlier one's
     * handler.
     */
    public static ActivityHandler handler;
    /**
     * Up to five amount ranges from the product's loanTerm JSON. Each is a map with the keys min,
     * max and value, where value holds comma-separated month counts. Slots the list does not fill
     * keep their previous value, which is null on a fresh instance.
     */
    private Map<String,String> termRangeFirst;
    private Map<String,String> termRangeSecond;
    private Map<String,String> termRangeThird;
    private Map<String,String> termRangeFourth;
    private Map<String,String> termRangeFifth;

    private List<Map<String,String>> loanTermList;
    /**
     * Repayment method codes parsed from the repayMethod JSON; the popup item click turns codes 1
     * to 8 into labels.
     */
    private List<String> repayMethods;
    /**
     * Term choices of the range that holds the current amount. The list keeps its old content when
     * no range matches, because resetBorrowState does not clear it.
     */
    private List<String> borrowDateOptions;
    private List<CreditRepayPlanListBean> repayPlanList;
    /**
     * A trial runs only once both selections are set, and both are cleared whenever the amount
     * changes.
     */
    private String selectedRepayType;
    private String selectedBorrowMonths;
    private String dailyRateText;
    /**
     * Formatted repayDay of the first plan entry of the last trial, copied into applyInfo on
     * submit.
     */
    private String firstRepayDate;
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
    private View datePopupView;
    private RelativeLayout popupParent;
    private TextView tvPopupCancel;
    private ListView lvBorrowDatePopup;
    private RepayMethodAdapter popupAdapter;
    private CreditBorrowTrialDataBean<CreditRepayPlanListBean> trialData;
    /**
     * Holds 0 while the shared list popup shows term choices and 1 while it shows repayment
     * methods; the item click reads it to decide which list the tapped position indexes.
     */
    private int popupType;
    private View repayDetailPopupView;
    private RelativeLayout repayDetailParent;
    private LinearLayout repayDetailContainer;
    private ListView repayDetailListView;
    private ImageView ivDismiss;
    private TextView tvAllNeedRepay;
    private TextView tvAllInterest;
    private CreditBorrowApplyInfo applyInfo;
    private final CreditApi apiService = ServiceFactory.getCreditService();
    private CreditqueryProductListBean productInfo;
    /**
     * Coupon number picked on the coupon screen. When it is null or empty, the trial runs without
     * a coupon.
     */
    private String couponNo;
    private CouponRequest trialRequest;
    /**
     * Interest of a trial run with couponNo set; a non-empty value tells showInterest that a
     * coupon is applied.
     */
    private String couponInterest;
    /**
     * Interest of the last trial run without a coupon, kept as the baseline for the discount shown
     * in showInterest.
     */
    private String originalInterest;
    /**
     * Reply of the coupon query; its totalCount decides the interest label and whether liInterest
     * opens the coupon screen.
     */
    private CreditgetCouponDataBean<CreditgetCouponListBean> couponData;

    public CreditBorrowActivity(){
        // Registers this instance with the application object at construction, before any
        // lifecycle callback runs.
        EkApp.getInstance().addActivity(this);
    }

    /**
     * Runs a repayment trial for the entered amount, chosen term, repay type and the current
     * couponNo. The result comes back on handler as message 1. Loading is shown once the minimum
     * check passes, and only handler hides it.
     */
    private void requestTrial() {
        // Text that fails to parse counts as 0, so empty or non-numeric input also stops here
        // without sending a request.
        if(parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)<1000){
            showToast("起贷金额为1000");
            return;
        }
        showLoading();
        String s = productInfo.loanTermUnit;


        DataLoader loader = new DataLoader<CreditBorrowTrialBean,String>() {
            @Override
            public LoadResult<CreditBorrowTrialBean> load(String params) {
                // Runs on the background task. Integer.parseInt needs selectedBorrowMonths to be a
                // plain number, and the amount is read from the field when the task runs, not when
                // requestTrial was called.
                return apiService.trialBorrow(productInfo.productId, Integer.parseInt(selectedBorrowMonths),etCreditBorrowAmount.getText().toString(),selectedRepayType,getAppUser().owner.userId,productInfo.productConfigPojo.get(0).productCombinationTypeCode,productInfo.creditId,couponNo);
            }
        };
        // The empty string is the load parameter, which this loader ignores.
        new AsyncTaskRunner<CreditBorrowTrialBean, String>(handler, "").execute(loader, 1);
    }
    private void queryProducts(){
        DataLoader loader = new DataLoader<CreditQueryDataListBean,String>() {
            @Override
            public LoadResult<CreditQueryDataListBean> load(String params) {
                // The reply arrives as message 2, and onProductResult keeps only the first entry
                // of its list.
                return apiService.queryDataList(getAppUser().groupName, CommonUtil.getDeviceId(),0,1);
            }
        };
        new AsyncTaskRunner<CreditBorrowTrialBean, String>(handler, "").execute(loader, 2);

    }

    /**
     * Runs once after each successful trial. The reply arrives as message 4, and only then does
     * onCouponResult render the interest and enable submit.
     */
    private void requestCoupon() {
        CouponRequest request = buildTrialRequest();
        DataLoader couponLoader = new DataLoader<CreditgetCouponBean,CouponRequest>() {
            @Override
            public LoadResult<CreditgetCouponBean> load(CouponRequest request) {
                return apiService.getCoupon(request);
            }
        };
        new AsyncTaskRunner<CreditgetCouponBean, CouponRequest>(handler, request).execute(couponLoader, 4);
    }
    /**
     * Builds the coupon query request, sets only userId and the two code fields, and also keeps
     * the request in trialRequest.
     */
    private CouponRequest buildTrialRequest() {
        trialRequest = new CouponRequest();
        trialRequest.userId = getAppUser().owner.userId;
        trialRequest.marketStatusCode = "0";
        trialRequest.type = "0";
        return trialRequest;
    }

    /**
     * Runs for every product reply, so the hint, rate line, ranges and methods are refreshed on
     * each resume.
     */
    private void parseProductConfig(){
        etCreditBorrowAmount.setHint("最高可借"+formatDecimalFloor(productInfo.availCreditAmt)+"元");
        BigDecimal dailyInterestRate = productInfo.productConfigPojo.get(0).fixedRate;
        // Example: a fixedRate of 0.05 gives "0.0500%" here, and the next statement gives 0.05 ×
        // 1000 / 100 = 0.50, the interest on 1000 for one day. fixedRate is therefore used as a
        // percentage.
        dailyRateText = dailyInterestRate.setScale(4, BigDecimal.ROUND_HALF_UP).toString() + "%";
        String interestOneDayText = dailyInterestRate.multiply(new BigDecimal(1000)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
        tvInterest.setText("日利率"+dailyRateText+"(1千元借1天，利息仅"+formatDecimalFloor(interestOneDayText)+"元)");
        String s = productInfo.productConfigPojo.get(0).loanTerm;
        Gson gson = new Gson();
        // loanTerm holds a JSON array of objects, and each object becomes a string map.
        loanTermList=gson.fromJson(s, new TypeToken<List<Map<String,String>>>(){}.getType());
        // Copies each list entry into its own range field. A list with no entries or more than
        // five entries matches no case and assigns nothing.
        switch (loanTermList.size()){
            case 1:
                termRangeFirst = loanTermList.get(0);
                break;
            case 2:
                termRangeFirst = loanTermList.get(0);
                termRangeSecond=loanTermList.get(1);
                break;
            case 3:
                termRangeFirst = loanTermList.get(0);
                termRangeSecond=loanTermList.get(1);
                termRangeThird=loanTermList.get(2);
                break;
            case 4:
                termRangeFirst = loanTermList.get(0);
                termRangeSecond=loanTermList.get(1);
                termRangeThird=loanTermList.get(2);
                termRangeFourth=loanTermList.get(3);
                break;
            case 5:
                termRangeFirst = loanTermList.get(0);
                termRangeSecond=loanTermList.get(1);
                termRangeThird=loanTermList.get(2);
                termRangeFourth=loanTermList.get(3);
                termRangeFifth=loanTermList.get(4);
                break;
        }
        repayMethods= gson.fromJson(productInfo.productConfigPojo.get(0).repayMethod, new TypeToken<List<String>>(){}.getType());

    }


    private void onTrialResult(Message message){
        // The cast relies on message 1 carrying a trial result.
        LoadResult<CreditBorrowTrialBean> result = (LoadResult<CreditBorrowTrialBean>) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        // Needs at least one plan entry, because get(0) is read here and again in showInterest.
        trialData = result.data.data;
        repayPlanList = trialData.repayPlanList;
        firstRepayDate = CommonUtils.formatTimestamp(String.valueOf(repayPlanList.get(0).repayDay), "");
        // Which field receives the interest depends on whether this trial carried a coupon. For
        // example, a first trial stores 120.00 in originalInterest, a later coupon trial stores
        // 100.00 in couponInterest, and showInterest then shows the difference of 20.
        if (couponNo!=null&&!couponNo.isEmpty()){
            couponInterest = trialData.allLeftRepayInterest;
        }else{
            originalInterest = trialData.allLeftRepayInterest;
        }
        // A successful trial always chains into the coupon query, and the screen is updated only
        // after that reply.
        requestCoupon();
    }


    /**
     * The parameter shadows the field but holds the same object, since onCouponResult passes
     * trialData.
     */
    private void showInterest(CreditBorrowTrialDataBean<CreditRepayPlanListBean> trialData){
        if (couponInterest!=null && !couponInterest.isEmpty()){
            // This branch needs originalInterest from an earlier coupon-free trial, because
            // Double.parseDouble throws on null. The popup item click clears both interests
            // together so they stay in step.
            double interest = Double.parseDouble(originalInterest);
            double cInterest = Double.parseDouble(couponInterest);
            double preferential = interest-cInterest;
            liInterest.setInfo(trialData.allLeftRepayInterest+"（已优惠"+formatAmount(preferential)+"）元");
        }else if (couponData.totalCount!=null && !couponData.totalCount.isEmpty() && !couponData.totalCount.equals("0")){
            Spanned spanned = Html.fromHtml(String.format("<font color=\"red\">%s</font>元", couponData.totalCount));
            liInterest.setInfo(trialData.allLeftRepayInterest+"（可用优惠券）"+spanned+"张");
        }else{
            liInterest.setInfo(trialData.allLeftRepayInterest+"（无可用的优惠券）");
        }

        // The first installment's principal and interest add up to the first payment. For example,
        // 1000.00 and 15.50 give 1015.5, which is shown through formatAmount and stored in
        // applyInfo as the raw string "1015.5".
        double firstRepayPrincipal = parseDoubleOrDefault(repayPlanList.get(0).leftRepayPrincipal, 0);
        double firstRepayInterest = parseDoubleOrDefault(repayPlanList.get(0).leftRepayInterest, 0);

        tvCreditBorrowDetail.setVisibility(View.VISIBLE);
        // This is the only place the submit button is enabled; resetBorrowState and resetForm
        // disable it again.
        btnCreditBorrowEnter.setEnabled(true);
        tvCreditFirstBorrow.setVisibility(View.VISIBLE);
        tvCreditFirstBorrow.setText("首次需还" + formatAmount(firstRepayPrincipal + firstRepayInterest) + "元(" + CommonUtils.formatTimestamp(String.valueOf(repayPlanList.get(0).repayDay), "") + ")");
        applyInfo.firstRepayAmount = "" + (firstRepayPrincipal + firstRepayInterest);
    }

    private void onProductResult(Message message){
        LoadResult<CreditQueryDataListBean> result = (LoadResult<CreditQueryDataListBean>) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        // Only the first product of the reply is used, so the list must not be empty.
        productInfo = result.data.data.dataList.get(0);

        parseProductConfig();
    }

    private void onCouponResult(Message message) {
        LoadResult<CreditgetCouponBean> result = (LoadResult<CreditgetCouponBean>) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        couponData = result.data.data;
        // The trial is rendered only here, so a failed coupon query leaves the interest line empty
        // and the submit button disabled.
        showInterest(trialData);
    }
    @Override
    public void initViews() {
        // The layout has to be set before ButterKnife.bind, which looks up every @BindView id in
        // it. The popup views are inflated separately afterwards.
        setContentView(R.layout.activity_credit_borrow);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("借款申请");
        initBorrowDatePopup();
        initRepayDetailPopup();

    }
    private void initBorrowDatePopup(){
        // Inflated once and reused for both the term list and the repayment method list, each time
        // handed to PopupHelper.show together with llParent.
        datePopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow,null);
        popupParent = (RelativeLayout) datePopupView.findViewById(R.id.parent_account_rl);
        tvPopupCancel = (TextView) datePopupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        lvBorrowDatePopup = (ListView) datePopupView.findViewById(R.id.lv_borrowndate_pop);
    }
    private void initRepayDetailPopup(){
        // Inflated once for the repayment-plan popup; its list and totals are filled on each click
        // of tvCreditBorrowDetail.
        repayDetailPopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow_repaydetail,null);
        repayDetailParent = (RelativeLayout) repayDetailPopupView.findViewById(R.id.parent_account_rl_repaydetail);
        repayDetailContainer = (LinearLayout)repayDetailPopupView.findViewById(R.id.ll_repaydetail);
        ivDismiss = (ImageView) repayDetailPopupView.findViewById(R.id.iv_dismiss);
        repayDetailListView = (ListView) repayDetailPopupView.findViewById(R.id.lv_repayDetail_pop);
        tvAllNeedRepay = (TextView) repayDetailPopupView.findViewById(R.id.tv_all_needrepay);
        tvAllInterest = (TextView) repayDetailPopupView.findViewById(R.id.tv_allinterest);
    }
    /**
     * Runs on every amount change. It clears selections, labels and all coupon state so that a
     * trial for an earlier amount cannot be submitted, but it keeps the typed amount.
     */
    private void resetBorrowState(){
        liBorrownDate.setInfo("");
        liRepayType.setInfo("");
        liInterest.setInfo("");
        tvCreditBorrowDetail.setVisibility(View.GONE);
        btnCreditBorrowEnter.setEnabled(false);
        tvCreditFirstBorrow.setVisibility(View.GONE);
        selectedRepayType = null;
        selectedBorrowMonths = null;
        couponInterest=null;
        originalInterest=null;
        couponNo=null;
        couponData=null;
    }
    /**
     * Clears the amount as well but leaves coupon state alone. Once the watcher is registered,
     * clearing non-empty text fires it, and it then runs resetBorrowState.
     */
    private void resetForm(){
        etCreditBorrowAmount.getText().clear();
        liBorrownDate.setInfo("");
        liRepayType.setInfo("");
        liInterest.setInfo("");
        tvCreditBorrowDetail.setVisibility(View.GONE);
        btnCreditBorrowEnter.setEnabled(false);
        tvCreditFirstBorrow.setVisibility(View.GONE);

        selectedRepayType = null;
        selectedBorrowMonths = null;
    }
    private boolean validateAndFillRequest() {
        // Checks the repayment method before the term and fills applyInfo as it goes, so when the
        // term check fails repayType has already been written. The amount is not checked here; the
        // submit click checks it first.
        if(selectedRepayType==null || TextUtils.isEmpty(selectedRepayType) ){
            showToast("请选择还款方式");
            return false;
        }
        applyInfo.repayType = selectedRepayType;
        if(selectedBorrowMonths==null || TextUtils.isEmpty(selectedBorrowMonths)){
            showToast("请选择借款期限");
            return false;
        }
        applyInfo.loanTerm = selectedBorrowMonths;
        applyInfo.amount = etCreditBorrowAmount.getText().toString().trim();
        applyInfo.channel = "18";
        // The remaining values come from the product and the last trial, so productInfo and
        // trialData must both be set. That holds whenever the submit button is enabled.
        applyInfo.loanTermUnit = productInfo.loanTermUnit;
        applyInfo.executeRate = trialData.executeRate;
        applyInfo.productCombinationTypeCode = productInfo.productConfigPojo.get(0).productCombinationTypeCode;
        applyInfo.firstRepayDate=firstRepayDate;
        applyInfo.creditId = productInfo.creditId;
        applyInfo.productId =productInfo.productId;
        if (couponNo!=null&&!couponNo.isEmpty()){
            applyInfo.couponNo=couponNo;
        }
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the coupon screen started from liInterest; a picked coupon comes back
        // with RESULT_CANCELED and an Intent (Back gives no Intent). A new trial then runs with the
        // coupon so its interest lands in couponInterest.
        if (requestCode == 1&&resultCode==RESULT_CANCELED&&data!=null) {
            couponNo = data.getStringExtra("couponsNo");
            requestTrial();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field so that later code reading it finds null instead of this
        // destroyed screen's handler.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the product on every resume, including returns from the coupon and confirmation
        // screens, so the limit and terms follow the latest data. The product reply hides the
        // loading shown here.
        showLoading();
        queryProducts();

    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // resetForm runs before the handler exists, and it touches only views and fields.
        resetForm();
        // Each case casts msg.obj to its own result type, so the what codes must match the execute
        // calls. Message 3 is never sent from this class, but because the field is public and
        // static, code elsewhere can post it to clear the form.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {

                hideLoading();
                switch (msg.what) {
                    case 1:
                        onTrialResult(msg);
                        break;
                    case 2:
                        onProductResult(msg);
                        break;
                    case 3:
                        resetForm();
                        break;
                    case 4:
                        onCouponResult(msg);
                }
            }
        };
        // applyInfo lives as long as the screen and is filled by showInterest and
        // validateAndFillRequest.
        applyInfo = new CreditBorrowApplyInfo();
    }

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
                // The minimum is checked again here because validateAndFillRequest does not look
                // at the amount.
                if (parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showToast("起贷金额为1000");
                }else if (validateAndFillRequest()){
                    EkIntent intent = new EkIntent(CreditBorrowActivity.this, CreditBorrowAffirmActivity.class);
                    intent.putParam(applyInfo);
                    intent.putExtra("isCredit", 0);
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

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit invalidates earlier selections and trial output, so each change
                // starts from a blank state.
                resetBorrowState();

                // pick the loan term options of the amount range that contains the input
                if (parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) > parseDoubleOrDefault(productInfo.availCreditAmt, 0)) {
                    showToast("输入金额大于可用额度");
                    // Drops the last typed character. For example, with a limit of 5000, the input
                    // 50001 becomes 5000; setText fires this watcher again, which then checks the
                    // shortened value.
                    CharSequence sequence = editable.subSequence(0, editable.length() - 1);
                    etCreditBorrowAmount.setText(sequence.toString());

                } else if (parseDoubleOrDefault(termRangeFirst.get("min"), 0) <= parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0)
                        && parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0) < parseDoubleOrDefault(termRangeFirst.get("max"),0)) {
                    // Each range includes min and excludes max, except the fifth, which also
                    // includes max. For example, with ranges 1000–5000 and 5000–10000, an amount
                    // of 5000 goes to the second. termRangeFirst is read without a null check, so
                    // the product data must define at least one range.
                    String s = termRangeFirst.get("value");
                    borrowDateOptions=Arrays.asList(s.split(","));
                }else if(termRangeSecond!=null &&  parseDoubleOrDefault(termRangeSecond.get("min"), 0) <= parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)
                        && parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)<parseDoubleOrDefault(termRangeSecond.get("max"),0)){
                    String s = termRangeSecond.get("value");
                    borrowDateOptions=Arrays.asList(s.split(","));
                }else if(termRangeThird!=null && parseDoubleOrDefault(termRangeThird.get("min"), 0) <= parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)
                        && parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)<parseDoubleOrDefault(termRangeThird.get("max"),0)){
                    String s = termRangeThird.get("value");
                    borrowDateOptions=Arrays.asList(s.split(","));
                }else if(termRangeFourth!=null && parseDoubleOrDefault(termRangeFourth.get("min"), 0) <= parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)
                        && parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)<parseDoubleOrDefault(termRangeFourth.get("max"),0)){
                    String s = termRangeFourth.get("value");
                    borrowDateOptions=Arrays.asList(s.split(","));
                }else if(termRangeFifth!=null && parseDoubleOrDefault(termRangeFifth.get("min"), 0) <= parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)
                        && parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(),0)<=parseDoubleOrDefault(termRangeFifth.get("max"),0)){
                    String s = termRangeFifth.get("value");
                    borrowDateOptions=Arrays.asList(s.split(","));
                }
            }
        });
        liBorrownDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(CreditBorrowActivity.this);
                if (parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    Toast.makeText(getApplicationContext(), "起贷金额为1000", Toast.LENGTH_SHORT).show();
                }else{
                    // Both pickers share PopupHelper's single static popupWindow, so any popup
                    // already showing is dismissed before new content is shown.
                    if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing())
                        PopupHelper.popupWindow.dismiss();
                    popupType=0;
                    // A new adapter is built on each open; popupType tells it which kind of list
                    // it shows.
                    popupAdapter = new RepayMethodAdapter(CreditBorrowActivity.this, R.layout.item_credit_borrowdate_pop, borrowDateOptions,popupType);
                    lvBorrowDatePopup.setAdapter(popupAdapter);
                    PopupHelper.show(llParent, datePopupView);
                }
            }
        });
        liRepayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(CreditBorrowActivity.this);
                if (parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showLongToast("起贷金额为1000");
                }else{
                    if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing())
                        PopupHelper.popupWindow.dismiss();
                    popupType=1;
                    popupAdapter = new RepayMethodAdapter(CreditBorrowActivity.this, R.layout.item_credit_borrowdate_pop, repayMethods,popupType);
                    lvBorrowDatePopup.setAdapter(popupAdapter);
                    PopupHelper.show(llParent, datePopupView);
                }
            }
        });
        popupParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on either backdrop, the cancel text and the close icon all dismiss the
                // shared popup, whichever one is showing.
                PopupHelper.popupWindow.dismiss();
            }
        });
        repayDetailParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        tvPopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        lvBorrowDatePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the popup was last opened with, as recorded
                // in popupType.
                if (popupType==0){
                    if (borrowDateOptions != null) {
                        selectedBorrowMonths = borrowDateOptions.get(position);
                        liBorrownDate.setInfo(selectedBorrowMonths + "个月");
                    }
                }
                if (popupType==1){
                    if (repayMethods != null) {
                        selectedRepayType = repayMethods.get(position);
                        // Codes outside 1 to 8 still become selectedRepayType but leave the label
                        // unchanged.
                        switch (selectedRepayType) {
                            case "1":
                                liRepayType.setInfo("等额本息");
                                break;
                            case "2":
                                liRepayType.setInfo("等额本金");
                                break;
                            case "3":
                                liRepayType.setInfo("等本等息");
                                break;
                            case "4":
                                liRepayType.setInfo("先息后本");
                                break;
                            case "5":
                                liRepayType.setInfo("随借随还，按月付息，到期还本");
                                break;
                            case "6":
                                liRepayType.setInfo("一次性还本付息");
                                break;
                            case "7":
                                liRepayType.setInfo("按日计息，等额还款");
                                break;
                            case "8":
                                liRepayType.setInfo("按月到期一次性还本付息");
                                break;

                        }
                    }
                }
                PopupHelper.popupWindow.dismiss();
                // Once both choices exist, changing either one reruns the trial. Coupon state is
                // cleared first so the new result is stored as originalInterest, the coupon-free
                // baseline.
                if (selectedBorrowMonths != null && selectedRepayType != null) {
                    couponInterest=null;
                    originalInterest=null;
                    couponNo=null;
                    requestTrial();
                }
            }
        });
        tvAllBorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the limit has a decimal point, its last three characters are cut off, so
                // "5000.00" becomes "5000". The resulting setText runs the amount watcher.
                if (productInfo.availCreditAmt.contains(".")){
                etCreditBorrowAmount.setText(productInfo.availCreditAmt.substring(0,productInfo.availCreditAmt.length()-3));}
                else {
                    etCreditBorrowAmount.setText(productInfo.availCreditAmt);
                }
            }
        });

        tvCreditBorrowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repayPlanList is filled by the last successful trial and is not cleared by
                // either reset, but this text is hidden until a trial has been shown.
                if(repayPlanList==null||repayPlanList.size()==0){
                    showLongToast("请先完成试算");
                }else{
                    RepayPlanAdapter loader = new RepayPlanAdapter(CreditBorrowActivity.this, R.layout.item_credit_borrow_repaydetail, repayPlanList);
                    repayDetailListView.setAdapter(loader);
                    PopupHelper.show(llParent, repayDetailPopupView);
                    // The total to repay comes from profit and the total interest from
                    // allLeftRepayInterest, both from the last trial.
                    tvAllNeedRepay.setText(trialData.profit);
                    tvAllInterest.setText("总利息"+trialData.allLeftRepayInterest);
                }
            }
        });

        liInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parseDoubleOrDefault(etCreditBorrowAmount.getText().toString(), 0) < 1000) {
                    showToast("起贷金额为1000");
                }else if(couponData==null||couponData.totalCount==null||couponData.totalCount.isEmpty()||couponData.totalCount.equals("0")) {
                    showToast("无可用的优惠券");
                }else{
                    EkIntent intent = new EkIntent(CreditBorrowActivity.this, CreditCouponActivity.class);
                    PersonInfo personInfo = new PersonInfo();
                    // PersonInfo carries the trial interest, the execute rate, the amount, the
                    // product number and the term in its code, description, note, name and
                    // sortOrder fields. The screen is started with request code 1, which
                    // onActivityResult handles.
                    personInfo.code = trialData.allLeftRepayInterest;
                    personInfo.description =trialData.executeRate;
                    personInfo.note=etCreditBorrowAmount.getText().toString();
                    personInfo.name = productInfo.productNo;
                    personInfo.sortOrder=Integer.parseInt(selectedBorrowMonths);
                    intent.putParam(personInfo);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

}
