/*
 * A serializable order payload whose getPayableAmount derives the amount due from price, coupon
 * and rebate; businessType is bound to the JSON key of the same name.
 */
package com.lornera.jubao.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.model.ProductSummary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public ProductSummary user;
    public String orderNo;
    public int orderType;
    public String title;
    public int quantity;
    public Double amount;
    public int payType;
    public Double price;
    public Double discount;
    public Double couponAmount;
    public Double rebate;
    public int status;
    @JsonProperty("businessType")
    public Integer businessType;
    public boolean paid;
    public String note;

    /**
     * price must be non-null because it is unboxed first. Coupon and rebate are subtracted only
     * when they are non-null and positive, and a negative total is clamped to zero. Example: price
     * 100, coupon 30 and rebate 80 give 70, then -10, which is returned as 0.0. amount and
     * discount play no part.
     */
    public double getPayableAmount() {
        double total = price;
        if (couponAmount != null&&BigDecimalUtil.compareDoubles(couponAmount,0.0)>0)
            total = BigDecimalUtil.subtract(total,couponAmount);
        if (rebate != null&&BigDecimalUtil.compareDoubles(rebate,0.0)>0)
            total = BigDecimalUtil.subtract(total,rebate);
        return total<0.0? 0.0: total;
    }
}
