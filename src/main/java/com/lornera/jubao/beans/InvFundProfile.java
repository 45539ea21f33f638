/*
 * Holds a user's fund totals and a list of per-product Content entries; it carries no Jackson
 * annotations, so binding goes by exact field names and the mapper's defaults.
 */
package com.lornera.jubao.beans;

import java.util.List;

public class InvFundProfile {
	public double sum_amount;
	public double yd_income;
	public double sum_income;
	public List<Content> content;

	public static class Content{
		public String id;//好产品ID
		public String prod_id;//产品ID
		public String name;//产品名称
		public String fund_code;//基金代码
		public String seven_day_rate;//七日收益率(汇添富)(华夏)
		public String mount_million;//万份收益(汇添富)(华夏)
		public String purchase_amount;//起投金额
		public String up_dt;//产品更新时间
		public double sum;//持仓总额
		public String crowd;//理财类型（（华夏）1定期，2活期）（EA1个人，EA2机构）
		public double yestoday_income;//昨日收益
		public double all_income;//累计收益数
	}

}
