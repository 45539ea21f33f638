package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * A bank card of the user, as WalletDataRepository copies it from the depository's card info.
 */
public class BankCardInfo implements Serializable {

	public String accountName;

	public String cardNo;

	public String bankCode;

	public String llBankCode;

	public String mobile;

	public String bankName;

	public int cardId;

	public String city;

	public String province;

	public String bankSite;

	public String siteCode;
}
