/*
 * Holds one investment record's code, title, integer amount and description, plus a LoanSummary
 * holder.
 */
package com.lornera.jubao.model;

import com.lornera.jubao.model.bean.LoanSummary;

public class InvestRecord {

	public String code;

	public String title;

	public Integer amount;

	public String description;

	public LoanSummary holder;

}
