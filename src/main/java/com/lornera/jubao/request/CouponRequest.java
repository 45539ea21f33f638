/*
 * Pairs a ProductSummary user with nullable integer coupon type, page and status.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class CouponRequest {
    public ProductSummary user;
    public Integer couponType;
    public Integer page;
    public Integer status;
}
