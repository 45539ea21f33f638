/*
 * Pairs a ProductSummary user with a bank name and a card number.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class CardRequest {
    public ProductSummary user;
    public String bankName;
    public String cardNo;
}
