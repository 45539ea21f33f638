/*
 * Describes one investment or coupon row with its amount, term, bank and date fields, and supplies
 * static helpers that turn integer usage, status and type codes into display text or a normalized
 * usage code. Each text helper returns an empty string, never null, for null or unknown codes.
 */
package com.lornera.jubao.model;

import java.io.Serializable;
import java.util.Date;

public class InvestDetailInfo extends SelectableBean implements Serializable {

	private static final long serialVersionUID = 1L;

	
	/** 优惠券号 */
	public String code;
	
	/** 优惠券名称（如收益券、加息券等） */
	public String name;
	
	/** 优惠券摘要描述 */
	public String summary;
	
	/** 优惠券详情 */
	public String detailText;

	/** 优惠券类型（收益券、加息券等） */
	public String type;

	/** 优惠券状态（未使用、已使用、已过期等） */
	public String status;

	/** 持有人 */
	public String owner;

	public String orderNo;

	/** 投资金额 */
	public Double amount;

	/** 年化收益券（百分比） */
	public Integer rate;
	
	/** 等级 */
	public Integer level;

	/** 投资期数 */
	public Integer period;
	
	/** 投资期限单位 */
	public String unit;

	public String bankName;

	public String bankCard;
	
	public Date startDate;
	
	public Date endDate;

	public Date payTime;

	/** 投资渠道 */
	public String channel;

	public String remark;

	public String note;

	public String extra;

	public Integer sortOrder;

	/** 投资优惠券数量 */
	public Integer count;

	public boolean locked = false;

	public boolean expanded = false;

	/** 卡券名称 */
	public String cardName;

	/** 是否可转赠 */
	public Integer sortNo;

	/** 分享链接 */
	public String tag;

	/** 是否显示 */
	public boolean visible;
	
	/**
	 * Code 1 gives 未使用 and 2 gives the combined 已使用/已失效, so it reads the 1/2 codes that
	 * normalizeUsage produces.
	 */
	public static String usageLabel(Integer unusage) {
		String s = "";
		if (unusage == null) {}
		else if (unusage == 1) {
			s = "未使用";
		} else if (unusage == 2) {
			s = "已使用/已失效";
		} else {}
		return s;
	}

	/**
	 * status -> usage
	 */
	public static String usageText(Integer status) {
		// Maps 1, 2 and 3 to unused, used and expired text; 0, and 4 or above, fall through to
		// empty.
		String s = "";
		if (status == null) {
		} else if (status == 1) {
			s = "未使用";
		} else if (status == 2) {
			s = "已使用";
		} else if (status == 3) {
			s = "已过期";
		} else {}

		return s;
	}

	/** 状态码映射为使用状态：2 为 1（未使用），其余及 null 为 2 */
	public static Integer normalizeUsage(Integer usage) {
		// Always assigned by the null check or a switch case, so the result is never null; for
		// example 2 gives 1, while 0 or 8 reach default and give 2.
		Integer normalUsage;
		if (usage == null) {
			normalUsage = 2;
		} else {
			switch (usage) {
			case 2:
				normalUsage = 1;
				break;
				
			case 3:
				normalUsage = 2;
				break;
				
			case 4:
				normalUsage = 2;
				break;
				
			case 5:
				normalUsage = 2;
				break;
				
			case 6:
				normalUsage = 2;
				break;
				
			case 7:
				normalUsage = 2;
				break;

			default:
				normalUsage = 2;
			}
		}
		return normalUsage;
	}


	/**
	 * Example: 6 and 7 both give 已失效, 3 and 4 both give 已使用, and 1 gives empty text.
	 */
	public static String statusText(Integer status) {
		String s = "";
		if (null == status) {}
		else if (status == 8) {
			s = "已赠送";
		} else if (status == 7) {
			s = "已失效";
		} else if (status == 6) {
			s = "已失效";
		} else if (status == 5) {
			s = "已过期";
		} else if (status == 4) {
			s = "已使用";
		} else if (status == 3) {
			s = "已使用";
		} else if (status == 2) {
			s = "未使用";
		} else {}

		return s;
	}

	public static String couponTypeText(Integer type) {
		String s = "";
		if (type == null) {}
		else if (type == 1) {
			s = "收益券";
		} else if (type == 2) {
			s = "加息券";
		} else {}
		return s;
	}

	/**
	 * Differs from couponTypeText only for type 2, which reads 现金券 here instead of 加息券.
	 */
	public static String couponKindText(Integer type) {
		String s = "";
		if (type == null) {}
		else if (type == 1) {
			s = "收益券";
		} else if (type == 2) {
			s = "现金券";
		} else {}
		return s;
	}

}
