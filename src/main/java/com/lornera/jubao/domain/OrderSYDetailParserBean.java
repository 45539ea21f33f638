/*
 * Describes one order in detail: the BaseParserBean members, a data record with the order's ids,
 * amounts, times, payment and loan details, and an agreements record with a name and url. Both
 * nested types are non-static inner classes, so each instance needs an enclosing
 * OrderSYDetailParserBean to be created. Every accessor stores or returns its field unchanged. No
 * value is parsed, checked or derived from another.
 */
package com.lornera.jubao.domain;

public class OrderSYDetailParserBean extends BaseParserBean{
	
	private OrderSYDetailContentParserBean data;
	/**
	 * This is a single agreements object, not a list. It is null until setAgreements runs and is
	 * set independently of data.
	 */
	private AgreementsParserBean agreements;

//getter、setter方法

	public OrderSYDetailContentParserBean getData() {
		return data;
	}

	public void setData(OrderSYDetailContentParserBean data) {
		this.data = data;
	}

	public AgreementsParserBean getAgreements() {
		return agreements;
	}

	public void setAgreements(AgreementsParserBean agreements) {
		this.agreements = agreements;
	}

	/**
	 * Holds only a name and url pair. The url is kept as a string and never parsed here.
	 */
	public class AgreementsParserBean{
		private String name;
		private String url;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
		
		
	}
	
	/**
	 * Most fields are strings, including times and dates such as order_tm, repay_dt and
	 * start_int_dt, so comparing or sorting them needs parsing first. Only order_amt is a double;
	 * order_stat, pay_stat, sale_mode and has_serail are ints.
	 */
	public class OrderSYDetailContentParserBean{
		
		private String id;
		private String user_id;
		private String invm_proj_id;
		private String invm_proj_name;
		private String order_share;
		/**
		 * order_amt is a double while order_share is a string, so combining them needs a parse
		 * first. For example, Double.parseDouble("100") gives 100.0, which can then be used
		 * alongside order_amt.
		 */
		private double order_amt;
		private String order_tm;
		private String order_invalid_tm;
		/**
		 * The int status fields read 0 when the setter never ran, which cannot be told apart from
		 * an explicit 0.
		 */
		private int order_stat;
		private String user_contact_id;
		private String user_bank_card_id;
		private String pay_channel;
		private String pay_mode;
		private String user_pay_rec_id;
		private int pay_stat;
		private String created;
		private String modified;
		private String contract_id;
		private int sale_mode;
		private String ann_rev_desc;
		private String start_int_dt;
		private String repay_dt;
		private String exchange_dt;
		private String ln_end_tm;
		/**
		 * interest is a String here, but the order summary in OrderSYParserBean declares a field
		 * of the same name as a double. Copying between the two needs a conversion such as
		 * Double.parseDouble, which throws NumberFormatException on non-numeric text and
		 * NullPointerException on null.
		 */
		private String interest;
		private String ln_period;
		private String guar_org_name;
		private String borrower;
		private String repay_mode;
		/**
		 * is_inner_sale is a String rather than a boolean or int, so code testing it must compare
		 * text.
		 */
		private String is_inner_sale;
		/**
		 * has_serail is an int and reads 0 when never set.
		 */
		private int has_serail;
		
		
		
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getInvm_proj_id() {
			return invm_proj_id;
		}
		public void setInvm_proj_id(String invm_proj_id) {
			this.invm_proj_id = invm_proj_id;
		}
		public String getInvm_proj_name() {
			return invm_proj_name;
		}
		public void setInvm_proj_name(String invm_proj_name) {
			this.invm_proj_name = invm_proj_name;
		}
		public String getOrder_share() {
			return order_share;
		}
		public void setOrder_share(String order_share) {
			this.order_share = order_share;
		}
		public double getOrder_amt() {
			return order_amt;
		}
		public void setOrder_amt(double order_amt) {
			this.order_amt = order_amt;
		}
		public String getOrder_tm() {
			return order_tm;
		}
		public void setOrder_tm(String order_tm) {
			this.order_tm = order_tm;
		}
		public String getOrder_invalid_tm() {
			return order_invalid_tm;
		}
		public void setOrder_invalid_tm(String order_invalid_tm) {
			this.order_invalid_tm = order_invalid_tm;
		}
		public int getOrder_stat() {
			return order_stat;
		}
		public void setOrder_stat(int order_stat) {
			this.order_stat = order_stat;
		}
		public String getUser_contact_id() {
			return user_contact_id;
		}
		public void setUser_contact_id(String user_contact_id) {
			this.user_contact_id = user_contact_id;
		}
		public String getUser_bank_card_id() {
			return user_bank_card_id;
		}
		public void setUser_bank_card_id(String user_bank_card_id) {
			this.user_bank_card_id = user_bank_card_id;
		}
		public String getPay_channel() {
			return pay_channel;
		}
		public void setPay_channel(String pay_channel) {
			this.pay_channel = pay_channel;
		}
		public String getPay_mode() {
			return pay_mode;
		}
		public void setPay_mode(String pay_mode) {
			this.pay_mode = pay_mode;
		}
		public String getUser_pay_rec_id() {
			return user_pay_rec_id;
		}
		public void setUser_pay_rec_id(String user_pay_rec_id) {
			this.user_pay_rec_id = user_pay_rec_id;
		}
		public int getPay_stat() {
			return pay_stat;
		}
		public void setPay_stat(int pay_stat) {
			this.pay_stat = pay_stat;
		}
		public String getCreated() {
			return created;
		}
		public void setCreated(String created) {
			this.created = created;
		}
		public String getModified() {
			return modified;
		}
		public void setModified(String modified) {
			this.modified = modified;
		}
		public String getContract_id() {
			return contract_id;
		}
		public void setContract_id(String contract_id) {
			this.contract_id = contract_id;
		}
		public int getSale_mode() {
			return sale_mode;
		}
		public void setSale_mode(int sale_mode) {
			this.sale_mode = sale_mode;
		}
		public String getAnn_rev_desc() {
			return ann_rev_desc;
		}
		public void setAnn_rev_desc(String ann_rev_desc) {
			this.ann_rev_desc = ann_rev_desc;
		}
		public String getStart_int_dt() {
			return start_int_dt;
		}
		public void setStart_int_dt(String start_int_dt) {
			this.start_int_dt = start_int_dt;
		}
		public String getRepay_dt() {
			return repay_dt;
		}
		public void setRepay_dt(String repay_dt) {
			this.repay_dt = repay_dt;
		}
		public String getExchange_dt() {
			return exchange_dt;
		}
		public void setExchange_dt(String exchange_dt) {
			this.exchange_dt = exchange_dt;
		}
		public String getLn_end_tm() {
			return ln_end_tm;
		}
		public void setLn_end_tm(String ln_end_tm) {
			this.ln_end_tm = ln_end_tm;
		}
		public String getInterest() {
			return interest;
		}
		public void setInterest(String interest) {
			this.interest = interest;
		}
		public String getLn_period() {
			return ln_period;
		}
		public void setLn_period(String ln_period) {
			this.ln_period = ln_period;
		}
		public String getGuar_org_name() {
			return guar_org_name;
		}
		public void setGuar_org_name(String guar_org_name) {
			this.guar_org_name = guar_org_name;
		}
		public String getBorrower() {
			return borrower;
		}
		public void setBorrower(String borrower) {
			this.borrower = borrower;
		}
		public String getRepay_mode() {
			return repay_mode;
		}
		public void setRepay_mode(String repay_mode) {
			this.repay_mode = repay_mode;
		}
		public String getIs_inner_sale() {
			return is_inner_sale;
		}
		public void setIs_inner_sale(String is_inner_sale) {
			this.is_inner_sale = is_inner_sale;
		}
		public int getHas_serail() {
			return has_serail;
		}
		public void setHas_serail(int has_serail) {
			this.has_serail = has_serail;
		}
		
		
	}
	
}
