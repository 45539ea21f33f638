package com.lornera.jubao.beans;

import java.util.List;

/**
 * This has the same shape as InvFundDetailBean but no ignoreUnknown on any class.
 */
public class InvFundDetailProfile {
	public FundProductInfoBean product_info;//基金产品相关信息
	public FundPersonalInfoBean person_info;//用户相关信息
	public int id;//基金好产品id
	public List<FundSevenInfoBean> seven_info;//七日的收益
	public List<String> min_max;//历史收益情况

	/**
	 * These inner classes are not static, so creating one needs an enclosing InvFundDetailProfile
	 * instance.
	 */
	public class FundProductInfoBean{
		public String id;//好产品ID
		public String prod_id;//产品ID
		public String name;//产品名称
		public String up_dt;//成立日期
		public String fund_code;//基金代码(汇添富)
		public String seven_day_rate;//七日收益率
		public String mount_million;//万份收益
		public String purchase_amount;//起投金额
		public String crowd;//申购人群（1：个人；2：机构，华夏）
	}

	public class FundPersonalInfoBean{
		public String yd_income;//昨日收益
		public String sum_amount;//总金额
		public String sum_income;//累计收益

	}

	public class FundSevenInfoBean{
		public String Day;//日期
		public String Goal;//七日收益率值
	}
}
