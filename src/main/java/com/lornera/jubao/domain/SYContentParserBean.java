/*
 * Flat value object for one product record, used singly by SYParserBean and as list elements by
 * SYListParserBean. Every accessor just stores or returns its field, with no checks or
 * conversions. Text fields start as null and numeric fields as 0 or 0.0 until set, so a caller
 * cannot tell a real zero from a value that was never supplied.
 */
package com.lornera.jubao.domain;

/**
 * Does not extend BaseParserBean, unlike its two wrappers, so it carries only the fields declared
 * here.
 */
public class SYContentParserBean {

	/**
	 * Amounts, periods and share counts in this group are kept as strings. Comparing or adding
	 * them needs parsing by the caller, since as text "10" sorts before "9".
	 */
	private String ann_rev_desc;
	private String ln_period_be;
	private String invm_proj_name;
	private String ln_shares;
	private String ln_amt;
	private String ln_period;
	private String guar_org_name;
	private String principle;
	private String share_amt;
	/**
	 * The int fields share_min, status, rest_shares and fee_typ hold numbers directly, unlike the
	 * string amounts around them. A value that was never set reads as 0.
	 */
	private int share_min;
	private String id;
	private int status;
	private String product_url;
	private String buy_descr;
	private int rest_shares;
	private int fee_typ;

	private String img_url;
	private String guar_org;

	/**
	 * These *_url fields, like product_url, are stored as given, and nothing here checks that they
	 * are well-formed or non-empty.
	 */
	private String specification_url;
	private String risk_url;
	private String process_url;

	/**
	 * insurance_rate is an int and so holds only whole numbers, while interes below is a double.
	 */
	private int insurance_rate;
	private String repay_mode;

	/**
	 * hotKey and hotKey_url are independent, so setting one neither sets nor clears the other.
	 */
	private String hotKey;

	private String hotKey_url;

	/**
	 * interes is the only floating-point field. As a double it carries binary rounding, so 0.1 is
	 * stored approximately and sums of such values can differ in the last digits.
	 */
	private double interes;

	private String product_tag;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getInvm_proj_name() {
		return invm_proj_name;
	}

	public void setInvm_proj_name(String invm_proj_name) {
		this.invm_proj_name = invm_proj_name;
	}

	public String getAnn_rev_desc() {
		return ann_rev_desc;
	}

	public void setAnn_rev_desc(String ann_rev_desc) {
		this.ann_rev_desc = ann_rev_desc;
	}

	public String getLn_period_be() {
		return ln_period_be;
	}

	public void setLn_period_be(String ln_period_be) {
		this.ln_period_be = ln_period_be;
	}

	public String getLn_shares() {
		return ln_shares;
	}

	public void setLn_shares(String ln_shares) {
		this.ln_shares = ln_shares;
	}

	public String getLn_amt() {
		return ln_amt;
	}

	public void setLn_amt(String ln_amt) {
		this.ln_amt = ln_amt;
	}

	public String getLn_period() {
		return ln_period;
	}

	public void setLn_period(String ln_period) {
		this.ln_period = ln_period;
	}

	public int getFee_typ() {
		return fee_typ;
	}

	public void setFee_typ(int fee_typ) {
		this.fee_typ = fee_typ;
	}

	public String getGuar_org_name() {
		return guar_org_name;
	}

	public void setGuar_org_name(String guar_org_name) {
		this.guar_org_name = guar_org_name;
	}

	public String getPrinciple() {
		return principle;
	}

	public void setPrinciple(String principle) {
		this.principle = principle;
	}

	public String getShare_amt() {
		return share_amt;
	}

	public void setShare_amt(String share_amt) {
		this.share_amt = share_amt;
	}

	public int getShare_min() {
		return share_min;
	}

	public void setShare_min(int share_min) {
		this.share_min = share_min;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public String getBuy_descr() {
		return buy_descr;
	}

	public void setBuy_descr(String buy_descr) {
		this.buy_descr = buy_descr;
	}

	public int getRest_shares() {
		return rest_shares;
	}

	public void setRest_shares(int rest_shares) {
		this.rest_shares = rest_shares;
	}

	public String getGuar_org() {
		return guar_org;
	}

	public void setGuar_org(String guar_org) {
		this.guar_org = guar_org;
	}

	public String getSpecification_url() {
		return specification_url;
	}

	public void setSpecification_url(String specification_url) {
		this.specification_url = specification_url;
	}

	public String getRisk_url() {
		return risk_url;
	}

	public void setRisk_url(String risk_url) {
		this.risk_url = risk_url;
	}

	public String getProcess_url() {
		return process_url;
	}

	public void setProcess_url(String process_url) {
		this.process_url = process_url;
	}

	public int getInsurance_rate() {
		return insurance_rate;
	}

	public void setInsurance_rate(int insurance_rate) {
		this.insurance_rate = insurance_rate;
	}

	public String getRepay_mode() {
		return repay_mode;
	}

	public void setRepay_mode(String repay_mode) {
		this.repay_mode = repay_mode;
	}

	public String getHotKey() {
		return hotKey;
	}

	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

	public String getHotKey_url() {
		return hotKey_url;
	}

	public void setHotKey_url(String hotKey_url) {
		this.hotKey_url = hotKey_url;
	}

	public double getInteres() {
		return interes;
	}

	public void setInteres(double interes) {
		this.interes = interes;
	}

	public String getProduct_tag() {
		return product_tag;
	}

	public void setProduct_tag(String product_tag) {
		this.product_tag = product_tag;
	}

}
