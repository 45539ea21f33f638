/*
 * Serializable holder of one account's type, number, holder name, level and status codes.
 */
package com.lornera.jubao.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {

	public Integer accountType;
	
	public String accountNo;

	public String holderName;

	public Integer level;
	
	public Integer status;

}
