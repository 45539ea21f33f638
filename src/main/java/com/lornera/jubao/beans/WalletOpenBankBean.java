/*
 * One opening branch from a branch list, read from the prcptcd and brabank_name keys. It is
 * Serializable with a fixed version id.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @ClassName: WalletOpenBankBean
 * @Description:
 * 银行卡 -》 开户行列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletOpenBankBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	public String id;
	@JsonProperty("prcptcd")
	public String openBankCode;
	@JsonProperty("brabank_name")
	public String openBankName;

	/**
	 * Shows only the branch name; that is null if it is absent.
	 */
	@Override
	public String toString() {
		return this.openBankName;
	}

}
