/*
 * Response bean for one trial-fund or rate-boost voucher, holding its title, price, place of use,
 * expiry and usage state as strings on top of the BaseParserBean fields.
 */
package com.lornera.jubao.domain;

/**
 * 
 * 
 * @description 体验金,加息券实体bean
 * 
 * @classpath com.lornera.jubao.domain.CardParserBean.java
 */
public class CardParserBean extends BaseParserBean {
	private String title; /* 标题 */
	private String price; /* 券价格 */
	private String useaddress;/* 使用地址 */
	private String time_overdue; /* 有效期 */
	/**
	 * Usage state is text, so compare it with equals against "0", "1" or "2"; an unset value is
	 * null.
	 */
	private String type; /* 0未使用 1使用 2,过期 */
	
	/**
	 * Leaves all five fields null, for code that fills the bean through its setters.
	 */
	public CardParserBean() {
		super();
	}

	/**
	 * Assigns the arguments in the same order as the declared fields; passing null leaves that
	 * field unset.
	 */
	public CardParserBean(String title, String price, String useaddress,
			String time_overdue, String type) {
		super();
		this.title = title;
		this.price = price;
		this.useaddress = useaddress;
		this.time_overdue = time_overdue;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUseaddress() {
		return useaddress;
	}

	public void setUseaddress(String useaddress) {
		this.useaddress = useaddress;
	}

	public String getTime_overdue() {
		return time_overdue;
	}

	public void setTime_overdue(String time_overdue) {
		this.time_overdue = time_overdue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
