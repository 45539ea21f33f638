/*
 * Pairs one investment detail bean with its list of transfer records so both travel together as
 * one Serializable object.
 */
package com.lornera.jubao.model;

import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;

import java.io.Serializable;
import java.util.List;

public class InvestDetailHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	public InvMyInvestDetailBean detail;

	public List<InvMyTransferInfoBean> transfers;

}
