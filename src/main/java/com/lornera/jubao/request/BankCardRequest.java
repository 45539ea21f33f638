package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

import java.io.Serializable;

/**
 * A card to bind to the wallet (WalletDataRepository.fetchCardBinding).
 */
public class BankCardRequest implements Serializable {

	public String accountName;

	public String accountNum;

	public String bankCode;

	public String bankName;

	public int bankType;

	public String city;

	public String idCard;

	public String openBankName;

	public String province;

	/** the signed-in user: productCode = uid, productName = login token */
	public ProductSummary user;

	public String note;

	public String extra;

	/** the chosen bank's logo and single-payment limit (in ten thousands), kept with the card */
	public String bankLogo;

	public Double singleLimit;
}
