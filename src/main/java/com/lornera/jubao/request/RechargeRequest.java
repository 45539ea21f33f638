/*
 * A serializable recharge payload that ties a ProductSummary user to an order number, amount,
 * channel, remark and token, with the amount kept as a string.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

import java.io.Serializable;

public class RechargeRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    public ProductSummary user;
    public String orderNo;
    public String amount;
    public String channel;
    public String remark;
    public String token;
}
