package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 签章确认
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditBorrowConfirmDataBean implements Serializable{
	
	/**
	 * status
	 */
	@JsonProperty("status")
	public boolean status;


}
