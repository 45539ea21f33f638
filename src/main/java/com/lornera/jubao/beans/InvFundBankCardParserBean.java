package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvFundBankCardParserBean {
	public String id;
	public String uid;//用户id
	public String bank_code;//银行编号
	public String bank_name;//银行名称
	public String full_name;//描述
	public String mobile;//银行预留手机号
	public String imgurl;//银行logo
	public String acc_sn;//银行卡号后四位
	public String limit_info;//限制信息
	public String amount;//可用金额
	public String create_dt;//绑定时间
	public String create_ip;//绑定IP
	public String moneyaccount;//垫资
	public String return_status;
	public String fund_code;
	public String channel_id;
	public String trancs_action_account;
	public String status;
	/**
	 * This boolean primitive binds from the isBind key and reads false when that key is absent.
	 */
	public boolean isBind;//是否绑定银行卡
	public String invtp;//华夏需要
	public String cert_cate;//华夏需要
	public String cust_no;//华夏需要
	public String cert_no;//华夏需要
	public String telno;//华夏需要
	public String address;//华夏需要
	public String postcode;//华夏需要
	public String birthday;//华夏需要
	public String email;//华夏需要
	public String prod_id;//华夏需要
	public String cert_validdate;//华夏需要
	public String appsheet_no;//华夏需要
	public String distributorcode;//华夏需要
}
