/*
 * Holds the full detail of one investment order, decoded by Jackson from a JSON object. Each
 * public field is bound to the key named in its annotation. There are no methods: the mapper fills
 * the fields and callers read them. Nested arrays reuse sibling beans (InvAgreementBean,
 * InvMyTransRecordBean and InvMyInvestMonthDetailBean), so one decode builds the whole order tree.
 * Boxed fields stay null when their key is absent, while the few primitives read as zero.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Keys the class does not declare are skipped, so a server response with extra fields still
 * decodes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestDetailBean implements Serializable {

	/**
	 * Fixed serialization version, so Java serialization does not derive one from the field
	 * layout.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 订单id
	 */
	@JsonProperty(value = "id")
	public String orderId;
	/**
	 * 订单编号
	 */
	@JsonProperty(value = "user_pay_rec_id")
	public String orderSN;

	/**
	 * 产品名称
	 */
	@JsonProperty(value = "invm_proj_name")
	public String productName;
	/**
	 * 产品id
	 */
	@JsonProperty(value = "invm_proj_id")
	public String productId;
	/**
	 * 投资金额
	 */
	@JsonProperty(value = "amount")
	public Double amount;
	/**
	 * 投资期限
	 */
	@JsonProperty(value = "ln_period")
	public String investPeriod;
	/**
	 * 购买日期
	 */
	@JsonProperty(value = "order_tm")
	public String orderTime;
	/**
	 * 起息日期
	 */
	@JsonProperty(value = "start_int_dt")
	public String startDate;

	/**
	 * 还款日期
	 */
	@JsonProperty(value = "repay_dt")
	public String repayDate;
	@JsonProperty(value = "exchange_dt")
	public String exchangeDate;
	/**
	 * 年化利率
	 */
	@JsonProperty(value = "ann_rev")
	public String annRev;
	/**
	 * 已赚利息
	 */
	@JsonProperty(value = "interest")
	public Double interest;
	@JsonProperty(value = "interest_amt")
	public Double interestAmt;

	/**
	 * 创建交易订单截止日
	 */
	@JsonProperty(value = "crt_stop")
	public String transferEndDate;
	/**
	 * 可用余额
	 */
	@JsonProperty(value = "available_balance")
	public Double availableBalance;
	/**
	 * status 当前可用是 1 ，不可用是 2
	 */
	@JsonProperty(value = "stop_status")
	public Integer couldRedeem;
	/**
	 * 1：交易中，2：未交易，3：已交易, 4:强行赎回
	 */
	@JsonProperty(value = "can_trans")
	public Integer couldTrans;

	/**
	 * 实际利息
	 */
	@JsonProperty(value = "actual_interest")
	public Double actualInterest;

	/**
	 * Primitive int: a missing or null is_can_xt key reads as 0, the same as an explicit 0.
	 */
	@JsonProperty(value = "is_can_xt")
	public int isCanXt;

	/**
	 * 活期投资持有金额
	 */
	@JsonProperty(value = "hold_amt")
	public Double holdAmt;
	/**
	 * 持有中利息
	 */
	@JsonProperty(value = "hold_interest")
	public Double holdInterest;

	/**
	 * 订单状态
	 */
	@JsonProperty(value = "order_stat")
	public Integer orderStatus;

	/**
	 * 是否有赎回记录
	 */
	@JsonProperty(value = "redeem_record")
	public Integer haveRedeemRecord;

	/**
	 * Element order follows the JSON array; an absent key leaves the list null rather than empty.
	 */
	@JsonProperty("agreements")
	public List<InvAgreementBean> agreements;

	@JsonProperty("bank_name")
	public String payBank;
	@JsonProperty("bank_card")
	public String payCard;

	@JsonProperty("transfer_record")
	public List<InvMyTransRecordBean> transOrderRecord;

	/**
	 * 项目来源
	 */
	@JsonProperty(value = "projectSource")
	public Integer projectSource;

	/**
	 * 加息券
	 */
	// 加息金额
	@JsonProperty("coupon_amount")
	public Double couponAmount;
	/**
	 * Key totalDay is camelCase among snake_case keys, and the annotation must keep the server's
	 * exact spelling.
	 */
	@JsonProperty("totalDay")
	public Integer totalDay;

	// 子产品
	@JsonProperty("all_month_invest")
	public List<InvMyInvestMonthDetailBean> monthDetail;

	/**
	 * 是否签订合同
	 */
	@JsonProperty("contact_flag")
	public Integer hasContract;

	/**
	 * 订单金额
	 */
	@JsonProperty("order_amt")
	public Double orderAmt;
	/**
	 * Boxed, so a missing redeem_type stays null and must be checked before unboxing.
	 */
	@JsonProperty("redeem_type")
	public Integer redeemType;

	/**
	 * 还款方式
	 */
	@JsonProperty("repay_mode")
	public Integer repayMode;

	/**
	 * 线上退款原因
	 */
	@JsonProperty("reason")
	public String reason;
	@JsonProperty("borrower_information")
	public String borrowerInformationUrl;

	@JsonProperty("redeem_interest")
	public Double redeemInterest;

	@JsonProperty("shares")
	public Integer orderShares;

	@JsonProperty("sale_mode")
	public Integer saleMode;

	@JsonProperty("sale_stat")
	public Integer saleStatus;
	/**
	 * huaAnInsuranceUrl华安保障  warm_prompt 投资提示
	 */
	@JsonProperty(value = "huaAnInsuranceUrl")
	public String huaAnInsuranceUrl;
	@JsonProperty(value = "warm_prompt")
	public String warmPrompt;

	/**
	 * 未生成的协议
	 */
	@JsonProperty(value = "no_generate_agreements")
	public String noGenerateAgreements;

	@JsonProperty("pay_channel")
	public Integer payChannel;

	/**
	 * Key red_packet_type binds to redacketype; only the annotation value must match the server,
	 * so the Java name can be renamed freely.
	 */
	@JsonProperty("red_packet_type")
	public String redacketype;
	@JsonProperty("red_packet_amount")
	public Double redPacketAmount;
	@JsonProperty("coupon_type")
	public String couponType;

	/**
	 * Primitive int, so an absent product_type reads as 0; businessType and status below behave
	 * the same way.
	 */
	@JsonProperty("product_type")
	public int productype;
	@JsonProperty("auto_record_status")
	public Integer autoRecordStatus;
	@JsonProperty("businessType")
	public int businessType;
	/**
	 * init_order_id binds to originOrderId, a separate value from the orderId bound to id.
	 */
	@JsonProperty("init_order_id")
	public String originOrderId;
	@JsonProperty("status")
	public int status;
	@JsonProperty("user_id")
	public String userId;
	@JsonProperty("term_upper_limit")
	public String termUpperLimit;
	@JsonProperty("tip")
	public String transferTip;
}
