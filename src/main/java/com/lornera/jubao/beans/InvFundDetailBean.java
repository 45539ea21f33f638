/*
 * Maps a fund detail payload: a product id, a personal summary, product info, a seven-day series
 * and a min_max string list, each nested object bound by field name.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundDetailBean {
	
/**
 * int, so a missing id reads as 0.
 */
public int id;//基金好产品id

	
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FundProductInfoBean{
		public String prod_id;//产品ID
		public String name;//产品名称
		public String up_dt;//成立日期
		public String fund_code;//基金代码(汇添富)
		public String seven_day_rate;//七日收益率
		public String mount_million;//万份收益
		public String purchase_amount;//起投金额
		public String crowd;//申购人群（1：个人；2：机构，华夏）
		public String id;//好产品ID

	}
	
	/**
	 * This and FundPersonalInfoBean lack ignoreUnknown, so unknown keys inside them follow the
	 * mapper's own setting.
	 */
	public static class FundSevenInfoBean{
		public String Day;//日期
		public String Goal;//七日收益率值
	}
	public static class FundPersonalInfoBean{
		public String yd_income;//昨日收益
		public String sum_amount;//总金额
		public String sum_income;//累计收益

	}
	
	//自己的信息
	public FundPersonalInfoBean person_info;
	//产品信息
	public FundProductInfoBean product_info;
	//七天的收益
	public List<FundSevenInfoBean> seven_info;
	//历史收益情况
	public List<String> min_max;
}
