/*
 * Gson-mapped product details plus three amount helpers. Each helper multiplies a share count by
 * increaseAmount and returns 0 when increaseAmount is null or not positive, or when the count is
 * zero or missing.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import com.google.gson.annotations.SerializedName;
import com.belvolia.jubao.jinjiao.util.PreciseMath;

import java.util.List;

public class InvProductDetailBean {

    /**
     * Without SerializedName, Gson maps this from a JSON key of the same name.
     */
    public Integer revType;
    @SerializedName("hotKey")
    public String hotKey;
    @SerializedName("id")
    public String id;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("interest")
    public Double interest;
    @SerializedName("items_grade")
    public String itemsGrade;
    @SerializedName("least_amount")
    public Double leastAmount;
    @SerializedName("limit_amount")
    public String limitAmount;
    @SerializedName("ln_period")
    public String lnPeriod;
    /**
     * Primitive, so it is 0 when absent; the detail screen treats values above 0 as a purchase
     * limit.
     */
    @SerializedName("share_limit")
    public int shareLimit;  // 限额
    @SerializedName("rest_shares")
    public int restShares;  // 剩余份额
    /**
     * Boxed, so it stays null when absent, and callers check for null before using it.
     */
    @SerializedName("share_min")
    public Integer shareMin;  // 起投份额
    @SerializedName("increase_amount")
    public Double increaseAmount;  // 递增金额
    @SerializedName("no_invest_amount")
    public String noInvestAmount;
    @SerializedName("repay_mode")
    public String repayMode;
    @SerializedName("repay_date")
    public String repayDate;
    @SerializedName("start_interest_date")
    public String startInterestDate;
    @SerializedName("user_check")
    public String userCheck;
    @SerializedName("annual_income_description")
    public String annualIncomeDescription;
    @SerializedName("detail_url")
    public String detailUrl;
    @SerializedName("risk_assessment")
    public String riskAssessment;
    @SerializedName("activity")
    public List<InvProductActivityBean> activitys;

    /**
     * 最大金额计算公式
     */
    public double getMaxAmount() {
        // shareLimit times increaseAmount, e.g. 50 with increase 100 gives 5000.
        return increaseAmount != null &&
                PreciseMath.compare(increaseAmount, 0) > 0 &&
                shareLimit != 0 ?
                PreciseMath.multiply(shareLimit,increaseAmount) :
                0;
    }

    /**
     * 最小金额计算公式
     */
    public double getMinAmount() {
        // shareMin times increaseAmount, e.g. 10 with increase 100 gives 1000; a null or zero
        // shareMin gives 0.
        return increaseAmount != null &&
                PreciseMath.compare(increaseAmount, 0) > 0 &&
                shareMin != null &&
                shareMin != 0 ?
                PreciseMath.multiply(shareMin,increaseAmount) :
                0;
    }


    /**
     * 订单金额计算公式
     */
    public double getOrderAmount(int perPeriod) {
        // The given share count times increaseAmount, e.g. 14 with increase 100 gives 1400.
        return increaseAmount != null &&
                PreciseMath.compare(increaseAmount, 0) > 0 &&
                perPeriod != 0 ?
                PreciseMath.multiply(perPeriod,increaseAmount) :
                0;
    }
}
