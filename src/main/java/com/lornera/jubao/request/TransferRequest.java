/*
 * Pairs a ProductSummary user with a string amount and a target user.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class TransferRequest {
    public ProductSummary user;
    public String amount;
    public String toUser;
}
