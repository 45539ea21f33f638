/*
 * Server answer to an invest check: pass flag, plus a message shown on refusal.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import com.google.gson.annotations.SerializedName;

public class InvCheckInvestBean {

    @SerializedName("result")
    public boolean result;

    @SerializedName("msg")
    public String msg;
}
