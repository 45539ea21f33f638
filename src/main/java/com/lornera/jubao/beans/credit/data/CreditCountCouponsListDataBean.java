package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 获取邀请数量   可领取优惠券的数量
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCountCouponsListDataBean implements Serializable {

	/**
	 * countCouponsNbr
	 */
	@JsonProperty("countCouponsNbr")
	public Integer countCouponsNbr;
	/**
	 * eventCode
	 */
	@JsonProperty("eventCode")
	public String eventCode;


}
