/*
 * Pairs a ProductSummary user with order number, pay type and amount, all held as strings.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class PayRequest {
    public ProductSummary user;
    public String orderNo;
    public String payType;
    public String amount;
}
