package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lornera.jubao.model.ProductSummary;

/**
 * Field names double as JSON keys, so renaming one changes the wire name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundBankcardAddRequestBean {
	public String apl_No;//华夏需要
	public String businesstype;//华夏需要
	public String professionCode;//华夏需要
	public String taxResidents;//华夏需要
	public String reallyControlPeople;//华夏需要
	public String address;//华夏需要
	public String reallyBeneficiary;//华夏需要

	public String verifyCode;//华夏需要
	public String mobileno;//银行预留手机号
	public String needCheckMobileNo;//华夏需要
	public String needConfirm;//华夏需要
	public String bank_code;//银行编号
	public String bank_card;//银行卡号
	public ProductSummary uid;//用户ID
	public String version;//华夏需要
	/**
	 * product_id is an int, so it defaults to 0 when unset.
	 */
	public int product_id;//华夏需要
}
