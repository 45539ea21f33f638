/*
 * Holds one bound bank card record together with its owner's account and identity details. Every
 * field is a String whose getter and setter store and return the value unchanged. Nothing is
 * validated, parsed or defaulted, so a field stays null until set, and dates, amounts and status
 * codes keep whatever text form the caller gave them. Unlike most beans in this package it does
 * not extend BaseParserBean, so it carries only the fields declared here.
 */
package com.lornera.jubao.domain;

/**
 * 银行卡实体
 * 
 * 
 * 
 * @classpath com.lornera.jubao.domain.BankCardParserBean.java
 */
public class BankCardParserBean {
	/**
	 * Record identifier, kept apart from uid; both are opaque strings that are never checked or
	 * derived from each other.
	 */
	private String id;
	private String uid; // 用户ID
	private String prod_id;
	private String fund_code; // 基金代码
	/**
	 * ta_accountid, moneyaccount and trancs_action_account are three separate account identifiers
	 * held side by side, and none is computed from another.
	 */
	private String ta_accountid; // 代销机构交易账户
	private String moneyaccount; // 资金账号
	private String trancs_action_account; // 交易账户号
	private String appsheet_no; // 申请单号
	private String full_name; // 姓名
	private String telno; // 联系电话
	private String mobile; // 手机号
	private String email; // 邮箱
	private String postcode; // 邮编
	private String address; // 地址
	private String birthday; // 生日
	private String cert_cate; // 证件类型
	/**
	 * cert_validdate and idvaliddate both describe a certificate validity date; they are stored
	 * independently and nothing keeps them consistent.
	 */
	private String cert_validdate; // 证件有效期
	/**
	 * cert_no is read together with cert_cate, which says what kind of certificate the number
	 * belongs to; both are free text.
	 */
	private String cert_no; // 证件号码
	private String invtp; // 投资者类型
	private String cust_no; // 中登客户号
	/**
	 * Status is text, so callers must compare it with equals against "0" or "1"; any other value,
	 * including null, matches neither state.
	 */
	private String status; // 绑卡状态 / 0-绑定 1已解绑
	private String bank_code; // 关联银行ID
	private String bank_name; // 银行加支行信息
	private String acc_sn; // 银行卡号
	private String channel_id; // 通道ID
	private String distributorcode; // 代销商代码
	/**
	 * create_dt and the daily_* dates are unparsed strings, so their format is whatever the source
	 * supplied and no order is enforced between them.
	 */
	private String create_dt; // 创建时间
	private String create_ip; // 创建IP
	/**
	 * The four daily_* dates mark separate steps of opening and registration; each can be set or
	 * left null on its own.
	 */
	private String daily_acc_dt; // 每日开户日期
	private String daily_acc_confirm_dt; // 中金公司确认日期
	private String daily_sub_ta_dt; // 开户信息提交注册登记机构日期
	private String daily_tran_dt; // 绑卡信息提交登记机构日期
	private String return_status; // 注册登记机构返回状态
	private String idvaliddate; // 证件有效日期
	private String gender; // 性别编码
	private String vocationcode; // 职业编码
	/**
	 * Amount is a string, so any arithmetic needs parsing by the caller, and a null or non-numeric
	 * value fails there rather than here.
	 */
	private String amount; // 交易金额
	private String imgurl; // 银行图片
	/**
	 * bank_quota and default_money are also unparsed strings; nothing here checks that amount
	 * stays within bank_quota.
	 */
	private String bank_quota;// 银行针对本银行的限额
	private String default_money;// 无卡时默认金额

	/**
	 * Each getter in this class returns its field as stored, possibly null, and each setter
	 * overwrites it with no checks.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProd_id() {
		return prod_id;
	}

	public void setProd_id(String prod_id) {
		this.prod_id = prod_id;
	}

	public String getFund_code() {
		return fund_code;
	}

	public void setFund_code(String fund_code) {
		this.fund_code = fund_code;
	}

	public String getTa_accountid() {
		return ta_accountid;
	}

	public void setTa_accountid(String ta_accountid) {
		this.ta_accountid = ta_accountid;
	}

	public String getMoneyaccount() {
		return moneyaccount;
	}

	public void setMoneyaccount(String moneyaccount) {
		this.moneyaccount = moneyaccount;
	}

	public String getTrancs_action_account() {
		return trancs_action_account;
	}

	public void setTrancs_action_account(String trancs_action_account) {
		this.trancs_action_account = trancs_action_account;
	}

	public String getAppsheet_no() {
		return appsheet_no;
	}

	public void setAppsheet_no(String appsheet_no) {
		this.appsheet_no = appsheet_no;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCert_cate() {
		return cert_cate;
	}

	public void setCert_cate(String cert_cate) {
		this.cert_cate = cert_cate;
	}

	public String getCert_validdate() {
		return cert_validdate;
	}

	public void setCert_validdate(String cert_validdate) {
		this.cert_validdate = cert_validdate;
	}

	public String getCert_no() {
		return cert_no;
	}

	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}

	public String getInvtp() {
		return invtp;
	}

	public void setInvtp(String invtp) {
		this.invtp = invtp;
	}

	public String getCust_no() {
		return cust_no;
	}

	public void setCust_no(String cust_no) {
		this.cust_no = cust_no;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any string, so a value outside "0" and "1" can be stored without complaint.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAcc_sn() {
		return acc_sn;
	}

	/**
	 * Stores the full card number text unchanged; masking for display, if any, has to happen in
	 * the caller.
	 */
	public void setAcc_sn(String acc_sn) {
		this.acc_sn = acc_sn;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getDistributorcode() {
		return distributorcode;
	}

	public void setDistributorcode(String distributorcode) {
		this.distributorcode = distributorcode;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getCreate_ip() {
		return create_ip;
	}

	public void setCreate_ip(String create_ip) {
		this.create_ip = create_ip;
	}

	public String getDaily_acc_dt() {
		return daily_acc_dt;
	}

	public void setDaily_acc_dt(String daily_acc_dt) {
		this.daily_acc_dt = daily_acc_dt;
	}

	public String getDaily_acc_confirm_dt() {
		return daily_acc_confirm_dt;
	}

	public void setDaily_acc_confirm_dt(String daily_acc_confirm_dt) {
		this.daily_acc_confirm_dt = daily_acc_confirm_dt;
	}

	public String getDaily_sub_ta_dt() {
		return daily_sub_ta_dt;
	}

	public void setDaily_sub_ta_dt(String daily_sub_ta_dt) {
		this.daily_sub_ta_dt = daily_sub_ta_dt;
	}

	public String getDaily_tran_dt() {
		return daily_tran_dt;
	}

	public void setDaily_tran_dt(String daily_tran_dt) {
		this.daily_tran_dt = daily_tran_dt;
	}

	public String getReturn_status() {
		return return_status;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public String getIdvaliddate() {
		return idvaliddate;
	}

	public void setIdvaliddate(String idvaliddate) {
		this.idvaliddate = idvaliddate;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getVocationcode() {
		return vocationcode;
	}

	public void setVocationcode(String vocationcode) {
		this.vocationcode = vocationcode;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * No rounding or format check happens here; for example "100.5" and "100.50" are kept as two
	 * different strings.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getBank_quota() {
		return bank_quota;
	}

	/**
	 * Stored independently of amount and default_money, so changing one never updates the others.
	 */
	public void setBank_quota(String bank_quota) {
		this.bank_quota = bank_quota;
	}

	public String getDefault_money() {
		return default_money;
	}

	public void setDefault_money(String default_money) {
		this.default_money = default_money;
	}

}
