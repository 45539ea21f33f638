/*
 * Serializable record of one transfer between two accounts, with int account types and string
 * status, date and remark.
 */
package com.lornera.jubao.model.transfer;

import java.io.Serializable;

public class TransferRecord implements Serializable {

	/** 转账源账户 */
	public String fromAccount;

	/** 转账目标账户 */
	public String toAccount;

	/** 转账源账户类型 */
	public int fromType;

	/** 转账目标账户类型 */
	public int toType;

	/** 状态 */
	public String status;

	/** 转账日期 */
	public String createdAt;

	/** 备注 */
	public String remark;
}
