/*
 * Holds a fund list together with the account-wide totals for cumulative income, cumulative
 * investment and income already received. Each element of content describes one fund, covering its
 * identifiers, descriptive texts, rates and the holder's position in it. Apart from fundtype,
 * every value is a String, so rates and amounts must be parsed by callers, and fields the source
 * omits stay null. The per-fund class is a non-static inner class, so creating one needs an
 * enclosing FundListParserBean instance.
 */
package com.lornera.jubao.domain;

import java.util.List;

/**
 * 
 * 
 * @description 基金列表Bean
 * 
 * @classpath com.lornera.jubao.domain.FundListParserBean.java
 */
public class FundListParserBean {

	/**
	 * Null until set; an empty list and a missing list are different cases for callers.
	 */
	private List<FundListContentParserBean> content;

	/**
	 * The three totals are strings kept apart from content; nothing here sums the per-fund values
	 * into them or checks that they agree.
	 */
	private String sum_income; // 累计收益
	private String sum_amount; // 累计投资

	private String yd_income;// 已得收益

	public List<FundListContentParserBean> getContent() {
		return content;
	}

	public void setContent(List<FundListContentParserBean> content) {
		this.content = content;
	}

	public String getSum_income() {
		return sum_income;
	}

	public void setSum_income(String sum_income) {
		this.sum_income = sum_income;
	}

	public String getSum_amount() {
		return sum_amount;
	}

	public void setSum_amount(String sum_amount) {
		this.sum_amount = sum_amount;
	}

	public String getYd_income() {
		return yd_income;
	}

	public void setYd_income(String yd_income) {
		this.yd_income = yd_income;
	}

	/**
	 * Non-static inner class; its fields mix fund description, such as fullname, code and risk
	 * level, with holder figures, such as sum and yestoday_income.
	 */
	public class FundListContentParserBean {
		/**
		 * 基金id(标的id),
		 */
		private String id;

		/**
		 * 产品id,
		 */
		private String product_id;

		/**
		 * 基金全称
		 */
		private String fullname;

		/**
		 * 货币
		 */
		private String type;

		/**
		 * 实时快报, 短说明
		 */
		private String short_description;

		/**
		 * 基金代码
		 */
		private String code;

		/**
		 * 理财经理
		 */
		private String jingli;

		/**
		 * 起投金额
		 */
		private String mianzhi;

		/**
		 * 托管行
		 */
		private String tuoguan_man;

		/**
		 * 管理人
		 */
		private String guanli_man;

		/**
		 * 募集状态
		 */
		private String muji_to;

		/**
		 * 利率是否为预期利率,(ture)取预期利率利率,(false)取当前利率
		 */
		private String mubian;

		/**
		 * 目标年化利率年收益率
		 */
		private String yeji;

		/**
		 * 项目状态(value=存续, value1=在建)
		 */
		private String touzi_range;

		/**
		 * 风险等级
		 */
		private String fengxian_pro;

		/**
		 * 转让期 指 x 天
		 */
		private String zhixiao_money;

		/**
		 * 使用目的
		 */
		private String licai_goods;

		/**
		 * 投资策略
		 */
		private String licai_method;

		/**
		 * 期限
		 */
		private String cunqu_pro;

		/**
		 * 收益分配项
		 */
		private String shouyilv;

		/**
		 * 投资门槛
		 */
		private String door;

		/**
		 * 投资禁止
		 */
		private String disable;

		/**
		 * 图片路径
		 */
		private String img_src;

		/**
		 * 资金分类 1货币基金 2定期开放式 3定期基金
		 */
		private int fundtype;
		/**
		 * 7日年化收益
		 */
		private String seven_day_rate;
		/**
		 * 万份收益
		 */
		private String mount_million;

		/**
		 * 在投金额
		 */
		private String sum;
		/**
		 * 昨日收益
		 */
		private String yestoday_income;

		/**
		 * 累计收益
		 */
		private String all_income;

		/**
		 * 已投本金
		 */
		private String purchase_amount;

		/**
		 * Each getter and setter in this class returns or overwrites its field unchanged, with no
		 * trimming, parsing or null checks.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public String getFullname() {
			return fullname;
		}

		public void setFullname(String fullname) {
			this.fullname = fullname;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getShort_description() {
			return short_description;
		}

		public void setShort_description(String short_description) {
			this.short_description = short_description;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getJingli() {
			return jingli;
		}

		public void setJingli(String jingli) {
			this.jingli = jingli;
		}

		public String getMianzhi() {
			return mianzhi;
		}

		public void setMianzhi(String mianzhi) {
			this.mianzhi = mianzhi;
		}

		public String getTuoguan_man() {
			return tuoguan_man;
		}

		public void setTuoguan_man(String tuoguan_man) {
			this.tuoguan_man = tuoguan_man;
		}

		public String getGuanli_man() {
			return guanli_man;
		}

		public void setGuanli_man(String guanli_man) {
			this.guanli_man = guanli_man;
		}

		public String getMuji_to() {
			return muji_to;
		}

		public void setMuji_to(String muji_to) {
			this.muji_to = muji_to;
		}

		/**
		 * mubian is a string that holds a true/false choice between the expected and the current
		 * rate, so callers compare it as text; null matches neither case.
		 */
		public String getMubian() {
			return mubian;
		}

		public void setMubian(String mubian) {
			this.mubian = mubian;
		}

		/**
		 * yeji and seven_day_rate are separate rate strings, and nothing keeps one in step with
		 * the other.
		 */
		public String getYeji() {
			return yeji;
		}

		public void setYeji(String yeji) {
			this.yeji = yeji;
		}

		public String getTouzi_range() {
			return touzi_range;
		}

		public void setTouzi_range(String touzi_range) {
			this.touzi_range = touzi_range;
		}

		public String getFengxian_pro() {
			return fengxian_pro;
		}

		public void setFengxian_pro(String fengxian_pro) {
			this.fengxian_pro = fengxian_pro;
		}

		/**
		 * Holds the transfer period in days as text; callers must parse it before using it as a
		 * number.
		 */
		public String getZhixiao_money() {
			return zhixiao_money;
		}

		public void setZhixiao_money(String zhixiao_money) {
			this.zhixiao_money = zhixiao_money;
		}

		public String getLicai_goods() {
			return licai_goods;
		}

		public void setLicai_goods(String licai_goods) {
			this.licai_goods = licai_goods;
		}

		public String getLicai_method() {
			return licai_method;
		}

		public void setLicai_method(String licai_method) {
			this.licai_method = licai_method;
		}

		public String getCunqu_pro() {
			return cunqu_pro;
		}

		public void setCunqu_pro(String cunqu_pro) {
			this.cunqu_pro = cunqu_pro;
		}

		public String getShouyilv() {
			return shouyilv;
		}

		public void setShouyilv(String shouyilv) {
			this.shouyilv = shouyilv;
		}

		public String getDoor() {
			return door;
		}

		public void setDoor(String door) {
			this.door = door;
		}

		public String getDisable() {
			return disable;
		}

		public void setDisable(String disable) {
			this.disable = disable;
		}

		public String getImg_src() {
			return img_src;
		}

		public void setImg_src(String img_src) {
			this.img_src = img_src;
		}

		/**
		 * The only primitive field here, so an unset fundtype reads as 0, which is none of the
		 * documented categories 1, 2 or 3.
		 */
		public int getFundtype() {
			return fundtype;
		}

		public void setFundtype(int fundtype) {
			this.fundtype = fundtype;
		}

		public String getSeven_day_rate() {
			return seven_day_rate;
		}

		public void setSeven_day_rate(String seven_day_rate) {
			this.seven_day_rate = seven_day_rate;
		}

		public String getMount_million() {
			return mount_million;
		}

		public void setMount_million(String mount_million) {
			this.mount_million = mount_million;
		}

		/**
		 * sum, purchase_amount, all_income and yestoday_income are separate amount strings that
		 * are never derived from one another.
		 */
		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public String getYestoday_income() {
			return yestoday_income;
		}

		public void setYestoday_income(String yestoday_income) {
			this.yestoday_income = yestoday_income;
		}

		public String getAll_income() {
			return all_income;
		}

		public void setAll_income(String all_income) {
			this.all_income = all_income;
		}

		public String getPurchase_amount() {
			return purchase_amount;
		}

		public void setPurchase_amount(String purchase_amount) {
			this.purchase_amount = purchase_amount;
		}

	}

}
