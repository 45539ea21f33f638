/*
 * Carries the four selected menu cell ids sent with each product list request.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import java.io.Serializable;

public class ProductFilter implements Serializable {
    public String annualRevCellId;
    public String amountCellId;
    public String periodCellId;
    public String sortCellId;
}
