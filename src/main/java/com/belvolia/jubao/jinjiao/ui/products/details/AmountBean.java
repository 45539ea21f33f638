/*
 * Carries one nullable Double amount, which the product detail presenter shows only when non-null.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

public class AmountBean{
    //预计收益
    public Double amount;
}
