/*
 * Serializable pair of a product code and product name, kept as plain strings.
 */
package com.lornera.jubao.model;

import java.io.Serializable;

public class ProductSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 产品号 */
	public String productCode;

	/** 产品名称 */
	public String productName;
}
