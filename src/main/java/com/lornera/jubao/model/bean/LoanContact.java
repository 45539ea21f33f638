/*
 * Serializable loan contact with name, ID card number and phone, plus a BankCardInfo object.
 */
package com.lornera.jubao.model.bean;

import com.lornera.jubao.model.BankCardInfo;

import java.io.Serializable;

public class LoanContact implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public String idCard;

	public String phone;

	public BankCardInfo contact;

}
