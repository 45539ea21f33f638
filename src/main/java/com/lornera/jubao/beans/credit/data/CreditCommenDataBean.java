package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 判断是否话费充值或首页信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCommenDataBean {


	/**
	 * True 话费充值 false 不是话费
	 */
	@JsonProperty("status")
	public boolean status;
	/**
	 * repayDayAfter	第一个还款日
	 */
	@JsonProperty("repayDayAfter")
	public Integer repayDayAfter;
	/**
	 * 第一个还款日
	 */
	@JsonProperty("repayDayNow")
	public Integer repayDayNow;
	/**
	 * 判断是否是班理的数据 true 新生向导  false 办理
	 */
	@JsonProperty("isGroup")
	public boolean isGroup;
	/**
	 * 判断是否显示广告 true 是 false 否
	 */
	@JsonProperty("adsOnoff")
	public boolean adsOnoff;

}
