/*
 * Gson-mapped rate tier for a product: a minimum and maximum amount, a rate and an interest value;
 * missing numbers stay 0.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import com.google.gson.annotations.SerializedName;

public class InvStepRevBean {

    @SerializedName("id")
    public String id;
    @SerializedName("invm_proj_id")
    public String productId;
    @SerializedName("min_amount")
    public double minAmt;
    @SerializedName("max_amount")
    public double maxAmt;
    @SerializedName("rate")
    public double rate;
    @SerializedName("perInterest")
    public double interest;
}
