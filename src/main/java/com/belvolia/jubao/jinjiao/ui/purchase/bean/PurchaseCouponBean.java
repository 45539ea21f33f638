/*
 * Gson model for one coupon that can be applied to a purchase. Each field is bound to its JSON key
 * by @SerializedName, and implementing Serializable lets it travel in an Intent or Bundle.
 */
package com.belvolia.jubao.jinjiao.ui.purchase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseCouponBean implements Serializable {
    @SerializedName("id") public String id;
    @SerializedName("couponName") public String couponName;
    @SerializedName("couponRuleName") public String couponRuleName;
    @SerializedName("couponInstruct") public String couponInstruct;
    @SerializedName("couponEarnings") public String couponEarnings;
    @SerializedName("couponWelfare") public String couponWelfare;
    @SerializedName("couponDesc") public String couponDesc; // 描述
    @SerializedName("couponStartDate") public String couponStartDate;
    @SerializedName("couponEndDate") public String couponEndDate;
    /**
     * These are primitive ints, so a key missing from the JSON leaves them at 0.
     */
    @SerializedName("couponType") public int couponType;
    @SerializedName("couponStatus") public int couponStatus;
}
