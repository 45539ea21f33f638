/*
 * Gson model of one product row. least_amount is read from shareAmount, and boxed fields stay null
 * when their keys are missing.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import com.google.gson.annotations.SerializedName;

public class ProductListBean {
    @SerializedName("id")
    public String id;
    @SerializedName("projectName")
    public String projectName;
    @SerializedName("annualYield")
    public String annualYield;
    @SerializedName("inPeriod")
    public String inPeriod;
    @SerializedName("shareAmount")
    public Double least_amount;
    @SerializedName("project_status")
    public Integer project_status;
}
