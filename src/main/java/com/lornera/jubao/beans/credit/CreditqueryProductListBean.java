package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditProductConfigPojoDataBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 额度查询产品列表
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditqueryProductListBean implements Serializable {

	/**
	 * 可用金额
	 */
	@JsonProperty("availCreditAmt")
	public String availCreditAmt;
	/**
	 * 合同信息	用户签字的merge命令pdf
	 */
	@JsonProperty("contractFile")
	public String contractFile;
	/**
	 * 已用金额
	 */
	@JsonProperty("creditAmt")
	public String creditAmt;
	/**
	 * 授信生效时间
	 */
	@JsonProperty("creditBeginTime")
	public Long creditBeginTime;
	/**
	 * 授信失效时间
	 */
	@JsonProperty("creditEndTime")
	public Long creditEndTime;
	/**
	 * 授信ID
	 */
	@JsonProperty("creditId")
	public String creditId;
	/**
	 * creditSumAmt	String
	 */
	@JsonProperty("creditSumAmt")
	public String creditSumAmt;
	/**
	 * 固定年利率
	 */
	@JsonProperty("fixedRate")
	public BigDecimal fixedRate;
	/**
	 * 期限
	 */
	@JsonProperty("loanTerm")
	public String loanTerm;
	/**
	 * 期限单位	D天 M月
	 */
	@JsonProperty("loanTermUnit")
	public String loanTermUnit;
	/**
	 * 最高授权金额
	 */
	@JsonProperty("maxCreditAmt")
	public String maxCreditAmt;
	/**
	 * 最小授权金额
	 */
	@JsonProperty("minCreditAmt")
	public String minCreditAmt;
	/**
	 * 产品配置
	 */
	@JsonProperty("productConfigPojo")
	public List<CreditProductConfigPojoDataBean> productConfigPojo;
	/**
	 * 产品编号
	 */
	@JsonProperty("productId")
	public String productId;
	/**
	 * 产品名称
	 */
	@JsonProperty("productName")
	public String productName;
	/**
	 * productNo	产品编号
	 */
	@JsonProperty("productNo")
	public String productNo;
	/**
	 * 还款方式	1-等额本金&2-等额本息&	3-到期还本付息， 4 T+1， 5一次还本付息
	 */
	@JsonProperty("repayMethod")
	public String repayMethod;
	/**
	 * 状态	1-授权信息初始化SUCCESS 额度处理中
	 P-12总行专用，额度已获取，步骤流程也走到额度查询一样
	 *     AF-授权失败FAIL 授权失败
	 *     AS-授权成功COMPLATE 授权成功，显示在首页额度
	 *     UF-额度冻结FREEZE  授权失败
	 *     US-未授权
	 */
	@JsonProperty("status")
	public String status;
	/**
	 * useCreditAmt	String
	 */
	@JsonProperty("useCreditAmt")
	public String useCreditAmt;


}
