/*
 * Holds application, certificate, investor and bank fields plus two flag strings, each bound from
 * JSON by its exact field name.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundHXCodeParseBean {

	public String applicationNo;
	public String certificateNo;
	public String certType;
	public String investorName;
	public String bankCode;
	public String needCheckMobileNo;
	public String needConfirm;
}
