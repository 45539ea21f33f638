package com.lornera.jubao.model;

import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.model.account.AccountRequest;

import java.io.Serializable;

/**
 * Product or order form; Cloneable is what lets copy() call super.clone().
 */
public class ProductInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The summary's product name is taken from groupName, not from productName.
	 */
	public ProductSummary toSummary() {
		ProductSummary ps = new ProductSummary();
		ps.productCode = this.productCode;
		ps.productName = this.groupName;
		return ps;
	}

	/**
	 * Shallow copy through Object.clone: owner and detail are shared with the original, not
	 * duplicated.
	 */
	public ProductInfo copy() {
		ProductInfo p = null;
		try {
			p = (ProductInfo) super.clone();
		} catch (CloneNotSupportedException e) {}
		return p;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy(), so clone() and copy() give the same shallow copy.
		return copy();
	}

	public boolean expanded = false;

	public String note;

	/** 订单号 */
	public String orderNo;

	/** 订单名称 */
	public String orderDesc;

	/** 订单备注 */
	public String orderRemark;

	/** 产品号 */
	public String productCode;

	/** 产品名称 */
	public String productName;

	/** 产品类型 */
	public String productType;

	public String startDate;

	public String endDate;

	/** 投资期限（月） */
	public Integer term;

	/** 收益率 */
	public Integer rate;

	/** 开户行名称 */
	public String bankName;

	/** 银行卡号 */
	public String bankCard;

	/** 持有人名称 */
	public String holderName;

	/** 联系手机 */
	public String phone;

	/** 电子邮箱 */
	public String email;

	/** 联系人地址 */
	public String address;

	/** 所在城市 */
	public String city;

	/** 产品备注 */
	public String remark;

	public Integer pageNo;

	public Integer pageSize;

	public Boolean enabled;

	public Boolean deleted;

	public AccountRequest owner;

	/** 创建时间 */
	public String createTime;

	/** 排序号 */
	public Integer sortOrder;

	/** 分组名称 */
	public String groupName;

	/** 是否显示 */
	public Boolean hidden;


	public LoanSummary detail;

	/** Old loan borrow form: the user's repay type (1-3) and limit-adjust flag; nothing fills them yet. */
	public Integer repayType;

	public String adjustFlag;

}
