/*
 * Gson-mapped title and detail text of one activity entry attached to a product.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import com.google.gson.annotations.SerializedName;

public class InvProductActivityBean {
    @SerializedName("title")
    public String title;
    @SerializedName("detail")
    public String detail;
}
