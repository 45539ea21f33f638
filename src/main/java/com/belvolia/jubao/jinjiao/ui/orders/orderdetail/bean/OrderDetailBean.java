/*
 * Holds one order's detail as deserialized by Gson, each public field filled from the JSON key
 * named in its SerializedName annotation. Money amounts, rates and dates arrive as strings and
 * stay as text here, with no parsing or formatting. Status, mode and source codes arrive as ints.
 * The class has no methods and no validation, so callers read the fields directly.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailBean {
    @SerializedName("id")
    public int id;
    @SerializedName("uid")
    public int uid;
    @SerializedName("channel_no")
    public int channelNo;
    @SerializedName("project_id")
    public int projectId;
    /**
     * Gson leaves a primitive int at 0 when its key is missing, so an absent status reads the same
     * as a status of 0.
     */
    @SerializedName("order_status")
    public int orderStatus;
    @SerializedName("order_amount")
    public String orderAmount;
    @SerializedName("actual_pay_amount")
    public String actualPayAmount;
    @SerializedName("repay_mode")
    public int repayMode;
    @SerializedName("request_no")
    public String requestNo;
    @SerializedName("repay_date")
    public String repayDate;
    @SerializedName("has_plan")
    public int hasPlan;
    @SerializedName("start_interest_date")
    public String startInterestDate;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("wait_repay_principal_amount")
    public String waitRepayPrincipalAmount;
    @SerializedName("wait_repay_interest_amount")
    public String waitRepayInterestAmount;
    @SerializedName("already_repay_principal_amount")
    public String alreadyRepayPrincipalAmount;
    @SerializedName("already_repay_interest_amount")
    public String alreadyRepayInterestAmount;
    @SerializedName("interest")
    public String interest;
    @SerializedName("score")
    public String score;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("annualized_rate")
    public String annualizedRate;
    @SerializedName("pay_plan_amount")
    public String payPlanAmount;
    @SerializedName("order_time")
    public String orderTime;
    @SerializedName("ln_period")
    public String lnPeriod;
    @SerializedName("buy_source")
    public int buySource;
    @SerializedName("order_type_name")
    public String orderTypeName;
    /**
     * This is a boxed Double, so a missing or JSON null coupon stays null rather than 0, and
     * callers must check before unboxing.
     */
    @SerializedName("coupon_amount")
    public Double couponAmount;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("channel_name")
    public String channelName;

    @SerializedName("trans_bank_name")
    public String transBankName;
    @SerializedName("trans_match_code")
    public String transMatchCode;
    @SerializedName("trans_bank_account")
    public String transBankAccount;
    @SerializedName("order_share")
    public String orderShare;
    @SerializedName("pay_card_no")
    public String payCardNo;
    @SerializedName("repay_description_pdf")
    public String repayDescriptionPdf;
    /**
     * Gson matches key names exactly, so this field is filled only from the mixed-case key
     * how_Transfer.
     */
    @SerializedName("how_Transfer")
    public String howTransfer;

    @SerializedName("bank_name")
    public String bankName;
}
