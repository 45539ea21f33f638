/*
 * Plain holder of a bank's name and code plus one card number.
 */
package com.lornera.jubao.model;

public class BankInfo {

	public String bankName;

	public String bankCode;

	public String cardNo;

}
