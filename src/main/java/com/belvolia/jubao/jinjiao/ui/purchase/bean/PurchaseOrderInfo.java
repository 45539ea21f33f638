/*
 * Gson model of the checkout response that PurchasePresenter hands to the view and later passes
 * back into pay. It carries the project, its interest and purchase amount, the user's bound bank
 * cards as nested BankInfoBean entries, and the coupons usable for this order.
 */
package com.belvolia.jubao.jinjiao.ui.purchase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderInfo {
    @SerializedName("project_id") public int projectId;
    @SerializedName("project_name") public String projectName;
    @SerializedName("interest") public double interest;
    /**
     * The amount is kept as a String, so any arithmetic has to parse it first.
     */
    @SerializedName("buy_amount") public String buyAmount;
    @SerializedName("bank_info") public List<BankInfoBean> bankInfo;
    /**
     * Filled from "could_coupon" and declared as ArrayList rather than List; a missing key leaves
     * it null.
     */
    @SerializedName("could_coupon") public ArrayList<PurchaseCouponBean> couponList;

    /**
     * One bound bank card; every field except id is a String, including status and card_type.
     */
    public static class BankInfoBean {
        @SerializedName("id") public int id;
        @SerializedName("bank_code") public String bankCode;
        @SerializedName("bank_number") public String bankNumber;
        @SerializedName("true_name") public String trueName;
        @SerializedName("source") public String source;
        @SerializedName("channel_no") public String channelNo;
        @SerializedName("card_type") public String cardType;
        @SerializedName("card_number") public String cardNumber;
        @SerializedName("show_card_number") public String showCardNumber;
        @SerializedName("bank_mobile") public String bankMobile;
        @SerializedName("card_name") public String cardName;
        @SerializedName("status") public String status;
    }
}
