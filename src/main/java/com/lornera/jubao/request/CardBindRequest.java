/*
 * Pairs a ProductSummary user with a card number and a mobile string.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class CardBindRequest {
    public ProductSummary user;
    public String cardNo;
    public String mobile;
}
