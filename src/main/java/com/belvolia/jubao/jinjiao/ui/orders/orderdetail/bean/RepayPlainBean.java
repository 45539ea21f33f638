/*
 * Holds one repayment plan entry mapped by Gson. repaymentStatus is boxed, so it stays null when
 * its key is missing.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean;

import com.google.gson.annotations.SerializedName;

public class RepayPlainBean {
    public RepayPlainBean() {

    }

    @SerializedName("cash")
    public String cash;
    @SerializedName("repaymentStatus")
    public Integer repaymentStatus;
    @SerializedName("status")
    public String status;
    @SerializedName("time")
    public String time;

    @SerializedName("title")
    public String title;
}
