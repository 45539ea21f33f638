/*
 * Selectable repayment summary: principal, interest, balance and penalty totals together with the
 * list of individual repayment record beans.
 */
package com.lornera.jubao.model.bean;

import com.lornera.jubao.beans.loan.LoanBorrowRepayRecordItemBean;
import com.lornera.jubao.model.SelectableBean;

import java.util.List;

public class LoanRepayStats extends SelectableBean {

	private static final long serialVersionUID = 1L;

	public Double principal;

	public Double interest;

	public Double balance;

	public Double penalty;

	public List<LoanBorrowRepayRecordItemBean> repayRecords;

}
