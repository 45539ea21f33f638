/*
 * Serializable request parameters for card income; both amount bounds are nullable Doubles, and
 * the period fields default to zero.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import java.io.Serializable;

public class ProductParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public String token;
    public String productId;
    public int periodCount;
    public int periodType;
    public Double minAmount;
    public Double maxAmount;
}
