/*
 * Holds the full detail of one investment product for its detail page, decoded by Jackson from a
 * single JSON object. Values mix boxed numbers, Floats and strings as the server sends them, and
 * the step_list array is decoded into InvStepRevBean items. Unknown keys are ignored, so the
 * server can add fields without breaking decoding.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvProductDetailBean {
	@JsonProperty(value = "id")
	public String productId;

	@JsonProperty(value = "invm_proj_name")
	public String productName;

	@JsonProperty(value = "ln_period_be")
	public String lnPeriodBe;

	@JsonProperty(value = "can_buy")
	public Integer isProductUseable;// 是否可以购买；0 标识锁定，1 标识可抢购，2 标识可购买

	@JsonProperty(value = "status")
	public Integer status;// 1已投资、2等待认购、3投资中

	@JsonProperty(value = "is_new")
	public Integer isNewCustomer;// 是否为新手标

	// 起投金额
	@JsonProperty(value = "share_amt")
	public Double minAmt;

	/**
	 * 图片地址
	 */
	@JsonProperty(value = "img_url")
	public String imgUrl;

	/**
	 * 发标时间
	 */
	@JsonProperty(value = "publishTime")
	public String bornTime;

	/**
	 * 担保机构
	 */
	@JsonProperty(value = "guar_org")
	public String guranOrg;

	/**
	 * guar_org and guar_org_name go to two separate fields, guranOrg and guarantee.
	 */
	@JsonProperty(value = "guar_org_name")
	public String guarantee;

	@JsonProperty(value = "trust_mode")
	public String trustMode;

	// 信用等级
	@JsonProperty(value = "items_grade")
	public String creditGrade;

	// 利率
	@JsonProperty(value = "interes")
	public Double interest;

	@JsonProperty(value = "ln_shares")
	public Integer lnShares;

	@JsonProperty(value = "rest_shares")
	public Integer restShares;

	/**
	 * share_min and share_limit are boxed, so absent bounds stay null and callers must check them
	 * before unboxing.
	 */
	@JsonProperty(value = "share_min")
	public Integer shareMin;

	@JsonProperty(value = "share_limit")
	public Integer shareLimit;

	/**
	 * 参与活动
	 */
	@JsonProperty(value = "join_activity")
	public String joinActivity;
	/**
	 * 风险审批
	 */
	@JsonProperty(value = "userCheck")
	public String userCheck;

	// 标的借款总额（期限）
	@JsonProperty(value = "ln_amt")
	public Double lnAmt;

	@JsonProperty(value = "ln_period")
	public String lnPeriod;

	@JsonProperty(value = "product_url")
	public String productUrl;

	// 购买说明
	@JsonProperty(value = "buy_descr")
	public String buyDesc;

	@JsonProperty(value = "msg")
	public String disableMsg;

	@JsonProperty(value = "risk_url")
	public String riskUrl;

	/**
	 * 产品原则
	 */
	@JsonProperty(value = "principle")
	public String principle;
	/**
	 * 风险等级
	 */
	@JsonProperty(value = "riskAssessmentLevel")
	public String riskAssessmentLevel;

	@JsonProperty(value = "hotKey")
	public String hotKey;

	/**
	 * The keys productTypt and projectTypt are spelled as the server sends them; correcting them
	 * in the annotation would stop the values from binding.
	 */
	@JsonProperty(value = "productTypt")
	public String productType;

	@JsonProperty(value = "projectTypt")
	public String projectType;
	/**
	 * sale_stat 在售状态
	 */
	@JsonProperty(value = "sale_stat")
	public Integer saleStatus;

	@JsonProperty(value = "specification_url")
	public String specificationUrl;

	@JsonProperty(value = "process_url")
	public String processUrl;

	@JsonProperty(value = "project_risk_url")
	public String projectRiskUrl;

	/**
	 * 是否可赎回
	 */
	@JsonProperty(value = "can_stop")
	public Integer canRedeem;

	/**
	 * 是否可转让
	 */
	@JsonProperty(value = "can_crt")
	public Integer canTransfer;

	/**
	 * 费率类型
	 */
	@JsonProperty(value = "fee_typ")
	public String feeType;

	/**
	 * Float here, while ann_rev is a String in InvMyInvestOrderBean and a primitive float in
	 * InvProductProfileBean, so the same key decodes to different types in each bean.
	 */
	@JsonProperty("ann_rev")
	public Float annRev;

	@JsonProperty("ann_rev_type")
	public Integer revType;

	@JsonProperty(value = "ann_rev_desc")
	public String annRevDesc;

	@JsonProperty(value = "businessType")
	public Integer businessType;
	/**
	 * Key insurance_rate binds to saleRate, the same key that InvProductProfileBean binds to
	 * insurenceRate.
	 */
	@JsonProperty(value = "insurance_rate")
	public Float saleRate;
	@JsonProperty(value = "repay_mode")
	public String repayMode;
	@JsonProperty(value = "repay_date")
	public String repayDate;
	/**
	 * The field name StartDate is capitalised; only the annotation value start_interest_date
	 * matters for binding.
	 */
	@JsonProperty(value = "start_interest_date")
	public String StartDate;
	@JsonProperty(value = "share_amount")
	public Double shareAmt;
	/**
	 * Element order follows the JSON array; a missing key leaves the list null.
	 */
	@JsonProperty(value = "step_list")
	public List<InvStepRevBean> stepList;
}
